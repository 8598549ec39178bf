/*
 * Control page that lists the Wi-Fi networks the device reports and sends the chosen settings
 * back. handleWiFiListData fills the ListView with each entry's name, then adds a final Join Other
 * Network item. Picking a named network opens a password dialog. Its OK saves the remote ID and
 * sets the resolution, then after three seconds calls saveHiddenWifi and close. The join item
 * opens a form that only stores values; the finish button later sends them the same way. The ssid,
 * psw, auth and encryp fields are the state shared by the dialogs, the spinner listener and the
 * delayed send.
 */
package com.leo.jg325.Controler.jgremoter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.leo.jg325.R;
import com.leo.jg325.dcpImageButton;

import org.json.JSONException;

public class SetWiFiPage extends ControlPage {
	dcpImageButton btnCancel;
	dcpImageButton btnFinish;
	ListView wifiList;
	/**
	 * All four start empty, so finishing before any dialog has been used sends empty strings.
	 */
	String ssid = "",psw = "",auth = "",encryp = "";

    @Override
    protected void initUi() {
        setContentView(R.layout.leo_set_wifi);
        playSurface = (SurfaceView) findViewById(R.id.playSurface);
        linkState = (TextView) findViewById(R.id.linkstate);
        linkState.setTextColor(Color.GREEN);

        holder = playSurface.getHolder();
        holder.addCallback(connectOnSurface);

        btnCancel = (dcpImageButton) findViewById(R.id.cancelset);
        btnFinish = (dcpImageButton) findViewById(R.id.saveset);
        wifiList = (ListView) findViewById(R.id.wifiList);
        wifiList.setBackgroundColor(Color.parseColor("#AAF8F8F8"));
        wifiList.setCacheColorHint(Color.GRAY);
        wifiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// The cast holds because the rows are built from simple_expandable_list_item_1,
				// whose view is a TextView.
				TextView tv = (TextView)arg1;
				String ssid = tv.getText().toString();
				// Matching is by the displayed text, so a real network named exactly Join Other
				// Network... would also open the hidden-network form.
				if (ssid.equals("Join Other Network...")) {showHiddenSetting();}
				else {
					showInputLogin(ssid);
				}
			}
		});
        btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});
        // Follows the same sequence as the password dialog's OK, using whatever ssid, psw, auth
        // and encryp hold at the time.
        btnFinish.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		SetWiFiPage.this.saveRemoteID();
        		SetWiFiPage.this.setResolution(352, 288, 128, 5);
                // The Handler is created on the UI thread, so the send and close run there 3000 ms
                // later. Each press schedules its own send, so pressing twice sends twice.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                		saveHiddenWifi(ssid, psw, auth, encryp);
                    	close();
                    }
                }, 3000);
			}
		});
    }
    protected void showInputLogin(String self_name) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View diaView = inflater.inflate(R.layout.dialog_layout, null);
        final EditText nameEdit = (EditText) diaView.findViewById(R.id.devname);
        nameEdit.setText(self_name);
        final EditText passEdit = (EditText) diaView.findViewById(R.id.devpass);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Input password:");
        builder.setView(diaView);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
        		// Stores the dialog values in the shared fields. auth and encryp keep whatever the
        		// hidden form's spinners last set, or stay empty.
        		ssid = nameEdit.getText().toString();
				psw = passEdit.getText().toString();
        		SetWiFiPage.this.saveRemoteID();
        		SetWiFiPage.this.setResolution(352, 288, 128, 5);
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                		saveHiddenWifi(ssid, psw, auth, encryp);
                    	close();
                    }
                }, 3000);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.show();
    }

	protected void showHiddenSetting() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View diaView = inflater.inflate(R.layout.leo_set_hidden_wifi, null);
        final EditText ssidEdittext = (EditText) diaView.findViewById(R.id.ssid);
        final EditText pwdEdittext = (EditText) diaView.findViewById(R.id.password);
        final Spinner authSpinner = (Spinner) diaView.findViewById(R.id.security);
        final Spinner encrypSpinner = (Spinner) diaView.findViewById(R.id.encryption);
        // One listener class serves both spinners and tells them apart by view id.
        authSpinner.setOnItemSelectedListener(new SpinnerSelectedListener());
        encrypSpinner.setOnItemSelectedListener(new SpinnerSelectedListener());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Find & join a Wi-Fi network.");
        builder.setView(diaView);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
				// OK only stores the values; nothing is sent until the finish button is pressed.
				ssid = ssidEdittext.getText().toString();
				psw = pwdEdittext.getText().toString();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.show();
	}
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			if (parent.getId() == R.id.security){
				// Stores the position, not the label: the third entry becomes the string 2.
				auth = String.valueOf(position);
			}else if(parent.getId() == R.id.encryption){
				encryp = String.valueOf(position);
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}	
	@Override
	protected void handleWiFiListData(String wifilistsStr) {
    	super.handleWiFiListData(wifilistsStr);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SetWiFiPage.this, android.R.layout.simple_expandable_list_item_1);
        // wifiLists is read after the superclass call. An entry without a name string makes
        // getString throw, so that entry is skipped with a printed trace and the rest still load.
        int count = wifiLists.length();
        for (int index = 0; index < count; index++) {
			try {
				adapter.add(wifiLists.getJSONObject(index).getString("name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
		// Added after the loop, so the join option is the final row even when the list is empty.
		adapter.add("Join Other Network...");
		wifiList.setAdapter(adapter);
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter toggles input and returns false, so the key is not reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            toggleInput(this);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Stores the remote ID under the accounts preferences with a fixed value, and also stores it
     * as lastestLogin. commit writes synchronously on the calling thread.
     */
    public void saveRemoteID(){
		String sRemoteID = getRemoteID();
		SharedPreferences savedFile = getSharedPreferences("accounts",Context.MODE_PRIVATE);
		SharedPreferences.Editor editAccounts = savedFile.edit();
		editAccounts.putString(sRemoteID, "123");
		editAccounts.putString("lastestLogin", sRemoteID);
		editAccounts.commit();
    }
}
