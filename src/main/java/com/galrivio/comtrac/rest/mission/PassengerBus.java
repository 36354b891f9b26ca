/*
 * Mutable record of one passenger bus: counts of passengers, special needs and pets, the driver's
 * name and phone number, the bus id, its maximum capacity and its company. The constructor sets
 * all eight fields, and each field has a plain getter and setter, so values are kept exactly as
 * passed.
 */
package com.galrivio.comtrac.rest.mission;

public class PassengerBus {

    private int NumOfPassengers;
    private int NumOfSpecNeeds;
    private int NumOfPets;
    private String DriverName;
    /**
     * A long holds digits only, so a leading zero or a plus sign in a phone number cannot be kept.
     */
    private long PhoneNumber;
    private String BusID;
    private int MaxCapacity;
    private String BusCompany;

    /**
     * No checks run here: negative counts, a null name or id, or more passengers than MaxCapacity
     * are stored as given.
     */
    public PassengerBus(int numOfPassengers, int numOfSpecNeeds, int numOfPets,String driverName, long phoneNumber, String busID, int maxCapacity, String busCompany) {
        this.NumOfPassengers = numOfPassengers;
        this.NumOfSpecNeeds = numOfSpecNeeds;
        NumOfPets = numOfPets;
        this.DriverName = driverName;
        this.PhoneNumber = phoneNumber;
        this.BusID = busID;
        this.MaxCapacity = maxCapacity;
        this.BusCompany = busCompany;
    }

    public int getNumOfPassengers() {
        return NumOfPassengers;
    }

    public void setNumOfPassengers(int numOfPassengers) {
        NumOfPassengers = numOfPassengers;
    }

    public int getNumOfSpecNeeds() {
        return NumOfSpecNeeds;
    }

    public void setNumOfSpecNeeds(int numOfSpecNeeds) {
        NumOfSpecNeeds = numOfSpecNeeds;
    }

    public int getNumOfPets() {
        return NumOfPets;
    }

    public void setNumOfPets(int numOfPets) {
        NumOfPets = numOfPets;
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

    public String getBusID() {
        return BusID;
    }

    public void setBusID(String busID) {
        BusID = busID;
    }

    public int getMaxCapacity() {
        return MaxCapacity;
    }

    public void setMaxCapacity(int maxCapacity) {
        MaxCapacity = maxCapacity;
    }

    public String getBusCompany() {
        return BusCompany;
    }

    public void setBusCompany(String busCompany) {
        BusCompany = busCompany;
    }
}
