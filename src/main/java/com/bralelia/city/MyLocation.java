package com.bralelia.city;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

/**
 * Asks the GPS and network providers for a fix and hands the first one to a LocationResult.
 * If none comes within 20 seconds (or no provider is enabled), the newest last known location
 * (if any) is handed on.
 */
public class MyLocation {

	LocationManager lm;
	LocationResult locationResult;
	/**
	 * Built with the object, so the object must be created on a thread with a Looper; lastKnown
	 * runs on that thread.
	 */
	Handler handler = new Handler();

	LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location location) {
			// Stops first, cancelling the timeout and the updates, so one fix ends the request.
			stop();
			locationResult.gotLocation(location);
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	Runnable lastKnown = new Runnable() {
		public void run() {
			stop();
			Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			Location net = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			// Takes the newer of the two fixes by time.
			if (gps == null || (net != null && net.getTime() > gps.getTime())) {
				gps = net;
			}
			// With no fix at all, the result is never called.
			if (gps != null) {
				locationResult.gotLocation(gps);
			}
		}
	};

	/** Returns false when neither provider is enabled. */
	public boolean getLocation(Context context, LocationResult result) {
		locationResult = result;
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean started = false;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER }) {
			try {
				if (lm.isProviderEnabled(provider)) {
					// A minimum time and distance of 0 ask for every update.
					lm.requestLocationUpdates(provider, 0, 0, listener);
					started = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (started) {
			handler.postDelayed(lastKnown, 20000);
		} else {
			// Runs at once, before false is returned.
			lastKnown.run();
		}
		return started;
	}

	void stop() {
		handler.removeCallbacks(lastKnown);
		lm.removeUpdates(listener);
	}

	/** Great-circle distance; unit "M" statute miles, "K" kilometres, "N" nautical miles. */
	public double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
		double theta = lon1 - lon2;
		double dist = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.cos(Math.toRadians(theta));
		// min(1, …) keeps rounding above 1 from making acos NaN. Degrees × 60 give nautical miles
		// and × 1.1515 statute miles; for example, 1 degree ≈ 69.09 miles. Any unit other than "K"
		// or "N" returns miles.
		dist = Math.toDegrees(Math.acos(Math.min(1, dist))) * 60 * 1.1515;
		if (unit.equals("K")) {
			dist = dist * 1.609344;
		} else if (unit.equals("N")) {
			dist = dist * 0.8684;
		}
		return dist;
	}
}
