/*
 * Abstract callback whose subclasses receive a found Location in gotLocation.
 */
package com.bralelia.city;

import android.location.Location;

				public abstract class LocationResult {
				    public abstract void gotLocation(Location location);
				}
