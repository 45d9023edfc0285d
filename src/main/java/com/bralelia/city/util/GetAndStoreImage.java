/*
 * Background task that downloads one image URL into the ImageStorage folder, naming the file after
 * the text that follows the URL's last slash. It writes to a .part file first and then renames it,
 * so a half-written download never sits under the final name. Any failure is only logged.
 */
package com.bralelia.city.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import android.os.AsyncTask;

/**
 * Downloads an image and stores it in ImageStorage under the last segment of its URL.
 */
public class GetAndStoreImage extends AsyncTask<Void, Void, Void> {

	String imageUrl;

	public GetAndStoreImage(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String imageName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
		File file = ImageStorage.getImage(imageName);
		File part = new File(file.getPath() + ".part");
		try {
			InputStream in = new URL(imageUrl).openStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			part.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
