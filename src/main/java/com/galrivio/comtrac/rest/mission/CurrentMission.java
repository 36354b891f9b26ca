/*
 * Wraps the Mission returned for this device and copies it into Data.MissionData and
 * Data.LoadSummary, where the rest of the app reads it. populateData takes one of two paths. When
 * a mission is present, it overwrites the mission fields and then the truck or bus fields. When
 * the mission is null, it clears everything through Data.populateNullData.
 */
package com.galrivio.comtrac.rest.mission;

import com.galrivio.comtrac.datas.Data;

import java.util.ArrayList;

public class CurrentMission {

    private Mission mission;

    public CurrentMission(Mission mission) {
        this.mission = mission;
    }

    public void populateData() {

        // Gson leaves mission null when the reply has no mission key, which sends control to the
        // reset branch below.
        if (mission != null) {
            CommodityTruck comTruck = mission.getCommodityTruck();
            PassengerBus passengerBus = mission.getPassengerBus();

            Data.MissionData.MACOM = mission.getTaskForce();
            Data.MissionData.AssignedUnit = mission.getUnit();
            Data.MissionData.Departure = mission.getDeparture();
            Data.MissionData.Destination = mission.getDestination();
            Data.MissionData.VehicleType = mission.getTruckType();
            Data.MissionData.ETA = mission.getETA();
            Data.MissionData.PlannedDeparture = mission.getPlannedDepart();
            // EventCode is an int, so a missing key copies across as 0.
            Data.MissionData.EventCode = mission.getEventCode();
            Data.MissionData.MissionType = mission.getMissionType();
            Data.MissionData.Rank = mission.getMissionRank();
            Data.MissionData.MissionNumber = mission.getMissionNumber();
            Data.MissionData.SerialInfo = mission.getSerialInfo();
            Data.MissionData.AidDriver = mission.getAidDriver();
            Data.MissionData.Comment = mission.getComment();
            Data.MissionData.isTracking = mission.isTracking();
            Data.MissionData.missionIdentifier = mission.getMissionIdentifier();
            Data.MissionData.pin = mission.getPin();

            // Fields of the absent vehicle kind keep their earlier values. For example, a bus
            // mission leaves the previous truck's commodities and isRefrigerated in place.
            if (comTruck != null) {
                Data.MissionData.VehicleId = comTruck.getTruckID();
                Data.MissionData.DriverName = comTruck.getDriverName();

                // A truck JSON with no Commodities has an empty load, so the Data helpers that
                // call isEmpty find a list.
                Data.LoadSummary.commodities = comTruck.getCommodities() != null
                        ? comTruck.getCommodities() : new ArrayList<>();
                Data.LoadSummary.isRefrigerated = comTruck.isRefrigerated();
            }

            // Runs after the truck block, so when both vehicles are present the bus's ID and
            // driver name overwrite the truck's.
            if (passengerBus != null) {
                Data.MissionData.VehicleId = passengerBus.getBusID();
                Data.MissionData.DriverName = passengerBus.getDriverName();
                Data.MissionData.BusCompany = passengerBus.getBusCompany();
                Data.LoadSummary.disablePeople = passengerBus.getNumOfSpecNeeds();
                Data.LoadSummary.people = passengerBus.getNumOfPassengers();
                Data.LoadSummary.pets = passengerBus.getNumOfPets();
                Data.LoadSummary.capacity = passengerBus.getMaxCapacity();
            }


        } else {

            Data.populateNullData();
        }

    }


    public Mission getMission() {
        return mission;
    }

    public void setMission(Mission mission) {
        this.mission = mission;
    }
}
