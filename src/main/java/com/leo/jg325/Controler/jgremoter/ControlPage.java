package com.leo.jg325.Controler.jgremoter;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jovision.Consts;
import com.jovision.Jni;
import com.jovision.beans.Channel;
import com.jovision.beans.Device;
import com.jovision.demo.BaseActivity;
import com.leo.jg325.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the pages that talk to SelectTonPage.device. Message 10001, posted once the video
 * surface exists, connects to it; the SDK's answers arrive in onNotify and are handled on the UI
 * thread in onHandler.
 */
public abstract class ControlPage extends BaseActivity {
	/**
	 * The open link to the toy's camera, or null while there is none.
	 */
	public static Channel connectChannel;
	protected SurfaceView playSurface;
	protected TextView linkState;
	protected SurfaceHolder holder;
	/**
	 * The logged-in account's power and description, as the device reports them on connecting.
	 */
	protected int power;
	protected String descript = "";
	protected JSONArray wifiLists = new JSONArray();
	private String remoteID = "";
	/**
	 * Added to holder: posts 10001 to the inherited handler only once the surface exists.
	 */
	protected final SurfaceHolder.Callback connectOnSurface = new SurfaceHolder.Callback() {
		public void surfaceCreated(SurfaceHolder holder) {
			handler.obtainMessage(10001).sendToTarget();
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	};

	@Override
	protected void initSettings() {
	}

	@Override
	protected void saveSettings() {
	}

	@Override
	protected void freeMe() {
		if (connectChannel != null) {
			Jni.disconnect(connectChannel.getIndex());
			connectChannel = null;
		}
	}

	@Override
	public void onNotify(int what, int arg1, int arg2, Object obj) {
		handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
	}

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {
		if (what == 10001) {
			connect(SelectTonPage.device);
		} else if (what == Consts.CALL_LAN_SEARCH) {
			searchLanCallback(obj);
		} else if (what == Consts.CALL_CONNECT_CHANGE && arg2 == Consts.CONNECT_OK) {
			connectChannel = new Channel(arg1);
			try {
				JSONObject info = new JSONObject(obj.toString());
				remoteID = info.getString("id");
				power = info.getInt("power");
				descript = info.getString("descript");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			showLinkState(R.string.link_ok);
			send(Consts.TYPE_WIFI_LIST, "");
		} else if (what == Consts.CALL_CONNECT_CHANGE) {
			connectChannel = null;
			showLinkState(arg2 == Consts.CONNECT_FAILED ? R.string.link_failed
					: R.string.link_closed);
		} else if (what == Consts.CALL_TEXT_DATA && arg2 == Consts.TYPE_WIFI_LIST) {
			handleWiFiListData((String) obj);
		} else if (what == Consts.CALL_TEXT_DATA && arg2 == Consts.TYPE_ACCOUNT
				&& Boolean.TRUE.equals(obj)) {
			modifyPasswordOKCallback();
		}
	}

	/**
	 * By ip and port when the ip is set (a LAN or access-point address), else by gid and number.
	 */
	private void connect(Device device) {
		showLinkState(R.string.link_connecting);
		if (device.getIp().isEmpty()) {
			Jni.connect(0, "", 0, device.getGid(), device.getNo(), device.getUser(),
					device.getPwd());
		} else {
			Jni.connect(0, device.getIp(), device.getPort(), "", -1, device.getUser(),
					device.getPwd());
		}
	}

	/**
	 * Pages without a video surface (LoginPage) have no link state to show.
	 */
	private void showLinkState(int resId) {
		if (linkState != null) {
			linkState.setText(resId);
		}
	}

	private void send(byte type, String text) {
		if (connectChannel != null) {
			byte[] data = text.getBytes();
			Jni.sendBytes(connectChannel.getIndex(), type, data, data.length);
		}
	}

	/**
	 * The device's own id, gid + number, as it reported it on connecting.
	 */
	protected String getRemoteID() {
		return remoteID;
	}

	/**
	 * Parses the device's network list, a JSON array of objects with "name".
	 */
	protected void handleWiFiListData(String wifilistsStr) {
		try {
			wifiLists = new JSONArray(wifilistsStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void setResolution(int width, int height, int bitrate, int framerate) {
		sendSettings(Consts.TYPE_RESOLUTION, "width", width, "height", height, "bitrate", bitrate,
				"framerate", framerate);
	}

	protected void saveHiddenWifi(String ssid, String psw, String auth, String encryp) {
		sendSettings(Consts.TYPE_WIFI_SET, "ssid", ssid, "pwd", psw, "auth", auth, "encryp",
				encryp);
	}

	private void sendSettings(byte type, Object... keysAndValues) {
		try {
			JSONObject settings = new JSONObject();
			for (int i = 0; i < keysAndValues.length; i += 2) {
				settings.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
			send(type, settings.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void modifypass() {
	}

	protected void modifyPasswordOKCallback() {
		showTextToast(R.string.modify_ok);
		close();
	}

	protected void close() {
		freeMe();
		finish();
	}

	protected void showTextToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	protected void toggleInput(Context context) {
		InputMethodManager input = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		input.toggleSoftInput(0, 0);
	}

	/**
	 * The full id: its first character is the gid, the rest the number ("a361" gives "A361").
	 */
	protected String formatSID(String sid) {
		return sid.trim().toUpperCase();
	}

	/**
	 * Receives each LAN search result, as JSON text.
	 */
	protected void searchLanCallback(Object result) {
	}
}
