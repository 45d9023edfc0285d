package com.bralelia.city.util;

import java.io.File;

import android.os.Environment;

/**
 * Folder on external storage where downloaded images are kept by file name.
 */
public class ImageStorage {

	static File getDir() {
		// mkdirs runs on every lookup, so callers never create the folder themselves; when it
		// already exists this does nothing.
		File dir = new File(Environment.getExternalStorageDirectory(), ".townapp/images");
		dir.mkdirs();
		return dir;
	}

	public static boolean checkifImageExists(String imagename) {
		return getImage(imagename).exists();
	}

	public static File getImage(String imagename) {
		return new File(getDir(), imagename);
	}

	public static String getImagePath(String imagename) {
		return getImage(imagename).getAbsolutePath();
	}
}
