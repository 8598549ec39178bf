/*
 * Hosts a remote-control view picked by the "ModuleCode" intent extra, shows it full screen, and
 * ties its life to the activity's. On resume it tries to connect the view, resumes its checking
 * and control, and starts feeding accelerometer readings into it. On pause and destroy the
 * listener is unregistered and the view is paused or released. The view reports back through the
 * shared handler, which can close the screen, show a quit prompt with the given text, or pass a
 * power string back into the car view.
 */
package com.leo.jg325.Controler.jgremoter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.jovision.demo.BaseActivity;
import com.leo.jg325.Controler.common.MyLog;
import com.leo.jg325.Controler.common.RCBaseImageView;
import com.leo.jg325.Controler.common.RCCarView;

public class RemoteControlActivity extends BaseActivity {
	private static final String TAG = "WIFI RC";
	private static final boolean D = true;
	
	// Message types handled by the Handler
	public static final int MSG_QUIT = 1;
	public static final int MSG_SHOW_DIALOG = 2;
    public static final int MSG_SETPOWER_VALUE = 3;
	// Intent request codes
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_PREFERENCE = 2;
	
	private SurfaceView cameraView = null;
	private RCBaseImageView remoteControlView = null;
	private SensorManager sensorMgr = null;
	private SensorEventListener lsn = null;
	private Sensor sensor = null;
	private float x,y,z; 
	private TextView linkState;
	private SurfaceHolder holder;
	/**
	 * Text of the last quit message; handleMessage stores it and onCreateDialog reads it
	 * afterwards.
	 */
	private String message;

	
	// The Handler that receives messages from the remote control view
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_QUIT:
				message = (String)msg.obj;
				// Non-empty text is shown in a prompt whose OK button finishes the activity; an
				// empty string finishes at once.
				if(!message.equals("")){
					showDialog(MSG_QUIT);
				} else {
					RemoteControlActivity.this.finish();
				}
				break;
			case MSG_SHOW_DIALOG:
				break;
                
            case MSG_SETPOWER_VALUE:
                    Log.i("Release","RS232 BACK:"+msg.obj);
                    
                    ((RCCarView)remoteControlView).setPower((String)msg.obj);
                    break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case MSG_QUIT:
			// The dialog is built and shown here directly; only MSG_QUIT gets one, and other ids
			// fall through to the superclass.
			new AlertDialog.Builder(RemoteControlActivity.this)
					.setTitle("Prompt").setMessage(message).setPositiveButton(
							android.R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									RemoteControlActivity.this.finish();
								}
							}).create().show();
			break;
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void freeMe() {

	}

	@Override
	protected void initSettings() {

	}

	@Override
	protected void initUi() {
		// If the extra selects no known view, no content view is set and the view stays null, so
		// the lifecycle methods below skip all view work.
		if (createRCView()) {
			setContentView(remoteControlView);
		}
	}

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {

	}

	@Override
	public void onNotify(int what, int arg1, int arg2, Object obj) {

	}

	@Override
	protected void saveSettings() {

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 根据ModuleCode创建RemoteControlView
	private boolean createRCView() {
		String code = getIntent().getStringExtra("ModuleCode");
		MyLog.i(getClass().getSimpleName(), "" + code);
		// Only the value "control" yields a view; the handler is attached so the view can post
		// MSG_ messages back to this activity.
		if ("control".equals(code)) {
		    remoteControlView = new RCCarView(this);
			remoteControlView.contextHandler = handler;
			return true;
		}
		MyLog.i(getClass().getSimpleName(), "");
		return false;
	}

	private RCBaseImageView getCurRCView() {

		return remoteControlView;

	}

	@Override
	public void onStart() {
		super.onStart();
		MyLog.i(getClass().getSimpleName(), "+++++++onStart++++++");
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		MyLog.i(getClass().getSimpleName(), "+++++++onResume++++++");
		
		if (getCurRCView() != null) {
			// A failed connect only shows a prompt; status checking resumes only after a
			// successful connect, while remote control and the G-sensor resume either way.
			if (!getCurRCView().doConnectRc(null)) {
				
				new CustomDialog(this).ShowOK("Prompt","Please connect your toy at first!");
			} else {
				getCurRCView().resumeChecking();
			}
			getCurRCView().resumeRemoteControl();
			enableGSensor();
		}
		MyLog.i(getClass().getSimpleName(), "+++++++onResume end++++++");
	}

	@Override
	public synchronized void onPause() {
		super.onPause();
		MyLog.i(getClass().getSimpleName(), "+++++++on pause++++++");
		// This pairs with enableGSensor in onResume, which makes a new listener each time, so the
		// old one must be unregistered before it is replaced.
		if (sensorMgr != null)
			sensorMgr.unregisterListener(lsn);
		if (getCurRCView() != null) {
			getCurRCView().pauseChecking();
			getCurRCView().pauseRemoteControl();
		}
		
		MyLog.i(getClass().getSimpleName(), "+++++++on pause end++++++");
	}

	@Override
	public void onStop() {
		super.onStop();
		MyLog.i(getClass().getSimpleName(), "+++++++on Stop++++++");
	}

	@Override
	public void onDestroy() {
		MyLog.i(getClass().getSimpleName(), "+++++++on Destroy++++++");
		super.onDestroy();
		if (getCurRCView() != null) {
			getCurRCView().recycleBitmap();
			getCurRCView().releaseRc();
		}
		if (sensorMgr != null)
			sensorMgr.unregisterListener(lsn);
		MyLog.i(getClass().getSimpleName(), "+++++++on Destroy end++++++");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (D)
			Log.d(TAG, "onActivityResult " + resultCode);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@SuppressWarnings("deprecation")
	private void enableGSensor() {
		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		lsn = new SensorEventListener() {
			public void onSensorChanged(SensorEvent e) {
				// The DATA_X/Y/Z indices pick the three axes of the accelerometer sample, which
				// are passed to the view unchanged.
				x = e.values[SensorManager.DATA_X];
				y = e.values[SensorManager.DATA_Y];
				z = e.values[SensorManager.DATA_Z];
				if (getCurRCView() != null) {
					getCurRCView().controlByGSensor(x, y, z);
				}
			}

			public void onAccuracyChanged(Sensor s, int accuracy) {
			}
		};
		// With no handler given, events arrive on the main thread at the SENSOR_DELAY_NORMAL rate.
		sensorMgr.registerListener(lsn, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes directly and consumes the key, so the default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
