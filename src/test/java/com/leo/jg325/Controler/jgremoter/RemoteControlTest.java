/*
 * Checks the remote-control page started from the device page. Touches and tilts on the car pad
 * should leave the expected command in Jni.carCommand, and the car's power shows on the pad.
 * Without a link, the page asks for the toy and sends nothing. A quit message waits for OK before
 * the page finishes. The device page opens the media review. Preference returns its flags as the
 * page's result.
 */
package com.leo.jg325.Controler.jgremoter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.jovision.Jni;
import com.leo.jg325.Controler.common.RCCarView;
import com.leo.jg325.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

public class RemoteControlTest extends JobTest {
	private final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.SENSOR_SERVICE);
	/**
	 * A fresh accelerometer for each test; fromOptionPage adds it before the page is built, so the
	 * page finds one to listen to.
	 */
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	/**
	 * When linked is true, surfaceCreated posts 10001 and the connect sets
	 * ControlPage.connectChannel; when false it stays null, as setUp left it.
	 */
	private RemoteControlActivity fromOptionPage(boolean linked) {
		shadowOf(sensors).addSensor(accelerometer);
		OptionPage option = fromMenu(R.id.button4, OptionPage.class);
		if (linked) {
			surfaceCreated(option);
		}
		click(option, R.id.control);
		return next(option, RemoteControlActivity.class);
	}

	private static RCCarView pad(Activity page) {
		// The pad is the page's content view, the first child of the content frame.
		return (RCCarView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void touch(RCCarView pad, int action, float x, float y) {
		// A single-pointer event with zero times and meta state; dispatchTouchEvent passes it to
		// the pad's onTouchEvent.
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void tilt(float x, float y) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { x, y, 9f }).build());
	}

	@Test
	public void padDrivesTheCarByTouchAndTiltAndShowsItsPower() {
		Jni.carPower = 80;
		RemoteControlActivity page = fromOptionPage(true);
		RCCarView pad = pad(page);
		// Lets the power query and its answer pass through the handlers, so setPower has shown 80.
		idle();
		assertEquals("Power: 80", pad.getContentDescription());
		// The point (w/2, h/6) lies in the top-middle cell, area 0; on a 300 by 300 pad it is
		// (150,50), inside (100,0)-(200,100), so F is sent.
		touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() / 2, pad.getHeight() / 6);
		assertEquals("F", Jni.carCommand);
		// An up event leaves no area pressed, so STOP is sent and touching is cleared.
		touch(pad, MotionEvent.ACTION_UP, pad.getWidth() / 2, pad.getHeight() / 6);
		assertEquals("S", Jni.carCommand);
		// With no finger down the tilt counts, and y = 5 is above 3, so the car goes back.
		tilt(0, 5);
		assertEquals("B", Jni.carCommand);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	@Test
	public void tiltPastTheThresholdDrivesAndLevelStops() {
		fromOptionPage(true);
		// -3.5 below -3 gives F, 3.5 gives B, x 3.5 gives L, x -3.5 gives R, and 2.9 and -2.9 both
		// lie within ±3, giving S. Each command differs from the one before, so drive sends every
		// one.
		float[][] tilts = { { 0, -3.5f }, { 0, 3.5f }, { 3.5f, 0 }, { -3.5f, 0 }, { 2.9f, -2.9f } };
		String[] commands = { "F", "B", "L", "R", "S" };
		for (int i = 0; i < tilts.length; i++) {
			tilt(tilts[i][0], tilts[i][1]);
			assertEquals(commands[i], Jni.carCommand);
		}
	}

	@Test
	public void withoutALinkItAsksToConnectTheToy() {
		RemoteControlActivity page = fromOptionPage(false);
		// No link was made, so connectChannel is null and doConnectRc reports false.
		assertFalse(pad(page).doConnectRc(null));
		assertEquals("Please connect your toy at first!", shadowOf(
				ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		tilt(0, 5);
		// With no channel, send does nothing, so no command reaches Jni.carCommand even past the
		// threshold.
		assertEquals(null, Jni.carCommand);
	}

	@Test
	public void aQuitMessageIsShownBeforeThePadCloses() {
		RemoteControlActivity page = fromOptionPage(true);
		// A quit message must not finish the page until the prompt's OK is pressed.
		page.handler.obtainMessage(RemoteControlActivity.MSG_QUIT, "Low power").sendToTarget();
		idle();
		assertFalse(page.isFinishing());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Low power", shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(page.isFinishing());
	}

	@Test
	public void optionPageOpensTheMediaReview() {
		OptionPage option = fromMenu(R.id.button4, OptionPage.class);
		click(option, R.id.review);
		assertEquals(ReviewActivity.class.getName(), shadowOf(option).getNextStartedActivity()
				.getComponent().getClassName());
	}

	@Test
	public void preferenceReturnsItsFlags() {
		// The flags go in through the start intent's extras.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), Preference.class)
				.putExtra(Preference.EnableGSensor, true).putExtra(Preference.EnableAutoCon, false);
		Preference page = Robolectric.buildActivity(Preference.class, start).setup().get();
		assertTrue(((CheckBox) page.findViewById(R.id.enableGSensor)).isChecked());
		assertFalse(((CheckBox) page.findViewById(R.id.enableAutoCon)).isChecked());
		click(page, R.id.btnOK);
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue(shadowOf(page).getResultIntent().getBooleanExtra(Preference.EnableGSensor, false));
		// The result carries four extras; only EnableGSensor's value is checked here.
		assertEquals(4, shadowOf(page).getResultIntent().getExtras().size());
		// A new page from the same intent; Cancel must give RESULT_CANCELED.
		page = Robolectric.buildActivity(Preference.class, start).setup().get();
		click(page, R.id.btnCancel);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
	}
}
