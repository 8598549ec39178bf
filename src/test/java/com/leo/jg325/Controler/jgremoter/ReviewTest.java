/*
 * Robolectric tests of the media review screens: ReviewActivity's photo or video grid, edit-mode
 * delete, storage errors and what a tapped item opens; PhotoBrowserActivity's menus, pinch zoom,
 * info, share and delete; and Utilities' folder listings. Each test writes empty files into the
 * media folders with save before building a screen. It then drives views and dialogs through the
 * helpers, calling the inherited idle() after each action before reading anything back.
 */
package com.leo.jg325.Controler.jgremoter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.leo.jg325.Controler.common.PinchImageView;
import com.leo.jg325.R;
import com.leo.jg325.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReviewTest extends JobTest {
	/**
	 * Makes an empty file under Utilities.mediaFolder(kind), creating the folder first. A file
	 * already there is cut to zero bytes, and a folder that cannot be made shows up as an
	 * IOException from the stream.
	 */
	private static File save(String kind, String name) throws IOException {
		File file = new File(Utilities.mediaFolder(kind), name);
		file.getParentFile().mkdirs();
		new FileOutputStream(file).close();
		return file;
	}

	/**
	 * Reads the names from the grid's attached child views, not from the adapter, so only rows
	 * that were laid out are listed.
	 */
	private static List<String> names(ReviewActivity page) {
		idle();
		RecyclerView grid = (RecyclerView) page.findViewById(R.id.listview);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(((TextView) grid.getChildAt(i).findViewById(
					R.id.list_item_photo_file_path_textView)).getText().toString());
		}
		return names;
	}

	/**
	 * position counts attached children, so it equals the item position only while the grid is
	 * unscrolled.
	 */
	private static void item(ReviewActivity page, int position) {
		((RecyclerView) page.findViewById(R.id.listview)).getChildAt(position).performClick();
		idle();
	}

	/**
	 * The cast needs the latest dialog to be a support-library AlertDialog.
	 */
	private static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	/**
	 * The files are saved before the activity is built so that the listing made during setup()
	 * includes them.
	 */
	private static ReviewActivity review() throws IOException {
		save("Photos", "a.jpg");
		save("Photos", "b.jpg");
		save("Videos", "c.mp4");
		return Robolectric.buildActivity(ReviewActivity.class).setup().get();
	}

	@Test
	public void gridShowsPhotosOrVideos() throws IOException {
		ReviewActivity page = review();
		assertEquals(Arrays.asList("a.jpg", "b.jpg"), names(page));
		click(page, R.id.review_video_button);
		assertEquals(Arrays.asList("c.mp4"), names(page));
	}

	/**
	 * The first delete press enters edit mode, and item 0 ticks a.jpg; each later press asks to
	 * confirm. The tick outlives the cancelled dialog, so the third press can remove a.jpg from
	 * both the grid and the disk.
	 */
	@Test
	public void editModeDeletesTheTickedFilesAfterAConfirm() throws IOException {
		ReviewActivity page = review();
		click(page, R.id.delete);
		item(page, 0);
		click(page, R.id.delete);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("a.jpg", "b.jpg"), names(page));
		click(page, R.id.delete);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("b.jpg"), names(page));
		assertFalse(new File(Utilities.mediaFolder("Photos"), "a.jpg").exists());
	}

	/**
	 * With no file saved there is nothing to list, which the screen reports in a toast.
	 */
	@Test
	public void unreadableFolderShowsAToastAndAnEmptyGrid() {
		ReviewActivity page = Robolectric.buildActivity(ReviewActivity.class).setup().get();
		assertEquals("Cannot read media directory or no file", ShadowToast.getTextOfLatestToast());
		assertEquals(0, names(page).size());
	}

	/**
	 * The permission is denied before the build, so the check during setup() already sees the
	 * denial.
	 */
	@Test
	public void missingStoragePermissionShowsItsDialog() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ReviewActivity page = Robolectric.buildActivity(ReviewActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(page.getString(R.string.permission_storage2),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void aPhotoOpensTheBrowserAndAVideoItsViewer() throws IOException {
		ReviewActivity page = review();
		item(page, 1);
		PhotoBrowserActivity browser = next(page, PhotoBrowserActivity.class);
		assertEquals("2/2", text(browser, R.id.title));
		click(page, R.id.review_video_button);
		item(page, 0);
		Intent viewer = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("content", viewer.getData().getScheme());
		assertEquals("video/*", viewer.getType());
	}

	/**
	 * Saves the photos, then starts the browser with their paths in "imgs" and the zero-based page
	 * in "index".
	 */
	private static PhotoBrowserActivity browser(int index, String... names) throws IOException {
		ArrayList<String> paths = new ArrayList<String>();
		for (String name : names) {
			paths.add(save("Photos", name).getPath());
		}
		Intent start = new Intent(RuntimeEnvironment.getApplication(), PhotoBrowserActivity.class)
				.putStringArrayListExtra("imgs", paths).putExtra("index", index);
		return Robolectric.buildActivity(PhotoBrowserActivity.class, start).setup().get();
	}

	/**
	 * Dispatches one MotionEvent with a pointer for each x,y pair, with ids from 0 upward; an odd
	 * last value is dropped. For pointer down and up, the caller ORs the pointer's index, shifted
	 * by 8, into action.
	 */
	private static void touch(View view, int action, float... xys) {
		int count = xys.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xys[2 * i];
			coords[i].y = xys[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0,
				0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * A tap hides both menus, and a click shows them again. The pinch then spreads the fingers
	 * from about 283 px apart to 566 and then 849 px. So the scale must end above 1, while the
	 * menus stay shown.
	 */
	@Test
	public void browserTapTogglesTheMenusAndPinchZooms() throws IOException {
		PhotoBrowserActivity page = browser(0, "a.jpg");
		View photo = ((ViewGroup) page.findViewById(R.id.container)).getChildAt(0);
		touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
		touch(photo, MotionEvent.ACTION_UP, 10, 10);
		idle();
		assertEquals(View.INVISIBLE, page.findViewById(R.id.topMenu).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.bottomMenu).getVisibility());
		photo.performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.topMenu).getVisibility());
		touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
		touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100, 100, 300, 300);
		touch(photo, MotionEvent.ACTION_MOVE, 0, 0, 400, 400);
		touch(photo, MotionEvent.ACTION_MOVE, -100, -100, 500, 500);
		touch(photo, MotionEvent.ACTION_POINTER_UP | (1 << 8), 0, 0, 400, 400);
		touch(photo, MotionEvent.ACTION_UP, 0, 0);
		idle();
		assertTrue(photo instanceof PinchImageView);
		assertTrue(photo.getScaleX() > 1f);
		assertEquals(View.VISIBLE, page.findViewById(R.id.topMenu).getVisibility());
	}

	/**
	 * Info lists four lines, the file name first; share wraps an ACTION_SEND of the file in a
	 * chooser; back finishes the page.
	 */
	@Test
	public void browserInfoShareAndBack() throws IOException {
		PhotoBrowserActivity page = browser(0, "a.jpg");
		click(page, R.id.info);
		AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("File name: a.jpg", info.getListView().getAdapter().getItem(0));
		assertEquals(4, info.getListView().getAdapter().getCount());
		click(page, R.id.share);
		Intent chooser = shadowOf(page).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("a.jpg", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM))
				.getLastPathSegment());
		page.onBackPressed();
		assertTrue(page.isFinishing());
	}

	/**
	 * Deleting page 3 of 3 moves to the new last page, "2/2", and deleting page 1 of 2 gives
	 * "1/1"; each browser call saves its files anew. Once both photos are gone the title is "0/0",
	 * and the last three presses pass as long as they throw nothing.
	 */
	@Test
	public void browserDeleteStepsBackFromTheLastPage() throws IOException {
		PhotoBrowserActivity page = browser(2, "a.jpg", "b.jpg", "c.jpg");
		click(page, R.id.delete);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(Utilities.mediaFolder("Photos"), "c.jpg").exists());
		assertEquals("2/2", text(page, R.id.title));
		page = browser(0, "a.jpg", "b.jpg");
		click(page, R.id.delete);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1/1", text(page, R.id.title));
		page = browser(1, "a.jpg", "b.jpg");
		click(page, R.id.delete);
		answer(DialogInterface.BUTTON_POSITIVE);
		click(page, R.id.delete);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(Utilities.mediaFolder("Photos"), "a.jpg").exists());
		assertEquals("0/0", text(page, R.id.title));
		click(page, R.id.info);
		click(page, R.id.share);
		click(page, R.id.delete);
	}

	/**
	 * Nothing is saved under Videos, so that listing is null. The photo listing keeps only .jpg
	 * names, in either case, as full paths. It puts a.jpg ahead of b.JPG, though b.JPG was saved
	 * first.
	 */
	@Test
	public void foldersListOnlyTheirKindAndAMissingOneIsNull() throws IOException {
		assertNull(Utilities.loadVideoList());
		save("Photos", "b.JPG");
		save("Photos", "a.jpg");
		save("Photos", "c.mp4");
		save("Photos", "d.txt");
		assertEquals(Arrays.asList(Utilities.mediaFolder("Photos") + "/a.jpg",
				Utilities.mediaFolder("Photos") + "/b.JPG"), Utilities.loadPhotoList());
	}
}
