/*
 * Shared mutable settings (server base URLs, one-time notification text, screen switches) and
 * static helpers the screens call: a cancelable loading dialog, a connectivity check, a no-network
 * alert, an email chooser and an address-to-coordinates lookup. The fields are public and
 * non-final, so a change made by one screen is seen by all.
 */
package com.bralelia.city.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bralelia.city.JSONParser1;

import org.json.JSONObject;

/**
 * Settings and small helpers shared by all screens.
 */
public class ApplicationConstants {

	public static String WEB_URL_SUFFIX = "http://cityapp-backend.example/citycms/";
	/**
	 * Built once from WEB_URL_SUFFIX when the class loads; assigning WEB_URL_SUFFIX later does not
	 * change it.
	 */
	public static String IMG_URL_SUFFIX = WEB_URL_SUFFIX + "images/";

	/** Posts to the main thread; FirstActivity replaces it with its own. */
	public static Handler mHandler = new Handler(Looper.getMainLooper());

	public static boolean showOneTimeNotification = true;
	public static String oneTimeNotificationMessage = "Visit our community website for more news and events of the town.";
	public static String oneTimeNotificationLink = "http://www.townapp.example";
	public static boolean showSingleColTopRowCityHall = true;
	public static boolean showRssLinkButton = false;

	/** Progress dialog shown by AQuery while a request runs. */
	public static Dialog dialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("Loading...");
		dialog.setCancelable(true);
		return dialog;
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline, as does a network that exists but
		// is not connected.
		return info != null && info.isConnected();
	}

	public static void showNetworkAlert(Context context) {
		new AlertDialog.Builder(context)
				.setTitle("No Network")
				.setMessage("Please check your internet connection and try again.")
				.setPositiveButton("OK", null).show();
	}

	public static void sendEmail(Context context, String to, String subject, String body) {
		// ACTION_SENDTO with a mailto URI limits the chooser to email apps; the address goes into
		// the URI, and the subject and body go into extras.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(Intent.createChooser(intent, "Send email"));
	}

	/** Returns "lat,lon" for the address from the geocoder the screens use, or "" when it cannot be found. */
	public static String geoCodeLocation(Context context, String address) {
		try {
			// Spaces in the address become commas before the request, and the first result's
			// geometry.location is read. An empty results array, a network error or a missing key
			// throws, and the catch turns that into "".
			JSONObject location = new JSONParser1().getJSONFromGet("http://maps.google.com/maps/api/geocode/json?address="
					+ address.replaceAll(" ", ",") + "&sensor=false&region=US").getJSONArray("results")
					.getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
			return location.getString("lat") + "," + location.getString("lng");
		} catch (Exception e) {
			return "";
		}
	}
}
