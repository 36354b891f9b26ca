/*
 * Drives bus missions through the app's screens under Robolectric and checks what reaches the
 * portal and Data's static fields. walkToSummary taps from the landing screen through mission
 * type, rank, the military or civilian form, and the load and destination screens, opening each
 * next activity from the intent the previous one started so extras travel as on a phone. Other
 * tests open one screen, some after enteredBusMission has set the fields the bus screens would
 * leave, to check validation, parsing, the summary and failed submits. Each test starts from a
 * cleared portal mission and a fresh app start.
 */
package com.galrivio.comtrac;

import static com.galrivio.comtrac.AppTestSupport.className;
import static com.galrivio.comtrac.AppTestSupport.click;
import static com.galrivio.comtrac.AppTestSupport.next;
import static com.galrivio.comtrac.AppTestSupport.open;
import static com.galrivio.comtrac.AppTestSupport.pick;
import static com.galrivio.comtrac.AppTestSupport.text;
import static com.galrivio.comtrac.AppTestSupport.toast;
import static com.galrivio.comtrac.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.galrivio.comtrac.datas.Data;
import com.galrivio.comtrac.views.DestinationView;
import com.galrivio.comtrac.views.LandingView;
import com.galrivio.comtrac.views.MissionTypeView;
import com.galrivio.comtrac.views.bus.BusLoadView;
import com.galrivio.comtrac.views.bus.CivBusMissionView;
import com.galrivio.comtrac.views.bus.CivBusSummaryView;
import com.galrivio.comtrac.views.bus.MilBusMissionView;
import com.galrivio.comtrac.views.bus.MilBusSummaryView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusMissionTest {

    @Before
    public void startApp() throws Exception {
        // Clearing first keeps the start from loading a mission that an earlier test left on the
        // portal.
        AppTestSupport.clearMission();
        AppTestSupport.startApp();
    }

    /** Walks from the landing screen through a bus mission to its summary. */
    static Activity walkToSummary(boolean military) throws Exception {
        Activity landing = Robolectric.setupActivity(LandingView.class);
        click(landing, R.id.v2_btn_1);
        Activity missionType = open(next(landing));
        click(missionType, R.id.v3_btn_2);
        Activity rank = open(next(missionType));
        // The rank screen's first button leads to the military form and its second to the civilian
        // one.
        click(rank, military ? R.id.v14button : R.id.v14button2);
        Activity form = open(next(rank));
        if (military) {
            // Each text must be one the spinner offers, or pick fails the test.
            pick(form, R.id.v15_s_MACOM, "JTF Cypress");
            pick(form, R.id.v15_s_Assigned_unit, "225th EN BDE");
            pick(form, R.id.v15_s_Bus_Passenger_capacity, "44 Passengers");
            // The rank and driver name combine into "SSG Diaz", and "MA" with number 8 into "MA#
            // 8", as the portal check below expects.
            pick(form, R.id.v15_et_Rank, "SSG");
            pick(form, R.id.v15_Mission_Assignment_type, "MA");
            type(form, R.id.v15_et_Driver_Name, "Diaz");
            type(form, R.id.v15_et_mission_Number, "8");
            type(form, R.id.v15_et_Vehicle_Bumper_number, "B-12");
            click(form, R.id.v15button);
        } else {
            pick(form, R.id.v16_s_Busing_company, "Delta Transit");
            pick(form, R.id.v16_s_Bus_Passenger_capacity, "56 Passengers");
            // Choosing "Other" keeps the mission number bare, so 31 reaches the portal as "31".
            pick(form, R.id.v16_s_Mission_Assignment_type, "Other");
            type(form, R.id.v16_et_Driver_name, "Ann Lee");
            type(form, R.id.v16_et_Mission_number, "31");
            click(form, R.id.v16button);
        }
        Activity load = open(next(form));
        // 40 passengers, 3 special needs and 2 pets, within the 72-passenger limit that the load
        // test checks.
        type(load, R.id.v17editText, "40");
        type(load, R.id.v17editText2, "3");
        type(load, R.id.v17_editText3, "2");
        click(load, R.id.v17button);
        Activity destination = open(next(load));
        pick(destination, R.id.v18_et_parish_1, "Jefferson");
        type(destination, R.id.v18_destination_location, "Shelter 2");
        click(destination, R.id.v18_submit);
        // Returns whichever summary screen the destination opened, military or civilian.
        return open(next(destination));
    }

    @Test
    public void militaryAndCivilianBusMissionsEnteredThroughTheScreensReachThePortal() throws Exception {
        Activity summary = walkToSummary(true);
        click(summary, R.id.v19_SaveButton);
        // Saving opens the sign-in dialog, answered here with the admin pair.
        AppTestSupport.signIn(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        // Waits for both the portal's copy and Data's missionIdentifier, so the assertions and the
        // civilian run that follow see a finished submit.
        AppTestSupport.idleUntil(() -> AppTestSupport.portalMission() != null && Data.MissionData.missionIdentifier != null);
        JsonObject mission = AppTestSupport.portalMission();
        assertEquals("JTF Cypress", mission.get("TaskForce").getAsString());
        assertEquals("225th EN BDE", mission.get("Unit").getAsString());
        assertEquals("MA# 8", mission.get("MissionNumber").getAsString());
        assertEquals("Alario Center", mission.get("Departure").getAsString());
        assertEquals("Shelter 2", mission.get("Destination").getAsString());
        JsonObject bus = mission.getAsJsonObject("PassengerBus");
        assertEquals(40, bus.get("NumOfPassengers").getAsInt());
        assertEquals(3, bus.get("NumOfSpecNeeds").getAsInt());
        assertEquals(2, bus.get("NumOfPets").getAsInt());
        // "44 Passengers" was parsed to 44, and the military bus has no company, so "N/A" is sent.
        assertEquals(44, bus.get("MaxCapacity").getAsInt());
        assertEquals("N/A", bus.get("BusCompany").getAsString());
        assertEquals("SSG Diaz", bus.get("DriverName").getAsString());
        assertEquals("B-12", bus.get("BusID").getAsString());

        // Without clearing, the wait below would pass on the military mission the portal still
        // holds for this phone.
        AppTestSupport.clearMission();
        AppTestSupport.startApp();
        summary = walkToSummary(false);
        click(summary, R.id.v20_SaveButton);
        AppTestSupport.signIn(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        AppTestSupport.idleUntil(() -> AppTestSupport.portalMission() != null);
        mission = AppTestSupport.portalMission();
        // A civilian bus has no task force, so "N/A" is sent.
        assertEquals("N/A", mission.get("TaskForce").getAsString());
        assertEquals("31", mission.get("MissionNumber").getAsString());
        assertEquals("Delta Transit", mission.getAsJsonObject("PassengerBus").get("BusCompany").getAsString());
        assertEquals(56, mission.getAsJsonObject("PassengerBus").get("MaxCapacity").getAsInt());

        // Another start loads the posted mission back from the portal into Data, restoring the
        // driver and the company.
        AppTestSupport.startApp();
        assertEquals("Ann Lee", Data.MissionData.DriverName);
        assertEquals("Delta Transit", Data.MissionData.BusCompany);
    }

    @Test
    public void militaryBusFormOffersTheMacomsUnitsAndParsesTheCapacity() {
        MilBusMissionView form = Robolectric.setupActivity(MilBusMissionView.class);
        // Choosing this MACOM leaves three entries in the unit spinner.
        pick(form, R.id.v15_s_MACOM, "JTF Gator");
        Spinner units = form.findViewById(R.id.v15_s_Assigned_unit);
        assertEquals(3, units.getCount());
        pick(form, R.id.v15_s_Assigned_unit, "769th BEB");
        pick(form, R.id.v15_s_Bus_Passenger_capacity, "72 Passengers");
        pick(form, R.id.v15_et_Rank, "SGT");
        pick(form, R.id.v15_Mission_Assignment_type, "Other");
        type(form, R.id.v15_et_Driver_Name, "Smith");
        type(form, R.id.v15_et_mission_Number, "5");
        click(form, R.id.v15button);
        // "72 Passengers" parses to 72, and with "Other" the mission number stays "5". The rank is
        // prefixed to the driver and the company is "N/A".
        assertEquals(72, Data.LoadSummary.capacity);
        assertEquals("5", Data.MissionData.MissionNumber);
        assertEquals("SGT Smith", Data.MissionData.DriverName);
        assertEquals("JTF Gator", Data.MissionData.MACOM);
        assertEquals("769th BEB", Data.MissionData.AssignedUnit);
        assertEquals("N/A", Data.MissionData.BusCompany);
        Intent load = next(form);
        assertEquals(BusLoadView.class.getName(), className(load));
        // SummaryType is handed on by BusLoadView to the destination screen, as the load test
        // checks.
        assertEquals("MilitaryBus", load.getStringExtra("SummaryType"));
    }

    @Test
    public void civilianBusFormSortsItsListsAndStoresNoMacom() {
        CivBusMissionView form = Robolectric.setupActivity(CivBusMissionView.class);
        Spinner types = form.findViewById(R.id.v16_s_Mission_Assignment_type);
        // The assignment types are listed sorted, with "MA" at index 1 and "TMR" at index 3.
        assertEquals("MA", types.getAdapter().getItem(1));
        assertEquals("TMR", types.getAdapter().getItem(3));
        pick(form, R.id.v16_s_Busing_company, "Gulf Coast Charter");
        pick(form, R.id.v16_s_Bus_Passenger_capacity, "24 Passengers");
        pick(form, R.id.v16_s_Mission_Assignment_type, "TMR");
        type(form, R.id.v16_et_Driver_name, "Ann Lee");
        type(form, R.id.v16_et_Mission_number, "14");
        click(form, R.id.v16button);
        // "TMR" with number 14 gives "TMR# 14", whereas "Other" leaves the number bare.
        assertEquals("TMR# 14", Data.MissionData.MissionNumber);
        assertEquals("Gulf Coast Charter", Data.MissionData.BusCompany);
        assertEquals(24, Data.LoadSummary.capacity);
        assertEquals("N/A", Data.MissionData.MACOM);
        assertEquals("N/A", Data.MissionData.AssignedUnit);
        assertEquals("CivilianBus", next(form).getStringExtra("SummaryType"));
    }

    @Test
    public void busFormsRequireEveryDropdownThenDriverNameAndMissionNumber() {
        MilBusMissionView military = Robolectric.setupActivity(MilBusMissionView.class);
        pick(military, R.id.v15_s_MACOM, "JTF Gator");
        pick(military, R.id.v15_s_Bus_Passenger_capacity, "44 Passengers");
        pick(military, R.id.v15_et_Rank, "SGT");
        pick(military, R.id.v15_Mission_Assignment_type, "MA");
        type(military, R.id.v15_et_Driver_Name, "Smith");
        type(military, R.id.v15_et_mission_Number, "5");
        // The unit spinner is left unchosen, so the drop-down message comes first even though
        // every text field is filled.
        click(military, R.id.v15button);
        assertEquals("Please select an item for all dropdowns.", toast());
        assertNull(next(military));
        pick(military, R.id.v15_s_Assigned_unit, "769th BEB");
        // Now that every drop-down is chosen, clearing the driver name gives the second message.
        type(military, R.id.v15_et_Driver_Name, "");
        click(military, R.id.v15button);
        assertEquals("Please fill out driver name and mission number.", toast());
        assertNull(next(military));

        CivBusMissionView civilian = Robolectric.setupActivity(CivBusMissionView.class);
        // The capacity spinner is left unchosen here.
        pick(civilian, R.id.v16_s_Busing_company, "Delta Transit");
        pick(civilian, R.id.v16_s_Mission_Assignment_type, "TMR");
        type(civilian, R.id.v16_et_Driver_name, "Ann Lee");
        type(civilian, R.id.v16_et_Mission_number, "31");
        click(civilian, R.id.v16button);
        assertEquals("Please select an item for all dropdowns.", toast());
        assertNull(next(civilian));
    }

    @Test
    public void busLoadNeedsAllCountsAndAtMost72Passengers() {
        // Built with the SummaryType extra that a bus form would pass, so it can be handed on to
        // the destination screen.
        BusLoadView load = Robolectric.buildActivity(BusLoadView.class,
                new Intent().putExtra("SummaryType", "CivilianBus")).setup().get();
        type(load, R.id.v17editText, "30");
        click(load, R.id.v17button);
        assertEquals("Please input a value for all fields", toast());
        // The total shows 30 from the one field typed so far, without any submit.
        assertEquals("30", text(load, R.id.v17_textView_total));

        type(load, R.id.v17editText2, "1");
        type(load, R.id.v17_editText3, "0");
        // 73 is over the limit: the field shows its error at once, and the submit is refused with
        // the capacity message.
        type(load, R.id.v17editText, "73");
        assertEquals("Number must be less than 73", ((EditText) load.findViewById(R.id.v17editText)).getError().toString());
        click(load, R.id.v17button);
        assertEquals("You have exceeds Max capacity or have enter a negative capacity", toast());
        assertNull(next(load));
        // A value beyond int range gets the same field error.
        type(load, R.id.v17editText, "99999999999");
        assertEquals("Number must be less than 73", ((EditText) load.findViewById(R.id.v17editText)).getError().toString());

        type(load, R.id.v17editText, "72");
        // In another field, a value beyond int range is refused with "Number is too large"
        // instead.
        type(load, R.id.v17editText2, "99999999999");
        click(load, R.id.v17button);
        assertEquals("Number is too large", toast());
        assertNull(next(load));
        // 72 plus 1 plus 0 is accepted, so the sum of the three fields is not what is held to 72.
        type(load, R.id.v17editText2, "1");
        click(load, R.id.v17button);
        assertEquals(72, Data.LoadSummary.people);
        assertEquals(1, Data.LoadSummary.disablePeople);
        assertEquals(0, Data.LoadSummary.pets);
        Intent destination = next(load);
        assertEquals(DestinationView.class.getName(), className(destination));
        assertEquals("CivilianBus", destination.getStringExtra("SummaryType"));
    }

    /** The state the bus screens leave behind for a summary. */
    private static void enteredBusMission() {
        // A military bus, with MissionNumber already prefixed the way the forms store it.
        Data.MissionData.MissionType = "Bus";
        Data.MissionData.Rank = "Mil";
        Data.MissionData.MACOM = "JTF Gator";
        Data.MissionData.DriverName = "SGT Smith";
        Data.MissionData.MissionNumber = "TMR# 5";
        Data.MissionData.BusCompany = "N/A";
        Data.LoadSummary.people = 40;
        Data.LoadSummary.disablePeople = 3;
        Data.LoadSummary.pets = 2;
        Data.LoadSummary.capacity = 44;
    }

    @Test
    public void busSummaryShowsTheCountsAndEditRestarts() {
        enteredBusMission();
        CivBusSummaryView summary = Robolectric.setupActivity(CivBusSummaryView.class);
        assertEquals("N/A", text(summary, R.id.v20_tv_4));
        assertEquals("44", text(summary, R.id.v20_tv_8));
        assertEquals("40", text(summary, R.id.v20_tv_24));
        assertEquals("3", text(summary, R.id.v20_tv_26));
        assertEquals("2", text(summary, R.id.v20_tv_28));

        // Edit clears the entered mission and load data and restarts at the mission type screen.
        click(summary, R.id.v20_EditButton);
        assertNull(Data.MissionData.MissionNumber);
        assertEquals(0, Data.LoadSummary.people);
        assertEquals(MissionTypeView.class.getName(), className(next(summary)));
    }

    @Test
    public void refusedSignInStillSubmitsTheBusAndReturnsToLanding() throws Exception {
        enteredBusMission();
        // submitRefused answers with a non-admin pair, yet the mission is still posted, as the
        // passenger count on the portal shows.
        AppTestSupport.submitRefused(Robolectric.setupActivity(MilBusSummaryView.class), R.id.v19_SaveButton);
        assertEquals(40, AppTestSupport.portalMission().getAsJsonObject("PassengerBus").get("NumOfPassengers").getAsInt());
        // Cleared again so that submitRefused's wait for a portal mission is met only by the
        // civilian submit.
        AppTestSupport.clearMission();
        AppTestSupport.submitRefused(Robolectric.setupActivity(CivBusSummaryView.class), R.id.v20_SaveButton);
    }

    @Test
    public void networkLostWhileSubmittingReportsTheFailedBusSubmit() throws Exception {
        enteredBusMission();
        // networkLostWhileSubmitting replaces each summary's retrofit field, so both summary
        // classes need a field by that name.
        AppTestSupport.networkLostWhileSubmitting(Robolectric.setupActivity(MilBusSummaryView.class), R.id.v19_SaveButton);
        AppTestSupport.networkLostWhileSubmitting(Robolectric.setupActivity(CivBusSummaryView.class), R.id.v20_SaveButton);
    }

    @Test
    public void unreachablePortalSubmitsNoBus() throws Exception {
        enteredBusMission();
        CivBusSummaryView summary = Robolectric.setupActivity(CivBusSummaryView.class);
        // The portal is stopped after the summary is set up, so only the save meets an unreachable
        // portal. portalMission afterwards starts a fresh portal, which holds no mission.
        AppTestSupport.stopPortal();
        click(summary, R.id.v20_SaveButton);
        AppTestSupport.signIn(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        AppTestSupport.idleUntil(() -> toast() != null);
        assertEquals("Cannot connect to server.", toast());
        assertNull(next(summary));
        assertNull(AppTestSupport.portalMission());
    }
}
