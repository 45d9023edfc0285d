// Stand-in for Google Play services' com.google.android.gms.maps.UiSettings: keeps the switches it is given.
package com.google.android.gms.maps;

public final class UiSettings {
	/**
	 * All start false here; the real settings start enabled.
	 */
	private boolean zoomControls, compass, rotateGestures, myLocationButton;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}
}
