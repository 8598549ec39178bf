package com.leo.jg325.Controler.common;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

public class CommonHelper {
	/** The device's address on its own access point, which is then the phone's gateway. */
	private static final String DEVICE_AP_IP = "10.10.0.1";

	/**
	 * True when the phone's Wi-Fi is the device's own access point, as its gateway tells.
	 */
	public static boolean isConnectDevice(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		DhcpInfo dhcp = wifi.getDhcpInfo();
		return dhcp != null && DEVICE_AP_IP.equals(Formatter.formatIpAddress(dhcp.gateway));
	}
}
