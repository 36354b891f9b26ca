package com.galrivio.comtrac.rest.startup;

import com.galrivio.comtrac.rest.mission.CommodityTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Startup response holding every list that fills the form's drop-downs; fields are set only by
 * deserialization, since there are no setters.
 */
public class DropDowns {                       // Response Class

    private List<Lang_units> Lang_units ;      // Array of Units           [Key: Unit Name (String), macom_id (String)]
    private List<Vehicle_types> Vehicle_types ; //array of vehicles
    private List<Macom> Macom ;                // Array of Macoms          [Key: Macom Name (String)]
    private List<Parish> Parish ;              // Array of Parishes        [Key: Name (String), PARISH_CODE (String)]
    private List<Pickup_points> Pickup_points ;// Array of Pick Up Points  [Key: Pickup Point (String), LONGITUDE (String), LATITUDE (String),
                                               // ID (String), TYPE (String),  PARISH_CODE (String)]
    private List<CommodityTypes> Commodities;   // Array of Commodity types

    private List<BusCapacities> Bus_Capacities;

    private List<BusCompanies> Bus_Companies;

    private List<Ventilators> Ventilators;

    private appVersion appVersion;

    /**
     * Placeholder list shown in the unit picker before a MACOM is chosen.
     */
    private final List<Lang_units> empty_units = new ArrayList<>();

    public List<Events> Events;

    /**
     * Placeholder list shown in the destination picker before a parish is chosen.
     */
    private final List<Pickup_points> empty_Destination = new ArrayList<>();

    private String $id ;

    public List<Lang_units> getLang_units() {
        return Lang_units;
    }
    public List<Vehicle_types> getVehicle_types() { return Vehicle_types; }

    public List<Macom> getMacom() {
        return Macom;
    }

    /**
     * Inserts the prompt at index 0 on the first call and returns the same shared list after.
     */
    public List<Lang_units> getEmpty_units() {
        if (empty_units.isEmpty()) empty_units.add(0,new Lang_units("Select a MACOM first..."));
        return empty_units;
    }

    public List<Events> getEvents() { return Events; }

    /**
     * Inserts the prompt at index 0 on the first call into the same shared list, so repeated calls
     * show one prompt.
     */
    public List<Pickup_points> getEmpty_Destination() {
        if (empty_Destination.isEmpty()) empty_Destination.add(0,new Pickup_points("Please Select a Parish First"));
        return empty_Destination;
    }

    public List<Parish> getParish() {
        return Parish;
    }

    public List<Pickup_points> getPickup_points() {
        return Pickup_points;
    }

    public List<CommodityTypes> getCommodities() {
        return Commodities;
    }

    public List<BusCapacities> getBus_Capacities() {
        return Bus_Capacities;
    }

    public List<BusCompanies> getBus_Companies() {
        return Bus_Companies;
    }

    public List<Ventilators> getVentilators() {
        return Ventilators;
    }

    public appVersion getAppVersion() {
        return appVersion;
    }

    public String get$id() {
        return $id;
    }

    /**
     * Prints only the unit, vehicle, MACOM, parish and pickup lists plus $id.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [Lang_units = "+Lang_units+", Vehicle_types = "+Vehicle_types+", Macom = "+Macom+", Parish = "+Parish+", Pickup_points = "+Pickup_points+", $id = "+$id+"]";
    }
}
