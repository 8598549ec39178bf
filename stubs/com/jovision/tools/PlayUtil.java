package com.jovision.tools;

import com.jovision.Jni;
import com.jovision.beans.Device;

/**
 * Stand-in for the camera SDK's play helpers, which can't be had.
 */
public class PlayUtil {
	/** The stand-in device is reached without the link helper, so there is nothing to hand it. */
	public static void setHelperToDevice(Device device) {
	}

	public static void stopBroadCast() {
		Jni.stopBroadcastServer();
	}
}
