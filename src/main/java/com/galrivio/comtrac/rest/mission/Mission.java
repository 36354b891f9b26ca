/*
 * Gson model of one mission as the portal returns it, with either a CommodityTruck or a
 * PassengerBus attached. The two constructors take the same arguments apart from the vehicle, and
 * each leaves the other vehicle null. Neither constructor sets IsTracking, which stays false until
 * setTracking runs or JSON supplies it. CurrentMission.populateData reads the mission through the
 * getters and flattens it into Data.MissionData.
 */
package com.galrivio.comtrac.rest.mission;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrivio.comtrac.rest.location.Pin;

public class Mission {

    /**
     * These names equal the field names, so the annotations leave the JSON keys unchanged. The
     * other fields map by their exact, case-sensitive names, e.g. "TaskForce" and "hardwareID".
     */
    @SerializedName("CommodityTruck")
    private CommodityTruck CommodityTruck;
    @SerializedName("PassengerBus")
    private PassengerBus PassengerBus;
    /**
     * Copied into Data.MissionData.MACOM by populateData.
     */
    private String TaskForce;
    private String Unit;
    /**
     * Copied into MissionData.VehicleType.
     */
    private String TruckType;
    private String Departure;
    private String Destination;
    /**
     * Copied into MissionData.PlannedDeparture.
     */
    private String PlannedDepart;
    private String ETA;
    /**
     * Stays 0 when the JSON has no EventCode, because Gson leaves primitives at their default.
     */
    private int EventCode;
    private String MissionType;
    /**
     * Copied into MissionData.Rank.
     */
    private String MissionRank;
    @SerializedName("xCoord")
    @Expose(deserialize = false, serialize = true)
    private double xCoord;

    /**
     * Has the same Expose settings as xCoord; populateData copies neither coordinate.
     */
    @SerializedName("yCoord")
    @Expose(deserialize = false, serialize = true)
    private double yCoord;
    private String MissionIdentifier;
    private String MissionNumber;
    /**
     * Its JSON key is lower-case, unlike the fields around it; populateData does not copy it.
     */
    private String hardwareID;
    private boolean IsTracking;
    private String AidDriver;
    private String SerialInfo;
    private String Comment;
    private Pin Pin;
    /**
     * Has no getter, so populateData leaves MissionData.manifestPicture as it was.
     */
    private String manifestPicture;

    //CommodityTruck (Commodity Truck)
    public Mission(CommodityTruck commodityTruck, String taskForce, String unit, String truckType,
                   String departure, String destination, String plannedDepart, String ETA,
                   int eventCode, String missionType, String missionRank, String aidDriver, String serialInfo, String comment, String manifestPicture, double xCoord,
                   double yCoord, String missionIdentifier, String missionNumber, String hardwareID, Pin pin) {

        // Gson does not call this constructor when parsing: the class has no no-argument
        // constructor, so Gson allocates the object and sets the fields directly.
        CommodityTruck = commodityTruck;
        TaskForce = taskForce;
        Unit = unit;
        TruckType = truckType;
        Departure = departure;
        Destination = destination;
        PlannedDepart = plannedDepart;
        this.ETA = ETA;
        EventCode = eventCode;
        MissionType = missionType;
        MissionRank = missionRank;
        this.xCoord = xCoord;
        this.yCoord = yCoord;
        MissionIdentifier = missionIdentifier;
        MissionNumber = missionNumber;
        this.hardwareID = hardwareID;
        AidDriver = aidDriver;
        SerialInfo = serialInfo;
        Comment = comment;
        this.manifestPicture = manifestPicture;
        Pin = pin;

    }

    //PassengerBus (Passenger Bus)
    public Mission(PassengerBus passengerBus, String taskForce, String unit, String truckType,
                   String departure, String destination, String plannedDepart, String ETA,
                   int eventCode, String missionType, String missionRank, String aidDriver, String serialInfo, String comment, String manifestPicture, double xCoord,
                   double yCoord, String missionIdentifier, String missionNumber, String hardwareID, Pin pin) {

        // Mirrors the truck constructor field for field; CommodityTruck stays null, which makes
        // populateData skip the truck branch.
        PassengerBus = passengerBus;
        TaskForce = taskForce;
        Unit = unit;
        TruckType = truckType;
        Departure = departure;
        Destination = destination;
        PlannedDepart = plannedDepart;
        this.ETA = ETA;
        EventCode = eventCode;
        MissionType = missionType;
        MissionRank = missionRank;
        this.xCoord = xCoord;
        this.yCoord = yCoord;
        MissionIdentifier = missionIdentifier;
        MissionNumber = missionNumber;
        this.hardwareID = hardwareID;
        AidDriver = aidDriver;
        SerialInfo = serialInfo;
        Comment = comment;
        this.manifestPicture = manifestPicture;
        Pin = pin;

    }


    /**
     * Non-null only for missions built with the first constructor or parsed from JSON that has a
     * CommodityTruck key.
     */
    public CommodityTruck getCommodityTruck() {
        return CommodityTruck;
    }

    public void setCommodityTruck(CommodityTruck commodityTruck) {
        CommodityTruck = commodityTruck;
    }

    public PassengerBus getPassengerBus() {
        return PassengerBus;
    }

    public void setPassengerBus(PassengerBus passengerBus) {
        PassengerBus = passengerBus;
    }

    public String getTaskForce() {
        return TaskForce;
    }

    public void setTaskForce(String taskForce) {
        TaskForce = taskForce;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getTruckType() {
        return TruckType;
    }

    public void setTruckType(String truckType) {
        TruckType = truckType;
    }

    public String getDeparture() {
        return Departure;
    }

    public void setDeparture(String departure) {
        Departure = departure;
    }

    public String getDestination() {
        return Destination;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }

    public String getPlannedDepart() {
        return PlannedDepart;
    }

    public void setPlannedDepart(String plannedDepart) {
        PlannedDepart = plannedDepart;
    }

    public int getEventCode() {
        return EventCode;
    }

    public void setEventCode(int eventCode) {
        EventCode = eventCode;
    }

    public String getMissionType() {
        return MissionType;
    }

    public void setMissionType(String missionType) {
        MissionType = missionType;
    }

    public String getMissionRank() {
        return MissionRank;
    }

    public void setMissionRank(String missionRank) {
        MissionRank = missionRank;
    }

    /**
     * getXCoord/setXCoord and getxCoord/setxCoord below read and write the same field, so either
     * pair gives the same value.
     */
    public double getXCoord() {
        return xCoord;
    }

    public void setXCoord(double xCoord) {
        this.xCoord = xCoord;
    }

    public double getYCoord() {
        return yCoord;
    }

    public void setYCoord(double yCoord) {
        this.yCoord = yCoord;
    }

    public String getMissionIdentifier() {
        return MissionIdentifier;
    }

    public void setMissionIdentifier(String missionIdentifier) {
        MissionIdentifier = missionIdentifier;
    }

    public String getMissionNumber() {
        return MissionNumber;
    }

    public void setMissionNumber(String missionNumber) {
        MissionNumber = missionNumber;
    }

    public String getETA() {
        return ETA;
    }

    public void setETA(String ETA) {
        this.ETA = ETA;
    }

    public double getxCoord() {
        return xCoord;
    }

    public void setxCoord(double xCoord) {
        this.xCoord = xCoord;
    }

    public double getyCoord() {
        return yCoord;
    }

    public void setyCoord(double yCoord) {
        this.yCoord = yCoord;
    }

    public String getHardwareID() {
        return hardwareID;
    }

    public void setHardwareID(String hardwareID) {
        this.hardwareID = hardwareID;
    }

    /**
     * Named without the field's Is prefix; Gson ignores getters, so the JSON key is still
     * IsTracking.
     */
    public boolean isTracking() {
        return IsTracking;
    }

    public void setTracking(boolean tracking) {
        IsTracking = tracking;
    }

    public String getAidDriver() {
        return AidDriver;
    }

    public void setAidDriver(String aidDriver) {
        AidDriver = aidDriver;
    }

    public String getSerialInfo() {
        return SerialInfo;
    }

    public void setSerialInfo(String serialInfo) {
        SerialInfo = serialInfo;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    /**
     * Copied into MissionData.pin by populateData; null when the JSON has no Pin key.
     */
    public Pin getPin() {
        return Pin;
    }

    public void setPin(Pin pin) {
        Pin = pin;
    }
}
