/*
 * Holds the app's two custom permission names as string constants for code lookups.
 */
package com.bralelia.city;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.bralelia.city.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.bralelia.city.permission.MAPS_RECEIVE";
    }
}
