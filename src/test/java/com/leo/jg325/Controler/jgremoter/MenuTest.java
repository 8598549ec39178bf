/*
 * Checks the menu page. It starts the SDK and shows V1.0. Its access-point buttons open their
 * pages only while the gateway is the device. Login opens either way. Back finishes the page, and
 * destroying it releases the SDK and the application. CommonHelper tells the two gateways apart.
 */
package com.leo.jg325.Controler.jgremoter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import com.jovision.Jni;
import com.jovision.tools.MainApplication;
import com.leo.jg325.Controler.common.CommonHelper;
import com.leo.jg325.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends JobTest {
	@Test
	public void menuStartsTheSdkAndShowsTheVersion() {
		SelectTonPage menu = menu();
		assertTrue(Jni.inited);
		assertEquals("V1.0", ((TextView) menu.findViewById(R.id.version)).getText().toString());
	}

	@Test
	public void accessPointButtonsOpenTheirPagesOnTheDeviceWifi() {
		fromMenu(R.id.button4, OptionPage.class);
		// Opening the device page over the access point sets the chosen device's ip to 10.10.0.1.
		assertEquals("10.10.0.1", SelectTonPage.device.getIp());
		fromMenu(R.id.button2, SetWiFiPage.class);
		fromMenu(R.id.button1, SetPasswordPage.class);
	}

	@Test
	public void accessPointButtonsAlertOffTheDeviceWifiWhileLoginOpens() {
		// The gateway now points at a home router, so button4 alerts with notAPConnect and starts
		// nothing, while button3 still opens LoginPage.
		onDeviceWifi(false);
		SelectTonPage menu = menu();
		click(menu, R.id.button4);
		assertEquals(menu.getString(R.string.notAPConnect), shadowOf(
				ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(menu).getNextStartedActivity());
		click(menu, R.id.button3);
		next(menu, LoginPage.class);
	}

	@Test
	public void backFinishesAndDestroyReleasesTheSdk() {
		ActivityController<SelectTonPage> controller = Robolectric
				.buildActivity(SelectTonPage.class).setup();
		SelectTonPage menu = controller.get();
		// Back only marks the page finishing; the pause, stop and destroy that follow are what
		// release the SDK.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
		controller.pause().stop().destroy();
		assertFalse(Jni.broadcasting);
		assertFalse(Jni.inited);
		assertTrue(((MainApplication) menu.getApplication()).isShutdown);
	}

	@Test
	public void isConnectDeviceReadsTheGateway() {
		assertTrue(CommonHelper.isConnectDevice(menu()));
		onDeviceWifi(false);
		assertFalse(CommonHelper.isConnectDevice(menu()));
	}
}
