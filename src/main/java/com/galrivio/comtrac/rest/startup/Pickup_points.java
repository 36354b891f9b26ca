/*
 * Pickup point shown by its name through toString, with parish code, coordinates, type and id all
 * held as strings. The constructor sets only the name, which DropDowns.getEmpty_Destination uses
 * to build a label-only prompt whose other fields are null.
 */
package com.galrivio.comtrac.rest.startup;

public class Pickup_points {

    private final String PICKUP_POINT ;
    private String PARISH_CODE ;
    private String LONGITUDE ;
    private String LATITUDE ;
    private String TYPE ;
    private String ID ;

    private String $id ;

    public Pickup_points (String destination){ PICKUP_POINT = destination; }

    public String getPICKUP_POINT() {
        return PICKUP_POINT;
    }

    public String getPARISH_CODE() {
        return PARISH_CODE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public String getID() {
        return ID;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String get$id() {
        return $id;
    }

    @Override
    public String toString() {return PICKUP_POINT;}

}
