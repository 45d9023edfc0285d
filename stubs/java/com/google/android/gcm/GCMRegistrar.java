// Stand-in for Google's GCM client library com.google.android.gcm.GCMRegistrar: the push service's registration id is kept in SharedPreferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** Every device qualifies: the stand-in needs no Google services. */
	public static void checkDevice(Context context) {
	}

	/** The stand-in needs no receiver or permission in the manifest. */
	public static void checkManifest(Context context) {
	}

	/** Answers at once with a new id, as the push service would, and keeps it for the app. */
	public static void register(Context context, String... senderIds) {
		// Unlike the real library, no GCMBaseIntentService.onRegistered callback follows; the id
		// is only stored for getRegistrationId.
		String regId = "APA91" + UUID.randomUUID().toString().replace("-", "");
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId)
				.putBoolean(PROPERTY_ON_SERVER, false).commit();
	}

	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static boolean isRegisteredOnServer(Context context) {
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	/** Nothing to release: the stand-in holds no receiver. */
	public static void onDestroy(Context context) {
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
