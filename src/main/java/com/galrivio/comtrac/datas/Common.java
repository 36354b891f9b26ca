package com.galrivio.comtrac.datas;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * Shared settings of the location tracking.
 */
public class Common {

    /**
     * Whether tracking was last switched on, as GetUserLocation records it under
     * "LocationUpdateEnable" in the default preferences.
     */
    public static boolean requestingLocationUpdates(Context context) {
        // False until GetUserLocation first writes the key, so a fresh install reads as not
        // tracking.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("LocationUpdateEnable", false);
    }
}
