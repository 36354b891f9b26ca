package com.galrivio.comtrac.datas;

import android.location.Location;

/**
 * EventBus event carrying the newest position from GetUserLocation.
 */
public class SendLocationActivity {

    /**
     * It is final and has no setter, so a reader cannot swap the position of a posted event.
     */
    private final Location location;

    public SendLocationActivity(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
