/*
 * Vehicle entry shown and sorted by VEHICLE_NAME, ignoring case; vehicle_type, vehicle_id and $id
 * have no setters, so constructed objects leave them null.
 */
package com.galrivio.comtrac.rest.startup;

public class Vehicle_types implements Comparable {

    private String vehicle_type;

    private final String VEHICLE_NAME ;

    private String vehicle_id ;
    private String $id;

    public Vehicle_types(String VehicleName){  this.VEHICLE_NAME = VehicleName; }

    public String getVEHICLE_NAME() {
        return VEHICLE_NAME;
    }

    public String get$id() {return $id;}

    public String getVehicle_type() {return vehicle_type;}

    @Override
    public String toString() {
        return VEHICLE_NAME;
    }

    @Override
    public int compareTo(Object o) {
        // Exact class match only; other objects give -1, and a null argument throws
        // NullPointerException.
        if (o.getClass() == Vehicle_types.class){
            return this.getVEHICLE_NAME().compareToIgnoreCase(((Vehicle_types) o).getVEHICLE_NAME());
            }
        return -1;
    }
}
