package com.galrivio.comtrac.datas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;
import com.galrivio.comtrac.views.AdminView;

/**
 * Receives the fused provider's location broadcasts while tracking, sends the newest fix to the
 * portal and shows it on the admin screen when that screen is up.
 */
public class MyLocationService extends BroadcastReceiver {

    /**
     * The tests send broadcasts with this exact action, so changing it changes what they address.
     */
    public static final String ACTION_PROCESS_UPDATE = "com.example.backgroundtracking.UPDATE_LOCATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        LocationResult result = LocationResult.extractResult(intent);
        // A broadcast that carries no location result sends nothing and leaves the admin text as
        // it was.
        if (result == null) {
            return;
        }
        Location location = result.getLastLocation();
        // x is the longitude and y the latitude, as SplashScreen stores them.
        new Data().sendLocation(location.getLongitude(), location.getLatitude());
        // The text shows latitude first, the reverse of the order sent: for example, 29.99/-90.11.
        if (AdminView.getInstance() != null) {
            AdminView.getInstance().updateTextView(location.getLatitude() + "/" + location.getLongitude());
        }
    }
}
