package com.bralelia.city;

import android.content.Context;
import android.util.Log;

import com.bralelia.city.util.ApplicationConstants;
import com.google.android.gcm.GCMRegistrar;

/**
 * Registers the device's push id with the city's web service.
 */
public final class ServerUtilities {

	/** Blocking: call off the main thread. */
	public static void register(Context context, String cityId, String regId) {
		// A response is null only when the request fails, so any body, even an error message,
		// marks the device as registered.
		String response = JSONParser.request(ApplicationConstants.WEB_URL_SUFFIX
				+ "webservices/register_device.php", "city_id", cityId, "regId", regId);
		Log.d("ServerUtilities", "register: " + response);
		if (response != null) {
			GCMRegistrar.setRegisteredOnServer(context, true);
		}
	}
}
