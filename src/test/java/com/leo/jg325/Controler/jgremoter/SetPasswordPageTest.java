/*
 * Robolectric tests of SetPasswordPage against the device in Jni. The page is opened from the
 * menu, its fields are filled and saved, and the device's "admin" account shows whether a change
 * was sent.
 */
package com.leo.jg325.Controler.jgremoter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jovision.Jni;
import com.leo.jg325.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SetPasswordPageTest extends JobTest {
	/**
	 * The device's account is "admin" with password "123", while the name typed is "Admin". The
	 * passing test shows that the change still lands on "admin".
	 */
	private SetPasswordPage submit(String password, String repeat) {
		Jni.accounts.put("admin", new Jni.Account("123", 4, ""));
		SetPasswordPage page = fromMenu(R.id.button1, SetPasswordPage.class);
		surfaceCreated(page);
		type(page, R.id.oldName, "Admin");
		type(page, R.id.newPsw, password);
		type(page, R.id.confirmPsw, repeat);
		click(page, R.id.saveset);
		return page;
	}

	@Test
	public void differentPasswordsSendNothing() {
		SetPasswordPage page = submit("abc", "abd");
		assertEquals(page.getString(R.string.psw_not_match), ShadowToast.getTextOfLatestToast());
		assertEquals("123", Jni.accounts.get("admin").pwd);
		assertFalse(page.isFinishing());
	}

	/**
	 * Twenty-one characters is one past the 20 bytes the device's account record gives a password
	 * (bytes 20 to 40), so the page refuses it before sending.
	 */
	@Test
	public void aPasswordPastItsFieldIsRefused() {
		SetPasswordPage page = submit("abcdefghijklmnopqrstu", "abcdefghijklmnopqrstu");
		assertEquals(page.getString(R.string.record_too_long), ShadowToast.getTextOfLatestToast());
		assertEquals("123", Jni.accounts.get("admin").pwd);
		assertFalse(page.isFinishing());
	}

	/**
	 * Besides the password, the page sends the description "toy", and the page finishes.
	 */
	@Test
	public void equalPasswordsChangeTheDeviceAccount() {
		SetPasswordPage page = submit("abc", "abc");
		assertEquals("abc", Jni.accounts.get("admin").pwd);
		assertEquals("toy", Jni.accounts.get("admin").descript);
		assertEquals(page.getString(R.string.modify_ok), ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
	}
}
