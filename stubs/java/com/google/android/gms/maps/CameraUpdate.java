// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate: the camera move asked for.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
	final LatLngBounds bounds;
	final LatLng target;
	final float zoom;
	final int width, height, padding;

	CameraUpdate(LatLngBounds bounds, LatLng target, float zoom, int width, int height, int padding) {
		this.bounds = bounds;
		this.target = target;
		this.zoom = zoom;
		this.width = width;
		this.height = height;
		this.padding = padding;
	}
}
