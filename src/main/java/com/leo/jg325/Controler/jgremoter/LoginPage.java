/*
 * Login screen for a remote device. It keeps entered ids and passwords in the "accounts"
 * preferences and offers them in a spinner, and while a last login is known it runs a repeating
 * LAN search whose results collect in lanDevices. onResume builds the spinner and starts the
 * search timer, onPause stops it, and searchLanCallback receives each result. Pressing go saves
 * the id, fills the shared SelectTonPage.device with id, user, password and any LAN address found,
 * then either shows an alert or opens OptionPage.
 */
package com.leo.jg325.Controler.jgremoter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jovision.Jni;
import com.jovision.tools.PlayUtil;
import com.leo.jg325.Controler.common.CommonHelper;
import com.leo.jg325.R;
import com.leo.jg325.dcpImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class LoginPage extends ControlPage {
	public static int channelIndex;
	dcpImageButton go;
	Spinner historyAccounts;
	EditText remoteId, name, password;
	/**
	 * LAN search results keyed by the device's "no" field as text. searchLanCallback fills it and
	 * the go handler reads it; entries are replaced, never removed.
	 */
	Map<String, JSONObject> lanDevices = new HashMap<String, JSONObject>();
	/**
	 * A new timer is made in each onResume that finds a last login, and it is cancelled in
	 * onPause; it stays null until the first one is made.
	 */
	Timer searchLanTimer = null;

	@Override
	protected void initUi() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.leo_p2p_login, null);
		go = (dcpImageButton) layout.findViewById(R.id.go);
		go.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Each id is stored as a key whose value is its password, beside one extra key
				// "lastestLogin". onResume later lists every key except that one.
				SharedPreferences accounts = getSharedPreferences("accounts", 0);
				SharedPreferences.Editor editor = accounts.edit();
				editor.putString(remoteId.getText().toString(), password
						.getText().toString());
				editor.putString("lastestLogin", remoteId.getText().toString());
				editor.commit();
				final String fullSID = formatSID(remoteId.getText().toString());
				// The number after the gid must parse, else the id is refused with a message.
				final int number;
				try {
					// substring(1) on an empty string also throws a RuntimeException, so an empty
					// id ends here as well.
					number = Integer.parseInt(fullSID.substring(1));
				} catch (RuntimeException e) {
					showTextToast(R.string.remote_id_invalid);
					return;
				}

				// The ip is cleared first so an address from an earlier press cannot carry over.
				// It stays empty unless lanDevices has an entry whose key equals fullSID without
				// its first character.
				SelectTonPage.device.setIp("");
				for (int i = 0; i < lanDevices.size(); i++) {
					JSONObject temp = lanDevices.get(fullSID.substring(1));
					if (temp != null) {

						String ip = temp.optString("ip");
						int port = temp.optInt("port");
						String gid = temp.optString("gid");
						int no = temp.optInt("no");
						SelectTonPage.device.setIp(ip);
						SelectTonPage.device.setGid(gid);
						SelectTonPage.device.setPort(port);
						SelectTonPage.device.setNo(no);
					}
				}
				// Gid and number are always taken from fullSID, even after a LAN match. For
				// example "A123" gives gid "A" and no 123, the number parsed above.
				SelectTonPage.device.setFullNo(fullSID);
				SelectTonPage.device.setGid(fullSID.substring(0, 1));
				SelectTonPage.device.setNo(number);

				SelectTonPage.device.setUser(name.getText().toString()
						.toLowerCase());
				SelectTonPage.device.setPwd(password.getText().toString());
				// No LAN address was found. If CommonHelper.isConnectDevice reports true, the user
				// gets an alert and stays here; otherwise OptionPage opens anyway. Both OptionPage
				// branches first pass the device to PlayUtil.setHelperToDevice.
				if (SelectTonPage.device.getIp() == null
						|| SelectTonPage.device.getIp().isEmpty()) {
					if(CommonHelper.isConnectDevice(LoginPage.this)){
						CustomDialog d = new CustomDialog(LoginPage.this);
						String title = getString(R.string.alert);
						String msg = getString(R.string.switch_apmode);
						d.ShowOK(title, msg);
						return;
					}else{
								Intent settings = new Intent(LoginPage.this,
										OptionPage.class);
								PlayUtil.setHelperToDevice(SelectTonPage.device);
								settings.putExtra("searchLan", false);
								startActivity(settings);
						}
				} else {
					Intent settings = new Intent(LoginPage.this, OptionPage.class);
					PlayUtil.setHelperToDevice(SelectTonPage.device);
					settings.putExtra("searchLan", false);
					startActivity(settings);
				}

			}
		});
		historyAccounts = (Spinner) layout.findViewById(R.id.history);
		historyAccounts
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Without a row view there is no text to read, so the event is ignored.
						if (null == view)
							return;
						String selectedId = ((TextView) view).getText().toString();
						// The two sentinel rows added in onResume are matched by their exact text.
						// A stored id with the same text would be treated as the sentinel.
						if (selectedId.equals("clean all...")) {
							SharedPreferences accounts = getSharedPreferences(
									"accounts", 0);
							SharedPreferences.Editor editor = accounts.edit();
							// Clears every saved id and password and the lastestLogin key, then
							// empties the spinner's rows to match.
							editor.clear();
							editor.commit();
							((ArrayAdapter<String>) historyAccounts.getAdapter())
									.clear();
						} else if (!selectedId.equals("No record")) {
							SharedPreferences sp = getSharedPreferences("accounts", 0);
							String password = sp.getString(selectedId, "");
							remoteId.setText(selectedId);
							// The preferences store no account name, so a picked id always fills
							// in "admin".
							name.setText("admin");
							LoginPage.this.password.setText(password);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		remoteId = (EditText) layout.findViewById(R.id.remoteID);
		name = (EditText) layout.findViewById(R.id.accountName);
		password = (EditText) layout.findViewById(R.id.password);

		setContentView(layout);
	}

	/**
	 * Returns every key of the accounts preferences as a new mutable list, so onResume can add and
	 * remove rows. The stored passwords are not included.
	 */
	private List getAll() {
		SharedPreferences sp = getSharedPreferences("accounts", 0);
		Map<String, String> map = (Map<String, String>) sp.getAll();
		List<String> list = new ArrayList<String>(map.keySet());
		return list;
	}

	@Override
	protected void onResume() {
		super.onResume();
		List elements = getAll();
		// An empty store shows only "No record". Otherwise "clean all..." is added last and the
		// lastestLogin key is dropped from the rows.
		if (elements.isEmpty()) {
			elements.add("No record");
		} else {
			elements.add("clean all...");
			int index = elements.indexOf("lastestLogin");
			if (index >= 0) {
				elements.remove(index);
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), android.R.layout.simple_spinner_item,
				elements);
		adapter.setDropDownViewResource(R.layout.choise_item);
		historyAccounts.setAdapter(adapter);
		SharedPreferences sp = getSharedPreferences("accounts", 0);
		String lastestLogin = sp.getString("lastestLogin", "");
		// Without a last login the method returns before the timer is made, so no LAN search runs
		// during this visit.
		if (lastestLogin.isEmpty()) {
			return;
		}
		historyAccounts.setSelection(elements.indexOf(lastestLogin));
		// The first search starts after 100 ms and then repeats every 5000 ms on the timer's own
		// thread. Results arrive through searchLanCallback.
		searchLanTimer = new Timer();
		searchLanTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				Jni.searchLanDevice("", 0, 0, 0, "", 2000, 2);
			}
		}, 100, 5000);

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != searchLanTimer) {
			searchLanTimer.cancel();
		}
	}

	@Override
	protected void searchLanCallback(Object result) {
		try {
			// Results with timeout 0 are stored under their "no" text, replacing an earlier entry
			// for the same device. Timeout 1 is only logged, and text that does not parse is
			// printed and dropped.
			JSONObject obj = new JSONObject(result.toString());
			if (0 == obj.optInt("timeout")) {
				Log.v("MainActivity", "广播到的数据obj=" + result);
				String no = obj.optString("no");
				lanDevices.put(no, obj);
			} else if (1 == obj.optInt("timeout")) {
				Log.v("MainActivity", "广播超时");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies ip, port, gid and number from a search result into the shared device, the same fields
	 * the go handler copies inline.
	 */
	private void formatDevice(JSONObject temp) {
		String ip = temp.optString("ip");
		int port = temp.optInt("port");
		String gid = temp.optString("gid");
		int no = temp.optInt("no");
		SelectTonPage.device.setIp(ip);
		SelectTonPage.device.setGid(gid);
		SelectTonPage.device.setPort(port);
		SelectTonPage.device.setNo(no);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Enter calls toggleInput and returns false, reporting the key as not handled. Every other
		// key goes to the superclass.
		case KeyEvent.KEYCODE_ENTER:
			toggleInput(LoginPage.this);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
