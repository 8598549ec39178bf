/*
 * Settings dialog activity that returns its checkbox states to the activity that started it.
 * onCreate sets the G-sensor and auto-connect boxes from the launching intent's extras and hides
 * the music and sound boxes. OK sends all four booleans back under the public key constants with
 * RESULT_OK; Cancel returns RESULT_CANCELED with no data. The lifecycle methods only log when D is
 * true.
 */
package com.leo.jg325.Controler.jgremoter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.leo.jg325.R;

public class Preference extends Activity {
	private static final String TAG = "BluetoothChat";
	/**
	 * When true, each lifecycle step is written to the log at error level under TAG.
	 */
	private static final boolean D = true;

	// Gloabal variables
	public static final String EnableGSensor = "EnableGSensor";
	public static final String EnableAutoCon = "EnableAutoCon";
	public static final String EnableMusic = "EnableMusic";
	public static final String EnableSound = "EnableSound";

	
	//retrieve control settings
	private Button btnOK;
	private Button btnCancel;
	private CheckBox chkEnableGSensor;
	private CheckBox chkEnableAutoCon;
	private CheckBox chkEnableMusic;		//BackGround Music
	private CheckBox chkEnableSound;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (D)
			Log.e(TAG, "+++ ON CREATE +++");

		setContentView(R.layout.preferences);
		btnOK = (Button) this.findViewById(R.id.btnOK);
		btnCancel = (Button) this.findViewById(R.id.btnCancel);

		chkEnableGSensor = (CheckBox) findViewById(R.id.enableGSensor);
		chkEnableAutoCon = (CheckBox) findViewById(R.id.enableAutoCon);
		chkEnableMusic = (CheckBox) findViewById(R.id.enableMusic);
		chkEnableSound = (CheckBox) findViewById(R.id.enableSound);	
		
		//disalbe sound and music preferences
		chkEnableSound.setVisibility(View.INVISIBLE);
		chkEnableMusic.setVisibility(View.INVISIBLE);
		
		// The launching intent must carry extras, since getExtras() returns null otherwise and
		// this line throws. A missing key reads as false.
		chkEnableGSensor.setChecked(getIntent().getExtras().getBoolean(EnableGSensor));
		chkEnableAutoCon.setChecked(getIntent().getExtras().getBoolean(EnableAutoCon));
		
		setupEvent();
	}

	private void setupEvent() {
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
	            intent.putExtra(EnableGSensor, chkEnableGSensor.isChecked());
	            intent.putExtra(EnableAutoCon, chkEnableAutoCon.isChecked());
	            intent.putExtra(EnableMusic, chkEnableMusic.isChecked());
	            intent.putExtra(EnableSound, chkEnableSound.isChecked());
	            
	            Preference.this.setResult(RESULT_OK, intent);            
				Preference.this.finish();

			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel returns no intent, so the caller receives null data with RESULT_CANCELED.
				Preference.this.setResult(RESULT_CANCELED, null);            
				Preference.this.finish();
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		if (D)
			Log.e(TAG, "++ ON START ++");
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		if (D)
			Log.e(TAG, "+ ON RESUME +");
	}

	@Override
	public synchronized void onPause() {
		super.onPause();
		if (D)
			Log.e(TAG, "- ON PAUSE -");

	}

	@Override
	public void onStop() {
		super.onStop();
		if (D)
			Log.e(TAG, "-- ON STOP --");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	

	}
	
}
