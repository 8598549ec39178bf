package com.jovision;

import com.jovision.beans.Device;
import com.jovision.tools.MainApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the camera SDK's native interface, which can't be had, together with the camera
 * device behind it: no network traffic and no video. The device is the state in the public fields
 * below, which a run or a test sets and reads. It answers from that state alone, through the
 * callback that init was handed, on the caller's thread, and applies what it is sent.
 */
public class Jni {
	/** One of the device's accounts. */
	public static class Account {
		public String pwd;
		public int power;
		public String descript;

		public Account(String pwd, int power, String descript) {
			this.pwd = pwd;
			this.power = power;
			this.descript = descript;
		}
	}

	/** The device's own id (gid + number), and the address and port it answers on. */
	public static String id = "";
	public static String ip = "";
	public static int port;
	/** Its accounts, by user name. */
	public static final Map<String, Account> accounts = new HashMap<String, Account>();
	/** The networks it sees. */
	public static final List<String> networks = new ArrayList<String>();
	/** The devices it answers a LAN search with. */
	public static final List<Device> lanDevices = new ArrayList<Device>();
	/** The last Wi-Fi settings and resolution it was sent. */
	public static JSONObject wifi, resolution;
	/** The toy car on its serial port: the last drive command it was sent, and its power. */
	public static String carCommand;
	public static int carPower;
	public static boolean inited, broadcasting, connected;

	private static MainApplication app;

	public static boolean init(MainApplication handle, int localPort, String logPath) {
		app = handle;
		inited = broadcasting = true;
		return true;
	}

	public static boolean enableLinkHelper(boolean enable, int type, int max) {
		return inited;
	}

	/** The stand-in writes no log, so there is none to enable or delete. */
	public static void enableLog(boolean enable) {
	}

	public static void deleteLog() {
	}

	public static String getVersion() {
		return "stand-in";
	}

	public static void deinit() {
		inited = broadcasting = connected = false;
		app = null;
	}

	public static void stopBroadcastServer() {
		broadcasting = false;
	}

	/** Answers one result per LAN device, then the search's end. */
	public static void searchLanDevice(String group, int startNo, int endNo, int cardType,
			String variety, int timeout, int frequency) {
		if (!broadcasting) {
			return;
		}
		for (Device device : lanDevices) {
			notify(Consts.CALL_LAN_SEARCH, 0, 0, json("timeout", 0, "no", device.getNo(), "ip",
					device.getIp(), "port", device.getPort(), "gid", device.getGid()));
		}
		notify(Consts.CALL_LAN_SEARCH, 0, 0, json("timeout", 1));
	}

	/** Connects by ip and port when ip is not empty, else by gid and number. */
	public static boolean connect(int index, String ip, int port, String gid, int no, String user,
			String pwd) {
		Account account = accounts.get(user);
		connected = (ip.isEmpty() ? id.equals(gid + no) : ip.equals(Jni.ip) && port == Jni.port)
				&& account != null && account.pwd.equals(pwd);
		notify(Consts.CALL_CONNECT_CHANGE, index,
				connected ? Consts.CONNECT_OK : Consts.CONNECT_FAILED, connected ? json("id", id,
						"power", account.power, "descript", account.descript) : null);
		return true;
	}

	public static void disconnect(int index) {
		connected = false;
		notify(Consts.CALL_CONNECT_CHANGE, index, Consts.DISCONNECT_OK, null);
	}

	public static void sendBytes(int index, byte type, byte[] data, int size) {
		if (!connected) {
			return;
		}
		String text = new String(data, 0, size);
		try {
			if (type == Consts.TYPE_WIFI_LIST) {
				JSONArray list = new JSONArray();
				for (String name : networks) {
					list.put(new JSONObject().put("name", name));
				}
				notify(Consts.CALL_TEXT_DATA, index, type, list.toString());
			} else if (type == Consts.TYPE_WIFI_SET) {
				wifi = new JSONObject(text);
			} else if (type == Consts.TYPE_RESOLUTION) {
				resolution = new JSONObject(text);
			} else if (type == Consts.TYPE_SERIAL && text.equals("P")) {
				// The car's power query.
				notify(Consts.CALL_TEXT_DATA, index, type, String.valueOf(carPower));
			} else if (type == Consts.TYPE_SERIAL) {
				carCommand = text;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * TYPE_ACCOUNT changes the account named in the 72-byte record (name at 0, password at 20,
	 * description in GBK at 40) and answers whether it was found.
	 */
	public static void sendSuperBytes(int index, byte type, boolean isExtend, int count,
			int subType, int power, int param2, int param3, byte[] data, int size) {
		if (!connected || type != Consts.TYPE_ACCOUNT) {
			return;
		}
		Account account = accounts.get(field(data, 0, 20, Charset.defaultCharset()));
		if (account != null) {
			account.pwd = field(data, 20, 40, Charset.defaultCharset());
			account.descript = field(data, 40, size, Charset.forName("GBK"));
		}
		notify(Consts.CALL_TEXT_DATA, index, type, account != null);
	}

	private static String field(byte[] data, int from, int to, Charset charset) {
		int end = from;
		while (end < to && data[end] != 0) {
			end++;
		}
		return new String(data, from, end - from, charset);
	}

	private static String json(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return new JSONObject(map).toString();
	}

	private static void notify(int what, int arg1, int arg2, Object obj) {
		if (app != null) {
			app.onNotify(what, arg1, arg2, obj);
		}
	}
}
