package com.bralelia.city.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 
 * Class will store the image from url
 *
 */
public class MCMImageGetter {

	/***
	 * Returns the Bitmap from cached file for the provided Image URL
	 * 
	 * @param imageUrl
	 * @return bitmap of imaeg stored
	 */
	public static Bitmap getImage(String imageUrl) {
		Bitmap b = null;
		String imageName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1,
				imageUrl.length());
		// Returns null when nothing is cached yet; the caller must handle that and fetch with
		// storeImage.
		if(!ImageStorage.checkifImageExists(imageName)){
			return null;
		}
		
		File f = ImageStorage.getImage(imageName);
		String path = f.getAbsolutePath();
		if (path != null) {
			b = BitmapFactory.decodeFile(path);
		}
		return b;
	}

	/**
	 * Returns the path of stored image
	 * 
	 * @param imageUrl
	 */
	public static String getImagePath(String imageUrl) {
		String imageName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1,
				imageUrl.length());
		return ImageStorage.getImagePath(imageName);
	}

	/* Store the Image */
	public static void storeImage(String imageUrl) {
		String imageName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1, imageUrl.length());
		if(!ImageStorage.checkifImageExists(imageName)){
			new GetAndStoreImage(imageUrl).execute();
		}
	}

	/* Returns true if the image is stored previously */
	public static boolean checkIfImageStored(String imgUrl) {
		String imageName = imgUrl.substring(imgUrl.lastIndexOf('/') + 1,
				imgUrl.length());
		return ImageStorage.checkifImageExists(imageName);
	}
}
