package com.leo.jg325;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the saved photos and videos, each kind in its own folder on external storage.
 */
public class Utilities {
	public static final String PHOTO_ENDING = ".jpg";
	public static final String VIDEO_ENDING = ".mp4";

	public static File mediaFolder(String kind) {
		return new File(Environment.getExternalStorageDirectory(), "JG325/" + kind);
	}

	public static List<String> loadPhotoList() {
		return loadList(mediaFolder("Photos"), PHOTO_ENDING);
	}

	public static List<String> loadVideoList() {
		return loadList(mediaFolder("Videos"), VIDEO_ENDING);
	}

	/** The sorted paths of the folder's files with that ending, or null when it can't be read. */
	private static List<String> loadList(File folder, String ending) {
		File[] files = folder.listFiles();
		if (files == null) {
			return null;
		}
		List<String> paths = new ArrayList<String>();
		for (File file : files) {
			if (file.getName().toLowerCase().endsWith(ending)) {
				paths.add(file.getPath());
			}
		}
		Collections.sort(paths);
		return paths;
	}
}
