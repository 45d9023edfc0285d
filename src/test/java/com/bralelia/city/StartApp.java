package com.bralelia.city;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app (not part of the test run): mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Prints the home screen's text and saves it as target/screens/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends CityAppCase {

	@Test
	public void start() throws Exception {
		// Decode a small picture from a file, as android-query does, and draw it, on this thread first: the
		// native graphics set up here, not on android-query's threads, where a first decode could hang or abort.
		FileInputStream in = new FileInputStream("src/main/res/drawable/badge.png");
		Bitmap warm = BitmapFactory.decodeFileDescriptor(in.getFD());
		in.close();
		new Canvas(Bitmap.createBitmap(warm.getWidth(), warm.getHeight(), Bitmap.Config.ARGB_8888)).drawBitmap(warm, 0, 0, null);
		// Goes through the splash screen, so home is the activity the splash hands over to, as on
		// a real start.
		final FirstActivity home = follow(launch(Splash.class), FirstActivity.class);
		final TextView newsBadge = (TextView) home.findViewById(R.id.button1);
		// A slow network is not a failure here. The waits' AssertionError is caught so the screen
		// is still printed and saved as far as it got.
		try {
			waitFor("the network answers", () -> newsBadge.getVisibility() == View.VISIBLE);
			waitFor("the logo and header pictures", () -> ((ImageView) home.findViewById(R.id.top_logo)).getDrawable() != null
					&& ((ImageView) home.findViewById(R.id.header_image)).getDrawable() != null);
		} catch (AssertionError slow) {
			System.out.println("(still waiting for the network)");
		}
		View screen = home.getWindow().getDecorView();
		System.out.println("---- home screen ----\n" + textOf(screen) + "---------------------");
		// Sized from the laid-out decor view; createBitmap throws IllegalArgumentException if
		// either side is 0.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screens/home.png");
		// Lets the first run on a clean target work.
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + png);
	}
}
