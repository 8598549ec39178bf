/*
 * Checks the login page against the "accounts" preferences and the device setup from JobTest.
 * Saved history fills the fields and "clean all..." wipes it. A LAN match connects by address.
 * Without a match, the page alerts while on the device Wi-Fi and connects by number otherwise. A
 * malformed ID is refused. LAN search results are filtered.
 */
package com.leo.jg325.Controler.jgremoter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SpinnerAdapter;

import com.jovision.Jni;
import com.jovision.beans.Device;
import com.leo.jg325.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginPageTest extends JobTest {
	/**
	 * Takes alternating keys and values, so an odd count throws on the last key; commit writes
	 * them before the page is built.
	 */
	private static void saved(String... idsAndPasswords) {
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences("accounts", Context.MODE_PRIVATE).edit();
		for (int i = 0; i < idsAndPasswords.length; i += 2) {
			editor.putString(idsAndPasswords[i], idsAndPasswords[i + 1]);
		}
		editor.commit();
	}

	/** Logs in from the menu once the LAN search has run, and returns the page. */
	private static LoginPage login(String id) throws InterruptedException {
		// Gives the device an admin account with password pw; the page then types Admin and pw.
		Jni.accounts.put("admin", new Jni.Account("pw", 4, ""));
		// History whose last login is B7, saved with password x.
		saved("lastestLogin", "B7", "B7", "x");
		LoginPage page = fromMenu(R.id.button3, LoginPage.class);
		// Waits half a second for the LAN search to finish; idle then runs what it posted to the
		// main looper.
		Thread.sleep(500);
		idle();
		type(page, R.id.remoteID, id);
		type(page, R.id.accountName, "Admin");
		type(page, R.id.password, "pw");
		click(page, R.id.go);
		return page;
	}

	@Test
	public void historyFillsTheFieldsAndCleanAllWipesIt() {
		// Two IDs with their passwords, and lastestLogin naming A361 as the last one used.
		saved("A361", "pw1", "B7", "pw2", "lastestLogin", "A361");
		LoginPage page = fromMenu(R.id.button3, LoginPage.class);
		SpinnerAdapter history = page.historyAccounts.getAdapter();
		// The two IDs plus "clean all..." make three entries; the lastestLogin key is not listed.
		assertEquals(3, history.getCount());
		assertEquals("clean all...", history.getItem(2));
		assertEquals("A361", text(page, R.id.remoteID));
		assertEquals("admin", text(page, R.id.accountName));
		assertEquals("pw1", text(page, R.id.password));
		// Picking the last entry empties both the preferences and the list.
		page.historyAccounts.setSelection(2);
		idle();
		assertTrue(page.getSharedPreferences("accounts", 0).getAll().isEmpty());
		assertEquals(0, history.getCount());
	}

	@Test
	public void noHistoryShowsOnlyNoRecord() {
		LoginPage page = fromMenu(R.id.button3, LoginPage.class);
		// With no saved IDs, the list holds only the placeholder and the ID field stays blank.
		assertEquals(1, page.historyAccounts.getAdapter().getCount());
		assertEquals("No record", page.historyAccounts.getAdapter().getItem(0));
		assertEquals("", text(page, R.id.remoteID));
	}

	@Test
	public void lanMatchConnectsByItsAddress() throws Exception {
		// The device answers at the same address as the LAN result, so the login should connect by
		// ip.
		Jni.ip = "192.168.1.20";
		Jni.lanDevices.add(new Device("192.168.1.20", 9101, "A", 361, "", "", 1));
		// The lowercase ID is typed; the device still gets gid A and number 361, and the password
		// is saved under "a361" as typed.
		LoginPage page = login("a361");
		assertEquals("192.168.1.20", SelectTonPage.device.getIp());
		assertEquals("A", SelectTonPage.device.getGid());
		assertEquals(361, SelectTonPage.device.getNo());
		assertEquals("pw", page.getSharedPreferences("accounts", 0).getString("a361", ""));
		OptionPage option = next(page, OptionPage.class);
		surfaceCreated(option);
		assertEquals(option.getString(R.string.link_ok), text(option, R.id.linkstate));
	}

	@Test
	public void noLanMatchOnTheDeviceWifiAlerts() throws Exception {
		// setUp leaves the phone on the device Wi-Fi and no LAN device is found, so the page shows
		// switch_apmode and starts nothing.
		LoginPage page = login("A361");
		assertEquals(page.getString(R.string.switch_apmode), shadowOf(
				ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void anIdWithoutItsNumberIsRefused() throws Exception {
		// AB1 lacks a number after its gid, so the page toasts remote_id_invalid and starts
		// nothing.
		LoginPage page = login("AB1");
		assertEquals(page.getString(R.string.remote_id_invalid), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void noLanMatchOffTheDeviceWifiConnectsByNumber() throws Exception {
		// Off the device Wi-Fi and with no LAN result, the login should connect by gid and number.
		onDeviceWifi(false);
		Jni.ip = "192.168.1.99";
		OptionPage option = next(login("A361"), OptionPage.class);
		surfaceCreated(option);
		assertEquals(option.getString(R.string.link_ok), text(option, R.id.linkstate));
		// The device now answers as A362, so reconnecting to A361 gives link_failed.
		Jni.id = "A362";
		surfaceCreated(option);
		assertEquals(option.getString(R.string.link_failed), text(option, R.id.linkstate));
	}

	@Test
	public void formatSIDUppercasesTheGid() {
		LoginPage page = fromMenu(R.id.button3, LoginPage.class);
		assertEquals("A361", page.formatSID("a361"));
		assertEquals("A361", page.formatSID("A361"));
	}

	@Test
	public void lanResultsAreKeptByNumberAndTheRestIgnored() {
		LoginPage page = fromMenu(R.id.button3, LoginPage.class);
		// Only the result with timeout 0 is kept, keyed by its number "361". The timeout 1 result
		// and the unparsable text are dropped without throwing.
		page.searchLanCallback("{\"timeout\":0,\"no\":361,\"ip\":\"192.168.1.20\"}");
		page.searchLanCallback("{\"timeout\":1}");
		page.searchLanCallback("not json");
		assertEquals(1, page.lanDevices.size());
		assertEquals("192.168.1.20", page.lanDevices.get("361").optString("ip"));
	}
}
