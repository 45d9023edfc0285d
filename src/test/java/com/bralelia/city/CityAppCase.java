package com.bralelia.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.bralelia.city.server.CityServer;
import com.bralelia.city.server.Data;

import java.io.File;
import java.time.Duration;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as an install would (permissions granted, a phone's IMEI) against the web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class CityAppCase {
	/** The phone the stand-in's sample issues belong to. */
	public static final String IMEI = "356938035643809";

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once per test class, so every test in the class shares one server.
		CityServer.start();
	}

	@Before
	public void installApp() throws Exception {
		Data.load(new File("stubs/server/data.json")); // each test starts on the shipped data
		// and in a new process: android-query keeps no picture in memory or in flight from an earlier test
		AjaxCallback.cancel();
		BitmapAjaxCallback.clearCache();
		Application app = RuntimeEnvironment.getApplication();
		// Granted up front, so permission checks pass as on a device that granted them all at
		// install.
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WAKE_LOCK,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
		// Requests carry this IMEI, which the sample issues are tied to.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
	}

	/** Runs the main looper until the condition holds (the network answers arrive on it), at most 15 seconds. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs everything posted to the main looper, where network answers arrive, before each
			// check of the condition.
			shadowOf(Looper.getMainLooper()).idle();
			// A RuntimeException from the condition, such as a view not found yet, counts as not
			// yet.
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
			} catch (RuntimeException notYet) {
				// the screen is not there yet
			}
			// The deadline is checked after the condition, so a condition that holds at the last
			// moment still passes.
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// Gives background threads time to post their answers.
			Thread.sleep(50);
		}
	}

	/** Runs the main looper five seconds on: a task that keeps posting itself again would still be waiting. */
	public static void assertNothingRepeats() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idleFor(Duration.ofSeconds(5));
		// getNextScheduledTaskTime is ZERO only when nothing is still scheduled.
		assertEquals("a task that keeps posting itself", Duration.ZERO, looper.getNextScheduledTaskTime());
	}

	/** Starts an activity the way the launcher does. */
	public static <T extends Activity> T launch(Class<T> type) {
		// setup() takes the activity through create, start, resume and visible, as a launch does.
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Starts an activity with the intent another screen sent. */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity that the screen asked for next; it must be of the given type, and is started with that intent. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(type.getSimpleName() + " to be started", new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity takes the intent off the queue, so each started activity
				// is followed once.
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		// Only explicit intents can be followed; an implicit one has no component and fails here.
		assertNotNull(next[0].getComponent());
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		return launch(type, next[0]);
	}

	/** The text of every visible TextView below the view, one per line. */
	public static String textOf(View view) {
		StringBuilder out = new StringBuilder();
		collectText(view, out);
		return out.toString();
	}

	private static void collectText(View view, StringBuilder out) {
		// A hidden or gone view skips its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews add no line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectText(group.getChildAt(i), out);
			}
		}
	}
}
