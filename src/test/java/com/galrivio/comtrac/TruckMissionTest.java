/*
 * Drives the truck mission screens under Robolectric and checks two results: the state they leave
 * in Data's static fields, and the mission the app posts to the portal stub. The screens run from
 * the landing screen through the military or civilian form, the load categories and the
 * destination to the summary. walkToSummary strings them together by opening each Intent the
 * previous screen started, and enterCount saves one load category at a time. Because Data is
 * shared static state, every test starts from a cleared mission, and a test that walks twice
 * clears it again in between. The expected counts follow one rule: a category's count is the
 * product of its three entries with any zero left out, so 4, 0 and 2 give 8.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.galrivio.comtrac.datas.Data;
import com.galrivio.comtrac.rest.mission.Commodities;
import com.galrivio.comtrac.rest.startup.Parish;
import com.galrivio.comtrac.views.DestinationView;
import com.galrivio.comtrac.views.LandingView;
import com.galrivio.comtrac.views.MissionTypeView;
import com.galrivio.comtrac.views.truck.CivComMissionView;
import com.galrivio.comtrac.views.truck.CivComSummaryView;
import com.galrivio.comtrac.views.truck.CivilianLoadView;
import com.galrivio.comtrac.views.truck.MilComMissionView;
import com.galrivio.comtrac.views.truck.MilComSummaryView;
import com.galrivio.comtrac.views.truck.MilitaryLoadView;
import com.galrivio.comtrac.views.truck.view8.View8Other1;
import com.galrivio.comtrac.views.truck.view8.View8Other2;
import com.galrivio.comtrac.views.truck.view8.View8a;
import com.galrivio.comtrac.views.truck.view8.View8aIce;
import com.galrivio.comtrac.views.truck.view8.View8aMeals;
import com.galrivio.comtrac.views.truck.view8.View8aPPE;
import com.galrivio.comtrac.views.truck.view8.View8aTarps;
import com.galrivio.comtrac.views.truck.view8.View8aVentilators;
import com.galrivio.comtrac.views.truck.view8.View8b;
import com.galrivio.comtrac.views.truck.view8.View8bIce;
import com.galrivio.comtrac.views.truck.view8.View8bMeals;
import com.galrivio.comtrac.views.truck.view8.View8bPPE;
import com.galrivio.comtrac.views.truck.view8.View8bTarps;
import com.galrivio.comtrac.views.truck.view8.View8bVentilators;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TruckMissionTest {

    /**
     * Clears the mission first, because Data's static fields outlive any single activity and would
     * otherwise carry one test's entries into the next.
     */
    @Before
    public void startApp() throws Exception {
        AppTestSupport.clearMission();
        AppTestSupport.startApp();
    }

    /** Types three counts into a load category screen and saves it; returns the screen it opens. */
    static Intent enterCount(Activity category, int first, int second, int third, int save, String... counts) {
        type(category, first, counts[0]);
        type(category, second, counts[1]);
        type(category, third, counts[2]);
        click(category, save);
        // The caller opens the returned Intent itself. A screen that refuses the counts starts
        // nothing, so the result is then null, which the too-large test relies on.
        return next(category);
    }

    /** Walks from the landing screen through a truck mission with water and tarps to its summary. */
    static Activity walkToSummary(boolean military) throws Exception {
        // The activity built by setupActivity serves only as the Context for the Intent that opens
        // the landing screen under test.
        Activity landing = open(new Intent(Robolectric.setupActivity(LandingView.class), LandingView.class));
        click(landing, R.id.v2_btn_1);
        Activity missionType = open(next(landing));
        click(missionType, R.id.v3_btn_1);
        Activity rank = open(next(missionType));
        // v5button leads to the military form and v5button2 to the civilian one, as the two
        // branches below expect.
        click(rank, military ? R.id.v5button : R.id.v5button2);
        Activity form = open(next(rank));
        // The military form needs five dropdowns plus driver name and mission number. The civilian
        // form has three dropdowns, and its "Other" assignment type leaves the mission number as
        // plain "77" later on.
        if (military) {
            pick(form, R.id.v6_s_MACOM, "JTF Gator");
            pick(form, R.id.v6_s_Assigned_unit, "769th BEB");
            pick(form, R.id.v6_s_Vehicle_Type, "LMTV");
            pick(form, R.id.v6_et_Rank, "SGT");
            pick(form, R.id.v6_Mission_Assignment_type, "TMR");
            type(form, R.id.v6_et_Driver_Name, "Smith");
            type(form, R.id.v6_et_mission_Number, "42");
            click(form, R.id.v6_btn_1);
        } else {
            pick(form, R.id.v7_et_truck_type, "Box Truck");
            pick(form, R.id.v7_et_refrigerated, "Yes");
            pick(form, R.id.v7_et_mission_assignment_type, "Other");
            type(form, R.id.v7_et_driver_name, "Ann Lee");
            type(form, R.id.v7_et_mission_Number, "77");
            click(form, R.id.v7_btn_1);
        }
        Activity load = open(next(form));
        click(load, military ? R.id.v8button_water : R.id.v8a_button_water);
        Activity water = open(next(load));
        // Saving a category returns to the load menu as a new screen, so load is reassigned and
        // the next button is clicked on that one. Water entries 2, 3 and 4 give a count of 24.
        load = open(military
                ? enterCount(water, R.id.v8_a_water_et_1, R.id.v8_a_water_et_2, R.id.v8_a_water_et_3, R.id.v8_a_water_btn_1, "2", "3", "4")
                : enterCount(water, R.id.v8_b_editText, R.id.v8_b_editText2, R.id.v8_b_editText3, R.id.v8_b_water_btn, "2", "3", "4"));
        // Tarp entries 1, 0 and 5 give a count of 5, not 0, because the zero is left out of the
        // product.
        click(load, military ? R.id.v8button_tarps : R.id.v8a_button_tarps);
        Activity tarps = open(next(load));
        load = open(military
                ? enterCount(tarps, R.id.v8_a_tarp_et_1, R.id.v8_a_tarp_et_2, R.id.v8_a_tarp_et_3, R.id.v8_a_tarp_btn_1, "1", "0", "5")
                : enterCount(tarps, R.id.v8_b_tarp_et_1, R.id.v8_b_tarp_et_2, R.id.v8_b_tarp_et_3, R.id.v8_b_tarp_btn_1, "1", "0", "5"));
        // Submit asks whether more cargo follows, and answering no moves on to the destination
        // screen instead of back to the load menu.
        click(load, military ? R.id.v8button_submit : R.id.v8a_button_submit);
        AppTestSupport.answer(DialogInterface.BUTTON_NEGATIVE);
        Activity destination = open(next(load));
        // The parish is picked first because the departure spinner then holds only that parish's
        // points.
        pick(destination, R.id.v18_et_parish_1, "Orleans");
        pick(destination, R.id.v18_departure_location, "Superdome");
        type(destination, R.id.v18_destination_location, "Shelter 4");
        click(destination, R.id.v18_submit);
        // Returns the open summary screen, military or civilian according to the rank button
        // chosen above.
        return open(next(destination));
    }

    @Test
    public void militaryAndCivilianTruckMissionsEnteredThroughTheScreensReachThePortal() throws Exception {
        Activity summary = walkToSummary(true);
        type(summary, R.id.v11_et_comments, "Gate 3");
        click(summary, R.id.v11_btn_2);
        AppTestSupport.signIn(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        // The submit finishes in the background, so the test idles until the portal holds this
        // phone's mission and the app has stored the identifier the portal assigns.
        AppTestSupport.idleUntil(() -> AppTestSupport.portalMission() != null && Data.MissionData.missionIdentifier != null);
        JsonObject mission = AppTestSupport.portalMission();
        assertEquals("JTF Gator", mission.get("TaskForce").getAsString());
        assertEquals("769th BEB", mission.get("Unit").getAsString());
        assertEquals("LMTV", mission.get("TruckType").getAsString());
        // The mission number joins the assignment type and the typed number as "TMR# 42", and the
        // driver name below puts the rank before the name.
        assertEquals("TMR# 42", mission.get("MissionNumber").getAsString());
        assertEquals("Superdome", mission.get("Departure").getAsString());
        assertEquals("Shelter 4", mission.get("Destination").getAsString());
        assertEquals("Gate 3", mission.get("Comment").getAsString());
        JsonObject truck = mission.getAsJsonObject("CommodityTruck");
        assertEquals("SGT Smith", truck.get("DriverName").getAsString());
        // Commodities keep the order in which the categories were saved, water before tarps, each
        // with the product of its entries.
        assertEquals("[{\"comm_name\":\"Water\",\"count\":24},{\"comm_name\":\"Tarps\",\"count\":5}]",
                truck.get("Commodities").toString());

        // Data still holds the military mission in static fields, so it is cleared and the app
        // started again before the civilian walk.
        AppTestSupport.clearMission();
        AppTestSupport.startApp();
        summary = walkToSummary(false);
        assertEquals("Other", text(summary, R.id.v12_tv_12));
        click(summary, R.id.v12_btn_2);
        AppTestSupport.signIn(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        AppTestSupport.idleUntil(() -> AppTestSupport.portalMission() != null);
        mission = AppTestSupport.portalMission();
        // A civilian mission has no MACOM, so the task force goes out as "N/A". With the "Other"
        // assignment type the number carries no prefix, and the refrigerated "Yes" reaches the
        // portal as a true IsRefrigerated.
        assertEquals("N/A", mission.get("TaskForce").getAsString());
        assertEquals("Box Truck", mission.get("TruckType").getAsString());
        assertEquals("77", mission.get("MissionNumber").getAsString());
        assertEquals("Civ", mission.get("MissionRank").getAsString());
        assertTrue(mission.getAsJsonObject("CommodityTruck").get("IsRefrigerated").getAsBoolean());
    }

    @Test
    public void militaryFormOffersOnlyTheMacomsUnitsAndMilitaryVehicles() {
        MilComMissionView form = Robolectric.setupActivity(MilComMissionView.class);
        // Picking a MACOM fills the unit spinner with only that MACOM's units, while the vehicle
        // spinner offers only military vehicles.
        pick(form, R.id.v6_s_MACOM, "JTF Cypress");
        Spinner units = form.findViewById(R.id.v6_s_Assigned_unit);
        assertEquals(2, units.getCount());
        assertEquals("225th EN BDE", units.getAdapter().getItem(1).toString());
        Spinner vehicles = form.findViewById(R.id.v6_s_Vehicle_Type);
        assertEquals(3, vehicles.getCount());
        assertEquals("HEMTT", vehicles.getAdapter().getItem(1).toString());
        assertEquals("LMTV", vehicles.getAdapter().getItem(2).toString());

        pick(form, R.id.v6_s_Assigned_unit, "225th EN BDE");
        pick(form, R.id.v6_s_Vehicle_Type, "HEMTT");
        pick(form, R.id.v6_et_Rank, "CPT");
        pick(form, R.id.v6_Mission_Assignment_type, "Other");
        type(form, R.id.v6_et_Driver_Name, "Ray");
        type(form, R.id.v6_et_mission_Number, "9");
        // Saving stores the picks in Data.MissionData, puts the rank "CPT" before the driver name,
        // and opens the military load menu.
        click(form, R.id.v6_btn_1);
        assertEquals("JTF Cypress", Data.MissionData.MACOM);
        assertEquals("225th EN BDE", Data.MissionData.AssignedUnit);
        assertEquals("CPT Ray", Data.MissionData.DriverName);
        assertEquals("9", Data.MissionData.MissionNumber);
        assertEquals(MilitaryLoadView.class.getName(), className(next(form)));
    }

    @Test
    public void missionFormsRequireEveryDropdownThenDriverNameAndMissionNumber() {
        MilComMissionView military = Robolectric.setupActivity(MilComMissionView.class);
        // Every dropdown but the assigned unit is picked and both text fields are filled, so the
        // refusal can only come from the missing dropdown.
        pick(military, R.id.v6_s_MACOM, "JTF Gator");
        pick(military, R.id.v6_s_Vehicle_Type, "LMTV");
        pick(military, R.id.v6_et_Rank, "SGT");
        pick(military, R.id.v6_Mission_Assignment_type, "TMR");
        type(military, R.id.v6_et_Driver_Name, "Smith");
        type(military, R.id.v6_et_mission_Number, "42");
        click(military, R.id.v6_btn_1);
        assertEquals("Please select an item for all dropdowns.", toast());
        assertNull(next(military));
        // With all dropdowns now set, emptying the mission number moves the refusal to the text
        // check, which runs only after the dropdown check passes.
        pick(military, R.id.v6_s_Assigned_unit, "769th BEB");
        type(military, R.id.v6_et_mission_Number, "");
        click(military, R.id.v6_btn_1);
        assertEquals("Please fill out driver name and mission number.", toast());
        assertNull(next(military));

        CivComMissionView civilian = Robolectric.setupActivity(CivComMissionView.class);
        // The civilian form leaves its assignment type unpicked and is refused with the same
        // toast.
        pick(civilian, R.id.v7_et_truck_type, "Box Truck");
        pick(civilian, R.id.v7_et_refrigerated, "No");
        type(civilian, R.id.v7_et_driver_name, "Ann Lee");
        type(civilian, R.id.v7_et_mission_Number, "5");
        click(civilian, R.id.v7_btn_1);
        assertEquals("Please select an item for all dropdowns.", toast());
        assertNull(next(civilian));
    }

    @Test
    public void civilianFormOffersCivilianVehiclesAndStoresNoMacom() {
        CivComMissionView form = Robolectric.setupActivity(CivComMissionView.class);
        Spinner vehicles = form.findViewById(R.id.v7_et_truck_type);
        assertEquals(3, vehicles.getCount());
        pick(form, R.id.v7_et_truck_type, "Tractor Trailer");
        pick(form, R.id.v7_et_refrigerated, "No");
        pick(form, R.id.v7_et_mission_assignment_type, "MA");
        type(form, R.id.v7_et_driver_name, "Ann Lee");
        type(form, R.id.v7_et_mission_Number, "12");
        click(form, R.id.v7_btn_1);
        // Saving a civilian form writes "N/A" for MACOM and unit, prefixes the number with the
        // "MA" assignment type as "MA# 12", and stores "No" as a false refrigerated flag.
        assertEquals("N/A", Data.MissionData.MACOM);
        assertEquals("N/A", Data.MissionData.AssignedUnit);
        assertEquals("MA# 12", Data.MissionData.MissionNumber);
        assertFalse(Data.LoadSummary.isRefrigerated);
        assertEquals(CivilianLoadView.class.getName(), className(next(form)));
    }

    @Test
    public void loadCategoryMultipliesItsEntriesAndReplacesItsCount() {
        View8a water = Robolectric.setupActivity(View8a.class);
        // With only one of the three boxes filled, save is refused with a toast and nothing opens.
        type(water, R.id.v8_a_water_et_1, "4");
        click(water, R.id.v8_a_water_btn_1);
        assertEquals("Fill in all boxes", toast());
        assertNull(next(water));

        // Entries 4, 0 and 2 show 8 on the screen: the zero is skipped rather than making the
        // whole product 0.
        enterCount(water, R.id.v8_a_water_et_1, R.id.v8_a_water_et_2, R.id.v8_a_water_et_3, R.id.v8_a_water_btn_1, "4", "0", "2");
        assertEquals("8", text(water, R.id.v8_a_water_tv_5));
        // A new water screen saves 3 × 3 × 3 = 27. The list still has a single entry, so the
        // earlier water count was replaced rather than a second water entry added.
        water = Robolectric.setupActivity(View8a.class);
        Intent menu = enterCount(water, R.id.v8_a_water_et_1, R.id.v8_a_water_et_2, R.id.v8_a_water_et_3, R.id.v8_a_water_btn_1, "3", "3", "3");
        assertEquals(MilitaryLoadView.class.getName(), className(menu));
        assertEquals(1, Data.LoadSummary.commodities.size());
        assertEquals(27, Data.getComCount("Water"));
    }

    @Test
    public void countTooLargeForAnIntIsRefusedOnEveryLoadScreen() {
        // Each row gives a load screen class, its three entry fields and its save button. The rows
        // cover the View8a military screens, the View8b civilian screens and both "other" screens.
        Object[][] screens = {
                {View8a.class, R.id.v8_a_water_et_1, R.id.v8_a_water_et_2, R.id.v8_a_water_et_3, R.id.v8_a_water_btn_1},
                {View8aIce.class, R.id.v8_a_ice_et_1, R.id.v8_a_ice_et_2, R.id.v8_a_ice_et_3, R.id.v8_a_ice_btn_1},
                {View8aMeals.class, R.id.v8_a_meals_et_1, R.id.v8_a_meals_et_2, R.id.v8_a_meals_et_3, R.id.v8_a_meals_btn_1},
                {View8aPPE.class, R.id.v8_a_other1_et_1, R.id.v8_a_other1_et_2, R.id.v8_a_other1_et_3, R.id.v8_a_other1_btn_1},
                {View8aTarps.class, R.id.v8_a_tarp_et_1, R.id.v8_a_tarp_et_2, R.id.v8_a_tarp_et_3, R.id.v8_a_tarp_btn_1},
                {View8aVentilators.class, R.id.v8_a_other2_et_1, R.id.v8_a_other2_et_2, R.id.v8_a_other2_et_3, R.id.v8_a_other2_btn_1},
                {View8b.class, R.id.v8_b_editText, R.id.v8_b_editText2, R.id.v8_b_editText3, R.id.v8_b_water_btn},
                {View8bIce.class, R.id.v8_b_ice_et_1, R.id.v8_b_ice_et_2, R.id.v8_b_ice_et_3, R.id.v8_b_ice_btn_1},
                {View8bMeals.class, R.id.v8_b_meals_et_1, R.id.v8_b_meals_et_2, R.id.v8_b_meals_et_3, R.id.v8_b_meals_btn_1},
                {View8bPPE.class, R.id.v8_b_other1_et_1, R.id.v8_b_other1_et_2, R.id.v8_b_other1_et_3, R.id.v8_b_other1_btn_1},
                {View8bTarps.class, R.id.v8_b_tarp_et_1, R.id.v8_b_tarp_et_2, R.id.v8_b_tarp_et_3, R.id.v8_b_tarp_btn_1},
                {View8bVentilators.class, R.id.v8_b_other2_et_1, R.id.v8_b_other2_et_2, R.id.v8_b_other2_et_3, R.id.v8_b_other2_btn_1},
                {View8Other1.class, R.id.v8other1_et_1, R.id.v8other1_et_2, R.id.v8other1_et_3, R.id.v8other1_btn_1},
                {View8Other2.class, R.id.v8other2_et_1, R.id.v8other2_et_2, R.id.v8other2_et_3, R.id.v8other2_btn_1}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity category = Robolectric.setupActivity((Class<? extends Activity>) screen[0]);
            // 99999999999 is above the int maximum of 2147483647, so each screen refuses it,
            // starts nothing and puts the error on its third field.
            assertNull(enterCount(category, (int) screen[1], (int) screen[2], (int) screen[3], (int) screen[4],
                    "99999999999", "99999999999", "99999999999"));
            assertEquals("Number is too large", ((EditText) category.findViewById((int) screen[3])).getError().toString());
        }
        // No refused screen may have saved anything into the shared commodity list.
        assertTrue(Data.LoadSummary.commodities.isEmpty());
    }

    @Test
    public void tarpsAndMasksReplaceTheirEntryWhateverStandsBeforeIt() {
        // A water entry stands first, so tarps and masks are not at the head of the list when they
        // replace their own entries.
        Data.LoadSummary.commodities.add(new Commodities("Water", 6, null));
        // Tarps are saved twice, and only the second round's 2 × 2 × 2 = 8 should remain.
        for (int round = 1; round <= 2; round++) {
            View8aTarps tarps = Robolectric.setupActivity(View8aTarps.class);
            enterCount(tarps, R.id.v8_a_tarp_et_1, R.id.v8_a_tarp_et_2, R.id.v8_a_tarp_et_3, R.id.v8_a_tarp_btn_1, "2", "2", String.valueOf(round));
        }
        // The PPE screen saves under the name "Masks"; its second round gives 5 × 1 × 2 = 10 and
        // replaces the first round's 5.
        for (int round = 1; round <= 2; round++) {
            View8aPPE masks = Robolectric.setupActivity(View8aPPE.class);
            enterCount(masks, R.id.v8_a_other1_et_1, R.id.v8_a_other1_et_2, R.id.v8_a_other1_et_3, R.id.v8_a_other1_btn_1, "5", "1", String.valueOf(round));
        }
        // Three entries (water, tarps, masks) show that each category replaced its earlier entry
        // instead of adding another.
        assertEquals(3, Data.LoadSummary.commodities.size());
        assertEquals(8, Data.getComCount("Tarps"));
        assertEquals(10, Data.getComCount("Masks"));
    }

    @Test
    public void otherCategoryRecordsTheChosenTypeAndKind() {
        View8Other1 other = Robolectric.setupActivity(View8Other1.class);
        // Saving with no commodity type picked is refused with a toast before any counts are read.
        click(other, R.id.v8other1_btn_1);
        assertEquals("Please select a commodity type", toast());

        // Water is added first, so the entry saved below lands at index 1.
        Data.LoadSummary.commodities.add(new Commodities("Water", 6, null));
        pick(other, R.id.v8other1_s_comtypes, "Cots");
        Spinner kinds = other.findViewById(R.id.v8other1_s_comkinds);
        assertEquals(3, kinds.getCount());
        pick(other, R.id.v8other1_s_comkinds, "Medical");
        // Entries 2, 5 and 1 give 10, stored under the picked type as its name along with the
        // picked kind.
        Intent menu = enterCount(other, R.id.v8other1_et_1, R.id.v8other1_et_2, R.id.v8other1_et_3, R.id.v8other1_btn_1, "2", "5", "1");
        assertEquals(MilitaryLoadView.class.getName(), className(menu));
        Commodities cots = Data.LoadSummary.commodities.get(1);
        assertEquals("Cots", cots.getComm_name());
        assertEquals("Medical", cots.getKind());
        assertEquals(10, cots.getCount());
        // The other count is 10 from the cots alone; it grows to 13 once the civilian screen adds
        // generators.
        assertEquals(10, Data.getOtherCount());

        // No kind is picked on the civilian "other" screen, so its entry keeps a null kind, and
        // saving leads back to the civilian load menu.
        View8Other2 civilian = Robolectric.setupActivity(View8Other2.class);
        pick(civilian, R.id.v8other2_s_comtypes, "Generators");
        menu = enterCount(civilian, R.id.v8other2_et_1, R.id.v8other2_et_2, R.id.v8other2_et_3, R.id.v8other2_btn_1, "3", "1", "1");
        assertEquals(CivilianLoadView.class.getName(), className(menu));
        assertNull(Data.LoadSummary.commodities.get(2).getKind());
        // Generators add 3 × 1 × 1 = 3 to the cots' 10, giving 13.
        assertEquals(13, Data.getOtherCount());
    }

    @Test
    public void submitAsksWhetherMoreCargoFollows() {
        MilitaryLoadView military = Robolectric.setupActivity(MilitaryLoadView.class);
        click(military, R.id.v8button_submit);
        // A yes to the more-cargo question reopens the military load menu so that another category
        // can be added.
        AppTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MilitaryLoadView.class.getName(), className(next(military)));
    }

    @Test
    public void destinationOffersTheParishsPointsAndOpensTheSummary() {
        // The SummaryType extra decides which summary the destination screen opens;
        // "MilitaryTruck" leads to the military summary checked below.
        DestinationView destination = Robolectric.buildActivity(DestinationView.class,
                new Intent().putExtra("SummaryType", "MilitaryTruck")).setup().get();
        // Jefferson has a single departure point, which ends up selected without a pick of its
        // own.
        pick(destination, R.id.v18_et_parish_1, "Jefferson");
        Spinner departures = destination.findViewById(R.id.v18_departure_location);
        assertEquals(1, departures.getCount());
        assertEquals("Alario Center", departures.getSelectedItem().toString());

        click(destination, R.id.PlannedDepartureDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 11 is the twelfth month and shows as "Dec" in the
        // field.
        date.updateDate(2026, 11, 24);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that the picker's result has reached the field before it is
        // read.
        AppTestSupport.idle();
        assertEquals("24-Dec-2026", text(destination, R.id.PlannedDepartureDate));
        click(destination, R.id.ETATime);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        type(destination, R.id.v18_destination_location, "Shelter 9");
        click(destination, R.id.v18_submit);
        assertEquals("Alario Center", Data.MissionData.Departure);
        assertEquals("Shelter 9", Data.MissionData.Destination);
        // The planned departure holds the picked date followed by a time part, and the ETA ends
        // with the picked time plus seconds.
        assertTrue(Data.MissionData.PlannedDeparture.startsWith("24-Dec-2026 "));
        assertTrue(Data.MissionData.ETA.endsWith(" 14:30:00"));
        assertEquals(MilComSummaryView.class.getName(), className(next(destination)));

        // A parish added straight to the dropdown lists has no departure points, so the departure
        // spinner stays empty and submit is refused.
        Data.dropdowns.getParish().add(new Gson().fromJson("{\"NAME\":\"Plaquemines\",\"PARISH_CODE\":\"75\"}", Parish.class));
        destination = Robolectric.buildActivity(DestinationView.class,
                new Intent().putExtra("SummaryType", "MilitaryTruck")).setup().get();
        pick(destination, R.id.v18_et_parish_1, "Plaquemines");
        click(destination, R.id.v18_submit);
        assertEquals("Please select a departure location.", toast());
        assertNull(next(destination));
    }

    /** The state the truck screens leave behind for a summary. */
    private static void enteredTruckMission() {
        // Sets the fields the truck screens would fill, so the summary tests start without walking
        // through them: a civilian box truck carrying water, tarps and medical cots.
        Data.MissionData.MissionType = "Com";
        Data.MissionData.Rank = "Civ";
        Data.MissionData.MACOM = "N/A";
        Data.MissionData.VehicleType = "Box Truck";
        Data.MissionData.DriverName = "Ann Lee";
        Data.MissionData.MissionNumber = "77";
        Data.LoadSummary.commodities.add(new Commodities("Water", 24, null));
        Data.LoadSummary.commodities.add(new Commodities("Tarps", 5, null));
        Data.LoadSummary.commodities.add(new Commodities("Cots", 10, "Medical"));
    }

    @Test
    public void summaryShowsTheLoadAndEditRestarts() {
        enteredTruckMission();
        MilComSummaryView summary = Robolectric.setupActivity(MilComSummaryView.class);
        // Each summary field shows its category's count. A category with no entry shows 0, and the
        // cots appear as an other count of 10.
        assertEquals("Box Truck", text(summary, R.id.v11_tv_8));
        assertEquals("24", text(summary, R.id.v11_tv_24));
        assertEquals("5", text(summary, R.id.v11_tv_28));
        assertEquals("0", text(summary, R.id.v11_tv_30));
        assertEquals("10", text(summary, R.id.v11_tv_35));

        // Edit clears the mission fields and the load, then restarts at the mission type screen.
        click(summary, R.id.v11_btn_1);
        assertNull(Data.MissionData.MissionNumber);
        assertTrue(Data.LoadSummary.commodities.isEmpty());
        assertEquals(MissionTypeView.class.getName(), className(next(summary)));
    }

    @Test
    public void refusedSignInStillSubmitsAndReturnsToLanding() throws Exception {
        enteredTruckMission();
        // A refused sign-in still sends the mission, which the portal stores under this phone with
        // its number. The mission is then cleared and the civilian summary is tried the same way.
        AppTestSupport.submitRefused(Robolectric.setupActivity(MilComSummaryView.class), R.id.v11_btn_2);
        assertEquals("77", AppTestSupport.portalMission().get("MissionNumber").getAsString());
        AppTestSupport.clearMission();
        AppTestSupport.submitRefused(Robolectric.setupActivity(CivComSummaryView.class), R.id.v12_btn_2);
    }

    @Test
    public void networkLostWhileSubmittingReportsTheFailedSubmit() throws Exception {
        enteredTruckMission();
        // The same check runs on both summaries, civilian and military, with the connection lost
        // during each one's submit.
        AppTestSupport.networkLostWhileSubmitting(Robolectric.setupActivity(CivComSummaryView.class), R.id.v12_btn_2);
        AppTestSupport.networkLostWhileSubmitting(Robolectric.setupActivity(MilComSummaryView.class), R.id.v11_btn_2);
    }

    @Test
    public void unreachablePortalSubmitsNothing() throws Exception {
        enteredTruckMission();
        CivComSummaryView summary = Robolectric.setupActivity(CivComSummaryView.class);
        // The portal is stopped after the summary opens but before submit, so the send meets a
        // closed server. The app shows a toast, stays on the summary, and the portal holds no
        // mission.
        AppTestSupport.stopPortal();
        click(summary, R.id.v12_btn_2);
        AppTestSupport.signIn(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        AppTestSupport.idleUntil(() -> toast() != null);
        assertEquals("Cannot connect to server.", toast());
        assertNull(next(summary));
        assertNull(AppTestSupport.portalMission());
    }
}
