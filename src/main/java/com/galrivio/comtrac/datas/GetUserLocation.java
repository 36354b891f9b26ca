/*
 * Wraps the fused location provider behind a local bind. A client gets the instance from
 * LocalBinder, calls requestLocationUpdates to start and removeLocationUpdate to stop, and each
 * call also flips the stored flag that Common.requestingLocationUpdates reads back. Fixes reach
 * subscribers only through EventBus, never through the binder.
 */
package com.galrivio.comtrac.datas;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import org.greenrobot.eventbus.EventBus;

/**
 * Bound service that follows the device's position while tracking is on, posting each fix to
 * EventBus as a sticky SendLocationActivity, and records the tracking state under
 * "LocationUpdateEnable".
 */
public class GetUserLocation extends Service {

    private final IBinder binder = new LocalBinder();

    /**
     * The same callback object is passed to both the request and the removal. The provider matches
     * removals by this instance, so replacing it would leave updates running.
     */
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Sticky, so a subscriber that registers after a fix still gets the newest one;
            // getLastLocation picks the latest fix of a batched result.
            EventBus.getDefault().postSticky(new SendLocationActivity(locationResult.getLastLocation()));
        }
    };

    public class LocalBinder extends Binder {
        public GetUserLocation getService() {
            return GetUserLocation.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void requestLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks for a fix about every 3 s, but accepts them as often as every 1 s when other
        // requests produce them.
        locationRequest.setInterval(3000);
        locationRequest.setFastestInterval(1000);
        // The flag is stored before the request is made, while removeLocationUpdate clears it only
        // after the removal.
        setRequestingLocationUpdates(true);
        // Callbacks run on the main thread, so the EventBus posts happen there.
        LocationServices.getFusedLocationProviderClient(this)
                .requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }

    public void removeLocationUpdate() {
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        setRequestingLocationUpdates(false);
    }

    private void setRequestingLocationUpdates(boolean requesting) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("LocationUpdateEnable", requesting).apply();
    }
}
