package com.bralelia.city;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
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
		final FirstActivity home = follow(launch(Splash.class), FirstActivity.class);
		final TextView newsBadge = (TextView) home.findViewById(R.id.button1);
		try {
			waitFor("the network answers", () -> newsBadge.getVisibility() == View.VISIBLE);
		} catch (AssertionError slow) {
			System.out.println("(still waiting for the network)");
		}
		View screen = home.getWindow().getDecorView();
		System.out.println("---- home screen ----\n" + textOf(screen) + "---------------------");
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screens/home.png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + png);
	}
}
