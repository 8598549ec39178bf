/*
 * Checks how help picks a topic's picture. Topic 3, opened from the menu, shows the English or the
 * Chinese Wi-Fi picture depending on the locale. A page started with no topic keeps its layout's
 * background.
 */
package com.leo.jg325.Controler.jgremoter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.leo.jg325.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class InfoTest extends JobTest {
	/** Opens help from the menu, then its set-Wi-Fi topic, and returns the picture it shows. */
	private static int setWifiPicture() {
		// Tag "3" is the set-Wi-Fi topic, so InfoActivity passes 3 in a Chinese locale and 33 in
		// any other.
		InfoActivity help = fromMenu(R.id.button5, InfoActivity.class);
		help.findViewById(R.id.info_list).findViewWithTag("3").performClick();
		return background(next(help, InfoDetailPage.class));
	}

	private static int background(Activity page) {
		View picture = page.findViewById(R.id.im_detail);
		// Compares the drawable resource the background was created from, not its pixels.
		return shadowOf(picture.getBackground()).getCreatedFromResId();
	}

	@Test
	public void helpShowsTheEnglishPictureOfATopic() {
		assertEquals(R.drawable.bg_infosetwifi, setWifiPicture());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void helpShowsTheChinesePictureInAChineseLocale() {
		assertEquals(R.drawable.bg_infosetwifi_cn, setWifiPicture());
	}

	@Test
	public void withoutATopicTheLayoutBackgroundStays() {
		assertEquals(R.drawable.jg_logo, background(
				Robolectric.buildActivity(InfoDetailPage.class).setup().get()));
	}
}
