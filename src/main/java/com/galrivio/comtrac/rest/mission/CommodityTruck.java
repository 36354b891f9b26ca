/*
 * Truck half of a Mission as the portal sends it: the load list, an optional ventilator list,
 * driver, phone, truck ID and refrigeration flag. Gson matches JSON keys to these capitalised
 * field names exactly. CurrentMission.populateData copies TruckID, DriverName, Commodities and
 * IsRefrigerated into Data's static holders.
 */
package com.galrivio.comtrac.rest.mission;

import com.galrivio.comtrac.rest.startup.ComTruckVentilators;

import java.util.List;

public class CommodityTruck{

    private List<Commodities> Commodities;
    private List<ComTruckVentilators> ComTruckVentilators;
    private String DriverName;
    private boolean IsRefrigerated;
    private long PhoneNumber;
    private String TruckID;

    /**
     * Leaves ComTruckVentilators null; only setComTruckVentilators or parsed JSON fills it.
     */
    public CommodityTruck(List<Commodities> Commodities, String driverName, long phoneNumber, String truckID, boolean isRefrigerated) {
        this.Commodities = Commodities;
        DriverName = driverName;
        PhoneNumber = phoneNumber;
        TruckID = truckID;
        IsRefrigerated = isRefrigerated;
    }

    /**
     * Returns the raw List type, which populateData assigns to List<Commodities> as an unchecked
     * conversion; the list is null when the JSON has no Commodities key.
     */
    public List getCommodities() {
        return Commodities;
    }

    public void setCommodities(List<Commodities> Commodities){
        this.Commodities = Commodities;
    }

    public List<ComTruckVentilators> getComTruckVentilators() {
        return ComTruckVentilators;
    }

    public void setComTruckVentilators(List<ComTruckVentilators> comTruckVentilators) {
        ComTruckVentilators = comTruckVentilators;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public long getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(long phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getTruckID() {
        return TruckID;
    }

    public void setTruckID(String truckID) {
        TruckID = truckID;
    }

    public boolean isRefrigerated() {
        return IsRefrigerated;
    }

    public void setIsRefrigerated(boolean isRefrigerated) {
        IsRefrigerated = isRefrigerated;
    }

}
