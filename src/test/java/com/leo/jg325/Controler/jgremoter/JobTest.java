package com.leo.jg325.Controler.jgremoter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.jovision.Jni;
import com.leo.jg325.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared set-up of the job tests: a camera-device stand-in with its access-point account, the
 * permissions granted, the phone on the device's Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
	@Before
	public void setUpDevice() {
		Jni.id = "A361";
		Jni.ip = "10.10.0.1";
		Jni.port = 9101;
		Jni.accounts.clear();
		Jni.accounts.put("jwifiApuser", new Jni.Account("^!^@#&1a**U", 4, "toy"));
		Jni.networks.clear();
		Jni.lanDevices.clear();
		Jni.wifi = Jni.resolution = null;
		Jni.carCommand = null;
		ControlPage.connectChannel = null;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
		onDeviceWifi(true);
	}

	/** Sets the phone's gateway to the device's access point (10.10.0.1) or to a home router. */
	static void onDeviceWifi(boolean on) {
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = on ? 0x01000A0A : 0x0101A8C0;
		shadowOf((WifiManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
	}

	static SelectTonPage menu() {
		return Robolectric.buildActivity(SelectTonPage.class).setup().get();
	}

	/** Starts the activity that the given one asked for, checking its class. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T fromMenu(int button, Class<T> type) {
		SelectTonPage menu = menu();
		click(menu, button);
		return next(menu, type);
	}

	/** What the platform does once the page's video surface exists. */
	static void surfaceCreated(Activity page) {
		SurfaceView surface = (SurfaceView) page.findViewById(R.id.playSurface);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder()
				.getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		idle();
	}

	static void click(Activity page, int id) {
		page.findViewById(id).performClick();
		idle();
	}

	static void type(Activity page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
