/*
 * Static helpers over one private SharedPreferences file. Each write opens an editor and calls
 * commit, which writes synchronously, so the value is saved by the time the call returns.
 */
package com.bralelia.city;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one SharedPreferences file.
 */
public class PreferenceConnector {

	public static final String PREF_NAME = "CITY_PREFERENCES";

	static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String readString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void writeString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void writeInteger(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}
}
