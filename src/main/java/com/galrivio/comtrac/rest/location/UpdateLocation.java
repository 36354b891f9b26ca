package com.galrivio.comtrac.rest.location;

/**
 * Request body for the updatelocation call: the device and its position, x the longitude and y
 * the latitude.
 */
public class UpdateLocation {

    private String hardwareID;
    /**
     * The coordinates go as strings. The field names x and y are the keys the portal's position is
     * read back by.
     */
    private String x;
    private String y;

    public UpdateLocation(String hardwareID, String x, String y) {
        this.hardwareID = hardwareID;
        this.x = x;
        this.y = y;
    }
}
