/*
 * Holds the current mission in static fields that any screen can read, and answers lookups against
 * that state. CurrentMission.populateData fills MissionData and LoadSummary from a server mission,
 * and populateNullData resets them. The count and name helpers scan LoadSummary.commodities or
 * dropdowns.getEvents(), and they dereference both directly, so each must be set before its
 * helpers run. sendLocation is the only instance method: it posts MissionData.HardwareID with a
 * coordinate pair to the portal.
 */
package com.galrivio.comtrac.datas;

import android.util.Log;

import com.galrivio.comtrac.rest.PortalAPI;
import com.galrivio.comtrac.rest.location.Pin;
import com.galrivio.comtrac.rest.location.UpdateLocation;
import com.galrivio.comtrac.rest.mission.Commodities;
import com.galrivio.comtrac.rest.mission.CurrentMission;
import com.galrivio.comtrac.rest.startup.DropDowns;
import com.galrivio.comtrac.rest.startup.Events;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Data
{
    /**
     * Base URL for every Retrofit call made here; Retrofit requires it to end in a slash so
     * relative paths such as "updatelocation" resolve beneath it. The comtrac.portal system
     * property points it at another portal.
     */
    public static final String connectionURL = System.getProperty("comtrac.portal", "https://tracking-portal.example/api/");
    /**
     * Rebuilt on every sendLocation call, so it only ever holds the client from the latest call.
     */
    private PortalAPI portalAPI;
    public static CurrentMission currentMission;

    //Dropdown Data (Lists such as Event Names, Commodities, etc.) (All dropdown info in comTrack portal)
    public static DropDowns dropdowns;
    public static boolean hasData = false;

    /**
     * Load figures for the current mission: commodities and isRefrigerated come from the
     * CommodityTruck, and the people counts from the PassengerBus, both in
     * CurrentMission.populateData.
     */
    public static class LoadSummary
    {
        //Commodities Data (Type, Kind, Count)
        public static List<Commodities> commodities;
        public static boolean isRefrigerated;
        public static int disablePeople, people, pets, capacity;
        public static long PhoneNumber;
    }

    /**
     * Flat copy of the current Mission's fields, written by CurrentMission.populateData and read
     * statically elsewhere; being static, the fields hold exactly one mission for the whole
     * process.
     */
    public static class MissionData
    {
        public static int EventCode;
        public static String Comment, AidDriver, SerialInfo, MissionNumber, missionIdentifier, manifestPicture;
        public static String MissionType, Rank, PlannedDeparture, ETA, Destination, Departure, VehicleType;
        public static String AssignedUnit, MACOM, HardwareID, VehicleId, DriverName, BusCompany, MissionAssignType;
        public static double x_coord, y_coord;
        public static Pin pin;
        public static boolean isTracking;

    }

    //clear all current mission data
    public static void populateNullData()
    {
        // HardwareID, EventCode, the coordinates, MissionAssignType and PhoneNumber are left
        // untouched, so sendLocation still reports the same hardware after a reset.
        Data.MissionData.MACOM = null;
        Data.MissionData.AssignedUnit = null;
        Data.MissionData.Departure = null;
        Data.MissionData.Destination = null;
        Data.MissionData.VehicleType = null;
        Data.MissionData.ETA = null;
        Data.MissionData.PlannedDeparture = null;
        Data.MissionData.MissionType = null;
        Data.MissionData.Rank = null;
        Data.MissionData.MissionNumber = null;
        Data.MissionData.SerialInfo = null;
        Data.MissionData.AidDriver = null;
        Data.MissionData.Comment = null;
        Data.MissionData.manifestPicture = null;
        Data.MissionData.isTracking = false;
        Data.MissionData.missionIdentifier = null;
        Data.MissionData.pin = null;
        //LoadBoard Data
        Data.MissionData.VehicleId = null;
        Data.MissionData.DriverName = null;
        // Uses an empty list rather than null, so getTypeByKind, getComCount and getOtherCount can
        // call isEmpty and fall back to their defaults.
        Data.LoadSummary.commodities = new ArrayList<>();
        Data.LoadSummary.isRefrigerated = false;
        //LoadSummary Data
        Data.MissionData.VehicleId = null;
        Data.MissionData.DriverName = null;
        Data.MissionData.BusCompany = null;
        // Passenger counts return to 0 instead of keeping the last bus's figures.
        Data.LoadSummary.disablePeople = 0;
        Data.LoadSummary.people = 0;
        Data.LoadSummary.pets = 0;
        Data.LoadSummary.capacity = 0;
    }

    /**
     * Checks every entry, so the last commodity with a matching kind wins, and "" comes back when
     * none match. For example, entries Water (kind Bottled) and Ice Bags (kind Bottled) with
     * "Bottled" give "Ice Bags".
     */
    public static String getTypeByKind (String kind) {

        String type = "";
        if (!Data.LoadSummary.commodities.isEmpty()) {
            for (Commodities commodity : Data.LoadSummary.commodities) {

                if (commodity.getKind() != null && commodity.getKind().equals(kind)) {
                    type = commodity.getComm_name();
                }
            }
        }
            return type;
    }

    //get First Active Event from List
    public static int getFirstCurrentEvent(){
        // Requires dropdowns to be loaded. The first active event in list order wins, and 1001 is
        // returned when no event is active or the list is empty.
        List<Events> evs = dropdowns.getEvents();
        for(Events event: evs){
            if(event.isActive()){
                return event.getEvent_Code();
            }
        }
        return 1001;
    }

    //get Event Name by Event Code
    public static String getEventName(int eventCode){
        // Scans the whole list, so if two events share a code the later title is returned; an
        // unknown code gives "".
        List<Events> evs = dropdowns.getEvents();
        String eventTitle = "";
        for(Events event: evs){
            if(event.getEvent_Code()==eventCode){
                eventTitle = event.getEvent_Title();
            }
        }
        return eventTitle;
    }


    //PPE: Personal Protective Equipment
    //Get Count for item specified in parameter
    public static int getComCount(String comName) {

        // Returns the count of the first commodity whose name matches exactly (case-sensitive),
        // otherwise 0. For example, entries Water 12 and Water 4 with "Water" give 12.
        int total = 0;

        if (!Data.LoadSummary.commodities.isEmpty()) {

            String commName = "";

            for (Commodities commodity : Data.LoadSummary.commodities) {

                commName = commodity.getComm_name();

                if (commName != null && commName.equals(comName)) {
                    return commodity.getCount();
                }
            }
        }

        return total;
    }

    //calculate the number of other non-ppe items from the commodities object
    public static int getOtherCount() {

        String commName = "";

        int total = 0;

        if (!Data.LoadSummary.commodities.isEmpty()) {
            for (Commodities commodity : Data.LoadSummary.commodities) {

                commName = commodity.getComm_name();

                if (commName != null) {

                    // Sums the counts of every named commodity outside these six names, compared
                    // case-sensitively. Water 10, Tarps 5, Blankets 3 and Cots 2 give 5, while a
                    // lower-case "water" would be counted; null names are skipped by the check
                    // above.
                    if (!commName.equals("Water") && !commodity.getComm_name().equals("Food") && !commodity.getComm_name().equals("Tarps") && !commodity.getComm_name().equals("Ice Bags") && !commodity.getComm_name().equals("Masks")&& !commodity.getComm_name().equals("Ventilators")) {
                        total += commodity.getCount();
                    }
                }
            }
        }

        return total;
    }

    /**
     * Sends x and y as strings from String.valueOf (30.25 becomes "30.25") together with
     * MissionData.HardwareID. enqueue returns at once, and the outcome arrives later in a
     * callback, which Retrofit on Android runs on the main thread.
     */
    public void sendLocation(double x, double y)
    {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(connectionURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        portalAPI = retrofit.create(PortalAPI.class);

        final UpdateLocation ul = new UpdateLocation(Data.MissionData.HardwareID, String.valueOf(x), String.valueOf(y));

        Call<UpdateLocation> call = portalAPI.createPost(ul);

        call.enqueue(new Callback<UpdateLocation>() {
            @Override
            //if connection received response
            public void onResponse(Call<UpdateLocation> call, Response<UpdateLocation> response) {

                // A non-2xx status is logged with its code and dropped; the location is not
                // resent.
                if (!response.isSuccessful()) {
                    Log.println(Log.ERROR, "Response", "Error Code: " + response.code());
                    return;
                } else {
                    Log.println(Log.ASSERT, "Success", "Location Successfully Updated");
                }

            }

            // Network and conversion errors end here with no log and no retry.
            @Override
            //if connection did not receive response
            public void onFailure(Call<UpdateLocation> call, Throwable t) {
            }
        });
    }
}
