package com.jovision;

import android.os.Environment;

/**
 * Stand-in for the camera SDK's constants, which can't be had: the log folder and the callback
 * codes that the stand-in Jni answers with.
 */
public class Consts {
	public static final String LOG_PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/JG325/log/";

	/** Callback: arg1 the window, arg2 CONNECT_OK (obj: the device's info as JSON text) or another state. */
	public static final int CALL_CONNECT_CHANGE = 0xA1;
	/** Callback: arg1 the window, arg2 the packet type answered, obj the answer. */
	public static final int CALL_TEXT_DATA = 0xA2;
	/** Callback: obj one LAN search result as JSON text. */
	public static final int CALL_LAN_SEARCH = 0xA3;

	public static final int CONNECT_OK = 1;
	public static final int CONNECT_FAILED = 2;
	public static final int DISCONNECT_OK = 3;

	/** Packet types of Jni.sendBytes; TYPE_ACCOUNT is the one of sendSuperBytes. */
	public static final byte TYPE_WIFI_LIST = 1;
	public static final byte TYPE_WIFI_SET = 2;
	public static final byte TYPE_RESOLUTION = 3;
	public static final byte TYPE_SERIAL = 4;
	public static final byte TYPE_ACCOUNT = 81;
}
