/*
 * Stand-in for Google Play services' availability check: Play services are not rebuilt here, and
 * the ad stand-ins they would serve are always there.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS, unlike the real check.
        return ConnectionResult.SUCCESS;
    }
}
