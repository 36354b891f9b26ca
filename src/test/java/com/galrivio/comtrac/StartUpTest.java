package com.galrivio.comtrac;

import static com.galrivio.comtrac.AppTestSupport.HARDWARE_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.galrivio.comtrac.datas.Data;
import com.galrivio.comtrac.rest.mission.Commodities;
import com.galrivio.comtrac.rest.mission.CommodityTruck;
import com.galrivio.comtrac.rest.mission.Mission;
import com.galrivio.comtrac.rest.mission.MissionSummary;
import com.galrivio.comtrac.rest.startup.DropDowns;
import com.galrivio.comtrac.views.LandingView;
import com.galrivio.comtrac.views.SplashScreen;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * One load of 12 "Water" with the refrigerated flag set, plus mission number "TMR# 42" and the
     * event code each test chooses.
     */
    static Mission truckMission(int eventCode) {
        List<Commodities> load = new ArrayList<>(Arrays.asList(new Commodities("Water", 12, null)));
        return new Mission(new CommodityTruck(load, "SGT Smith", 5551234L, "T-7", true), "JTF Gator", "256th IBCT",
                "LMTV", "Superdome", "Shelter 4", "2026-12-12 08:00", "2026-12-12 10:00", eventCode, "Com", "Mil",
                "", "", "", null, 0, 0, "", "TMR# 42", HARDWARE_ID, null);
    }

    @Test
    public void startUpLoadsTheListsAndThePhonesStoredMission() throws Exception {
        // Posted before start, so startup has a stored mission to load.
        AppTestSupport.api().createPost(new MissionSummary(truckMission(1003))).execute();

        Intent landing = AppTestSupport.startApp();

        assertEquals(LandingView.class.getName(), landing.getComponent().getClassName());
        assertEquals(2, Data.dropdowns.getMacom().size());
        assertEquals("TMR# 42", Data.MissionData.MissionNumber);
        assertEquals("Com", Data.MissionData.MissionType);
        assertNotNull(Data.MissionData.missionIdentifier);
        assertEquals("Water", Data.LoadSummary.commodities.get(0).getComm_name());
        // The count comes from the loaded load: 12 for "Water".
        assertEquals(12, Data.getComCount("Water"));
        assertTrue(Data.LoadSummary.isRefrigerated);
        assertEquals(1003, Data.MissionData.EventCode);
        Activity screen = AppTestSupport.open(landing);
        // The landing title follows the mission's event, and 1003 shows "Flood Relief".
        assertEquals("Flood Relief", ((TextView) screen.findViewById(R.id.app_title)).getText().toString());
        AppTestSupport.clearMission();
    }

    @Test
    public void storedTruckWithoutALoadStartsWithAnEmptyLoad() throws Exception {
        Mission mission = truckMission(1002);
        // With a null load, startup still yields counts of 0 rather than failing.
        mission.getCommodityTruck().setCommodities(null);
        AppTestSupport.api().createPost(new MissionSummary(mission)).execute();
        AppTestSupport.startApp();
        assertEquals(0, Data.getComCount("Water"));
        assertEquals(0, Data.getOtherCount());
        AppTestSupport.clearMission();
    }

    @Test
    public void phoneWithoutMissionGetsClearedStateAndTheFirstActiveEvent() throws Exception {
        AppTestSupport.clearMission();
        // Set after clearing, so the test can see startup reset them to null.
        Data.MissionData.MissionNumber = "TMR# 1";
        Data.MissionData.missionIdentifier = "M-0";

        Activity screen = AppTestSupport.open(AppTestSupport.startApp());

        assertNull(Data.MissionData.MissionNumber);
        assertNull(Data.MissionData.missionIdentifier);
        assertTrue(Data.LoadSummary.commodities.isEmpty());
        // With no mission, the first active event, 1002, is chosen and titled "Hurricane Relief".
        assertEquals(1002, Data.MissionData.EventCode);
        assertEquals("Hurricane Relief", ((TextView) screen.findViewById(R.id.app_title)).getText().toString());
    }

    @Test
    public void permissionsAskedAtStartMoveOnOnceGranted() throws Exception {
        AppTestSupport.portal();
        // Reset so that the wait below sees this start's load and not an earlier one.
        Data.hasData = false;
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        AppTestSupport.idleUntil(() -> Data.hasData);
        // Taken here so the later next call returns the landing intent.
        AppTestSupport.next(splash); // the permission dialog
        assertFalse(splash.isFinishing());

        int[] granted = new int[asked.length];
        // Only the first permission is granted, and the splash stays open.
        Arrays.fill(granted, PackageManager.PERMISSION_DENIED);
        granted[0] = PackageManager.PERMISSION_GRANTED;
        splash.onRequestPermissionsResult(1, asked, granted);
        assertFalse(splash.isFinishing());

        // With every permission granted, both in the shadow and in the callback, the splash starts
        // the landing screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(1, asked, granted);

        assertEquals(LandingView.class.getName(), AppTestSupport.next(splash).getComponent().getClassName());
    }

    @Test
    public void unreachablePortalAtStartSaysSoAndOpensNoLanding() throws Exception {
        // With the portal stopped before the splash starts, the list load fails and the toast
        // appears.
        AppTestSupport.stopPortal();
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AppTestSupport.idleUntil(() -> ShadowToast.showedToast("Drop Downs were not loaded. Please Reload the App."));
        assertTrue(ShadowToast.showedToast("Drop Downs were not loaded. Please Reload the App."));
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(1, asked, granted);
        // Even with every permission granted, the splash does not finish without the lists.
        assertFalse(splash.isFinishing());
        // Restarts the portal for the tests that follow.
        AppTestSupport.portal();
    }

    @Test
    public void noActiveEventFallsBackTo1001() {
        // The only event is inactive, so the first current event falls back to 1001.
        Data.dropdowns = new Gson().fromJson("{\"Events\":[{\"Event_Code\":7,\"Event_Title\":\"Old\",\"IsActive\":false}]}",
                DropDowns.class);
        assertEquals(1001, Data.getFirstCurrentEvent());
    }
}
