/*
 * Robolectric tests of the StartPage splash. Releasing a touch opens the SelectTonPage menu at
 * once; otherwise the menu opens after 3000 ms, and pausing the splash cancels that launch.
 */
package com.leo.jg325.Controler.jgremoter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.leo.jg325.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartPageTest extends JobTest {
	@Test
	public void touchReleaseOpensTheMenu() {
		StartPage splash = Robolectric.buildActivity(StartPage.class).setup().get();
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		SelectTonPage menu = next(splash, SelectTonPage.class);
		assertNotNull(menu.findViewById(R.id.button4));
	}

	/**
	 * Real sleeps bracket the delay: there is no started activity at 2000 ms, and the menu is
	 * there by 3500 ms. peek leaves the queue untouched for next to read.
	 */
	@Test
	public void menuOpensAfter3000ms() throws InterruptedException {
		StartPage splash = Robolectric.buildActivity(StartPage.class).setup().get();
		Thread.sleep(2000);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		Thread.sleep(1500);
		next(splash, SelectTonPage.class);
	}

	/**
	 * 3500 ms is past the delay, so an empty queue shows that the pause cancelled the launch.
	 */
	@Test
	public void pauseCancelsTheLaunch() throws InterruptedException {
		ActivityController<StartPage> controller = Robolectric.buildActivity(StartPage.class)
				.setup();
		controller.pause();
		Thread.sleep(3500);
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
