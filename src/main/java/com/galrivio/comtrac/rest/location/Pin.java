package com.galrivio.comtrac.rest.location;

/**
 * A named map marker for the mission's destination, with its position and the address it was
 * found from.
 */
public class Pin {

    /**
     * These are set only by the constructor and have no setters, so a Pin does not change after it
     * is made.
     */
    private String pinName;
    /**
     * lat comes before lng here, the opposite order from UpdateLocation's x and y.
     */
    private double lat;
    private double lng;
    private String address;

    public Pin(String pinName, double lat, double lng, String address) {
        this.pinName = pinName;
        this.lat = lat;
        this.lng = lng;
        this.address = address;
    }

    public String getPinName() {
        return pinName;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }
}
