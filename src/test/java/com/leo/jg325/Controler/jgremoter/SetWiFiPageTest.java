/*
 * Robolectric tests of SetWiFiPage and its hidden-network form against the device in Jni. The
 * device reports the networks added by connectedPage and records in Jni.wifi the Wi-Fi settings it
 * is sent. The tests check the list, the password and hidden-network dialogs, the 3000 ms delay
 * before settings are sent, cancelling, and a failed link.
 */
package com.leo.jg325.Controler.jgremoter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.jovision.Jni;
import com.leo.jg325.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class SetWiFiPageTest extends JobTest {
	/**
	 * The networks must be added before the page opens, since the device answers a list request
	 * from the networks it holds when asked.
	 */
	private SetWiFiPage connectedPage() {
		Jni.networks.add("home");
		Jni.networks.add("office");
		SetWiFiPage page = fromMenu(R.id.button2, SetWiFiPage.class);
		surfaceCreated(page);
		return page;
	}

	private static void clickOk(int field, String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(field)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * The adapter shows the two networks and a last "Join Other Network..." entry. After the
	 * password, the account and the resolution are stored and sent at once. Jni.wifi stays null
	 * until the main looper has run 3000 ms on; then the settings arrive and the page finishes.
	 */
	@Test
	public void pickedNetworkIsSavedAndSentAfter3000ms() throws Exception {
		SetWiFiPage page = connectedPage();
		ListAdapter list = page.wifiList.getAdapter();
		assertEquals(3, list.getCount());
		assertEquals("office", list.getItem(1));
		assertEquals("Join Other Network...", list.getItem(2));
		shadowOf(page.wifiList).performItemClick(1);
		clickOk(R.id.devpass, "secret");
		SharedPreferences accounts = page.getSharedPreferences("accounts", 0);
		assertEquals("123", accounts.getString("A361", ""));
		assertEquals("A361", accounts.getString("lastestLogin", ""));
		assertEquals(352, Jni.resolution.getInt("width"));
		assertNull(Jni.wifi);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals("office", Jni.wifi.getString("ssid"));
		assertEquals("secret", Jni.wifi.getString("pwd"));
		assertTrue(page.isFinishing());
	}

	/**
	 * Spinner positions 3 and 2 reach the device as the strings "3" and "2". The settings go out
	 * only after the finish button is pressed and the same 3000 ms have passed.
	 */
	@Test
	public void hiddenNetworkReachesTheDeviceWithTheFinishButton() throws Exception {
		SetWiFiPage page = connectedPage();
		shadowOf(page.wifiList).performItemClick(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.password)).setText("hidden-pw");
		((Spinner) dialog.findViewById(R.id.security)).setSelection(3);
		((Spinner) dialog.findViewById(R.id.encryption)).setSelection(2);
		clickOk(R.id.ssid, "cellar");
		click(page, R.id.saveset);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals("cellar", Jni.wifi.getString("ssid"));
		assertEquals("hidden-pw", Jni.wifi.getString("pwd"));
		assertEquals("3", Jni.wifi.getString("auth"));
		assertEquals("2", Jni.wifi.getString("encryp"));
	}

	@Test
	public void cancelFinishesAndDisconnects() {
		SetWiFiPage page = connectedPage();
		assertTrue(Jni.connected);
		click(page, R.id.cancelset);
		assertTrue(page.isFinishing());
		assertFalse(Jni.connected);
	}

	/**
	 * Changing the device's password before the page opens makes its connect fail, so no channel
	 * is kept.
	 */
	@Test
	public void wrongPasswordLeavesTheLinkFailed() {
		Jni.accounts.get("jwifiApuser").pwd = "changed";
		SetWiFiPage page = connectedPage();
		assertEquals(page.getString(R.string.link_failed), text(page, R.id.linkstate));
		assertNull(ControlPage.connectChannel);
	}

	/**
	 * The entry without "name" stays in wifiLists but adds no row of its own; the adapter holds
	 * two rows, with "attic" first.
	 */
	@Test
	public void networksWithoutANameAreSkipped() {
		SetWiFiPage page = connectedPage();
		page.handleWiFiListData("[{\"name\":\"attic\"},{\"ssid\":\"x\"}]");
		assertEquals(2, page.wifiLists.length());
		assertEquals(2, page.wifiList.getAdapter().getCount());
		assertEquals("attic", page.wifiList.getAdapter().getItem(0));
	}

	/**
	 * The form is built with no intent. It offers four security and three encryption choices, with
	 * an empty SSID.
	 */
	@Test
	public void hiddenNetworkFormOpensWithItsSpinners() {
		SetHiddenWiFiPage page = Robolectric.buildActivity(SetHiddenWiFiPage.class).setup().get();
		assertEquals(4, page.security.getAdapter().getCount());
		assertEquals(3, page.encryption.getAdapter().getCount());
		assertEquals("", page.ssid.getText().toString());
	}
}
