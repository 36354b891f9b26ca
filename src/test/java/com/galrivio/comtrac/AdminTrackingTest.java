/*
 * Exercises the admin screen under Robolectric against the portal that AppTestSupport runs:
 * starting and ending tracking, location broadcasts reaching the portal, the landing screen's
 * admin sign-in, which buttons are enabled, and the return button. Fixes are injected as
 * broadcasts to MyLocationService. Results are read back from the portal, from Data's static
 * fields and from the screen. Because Data's fields are static and outlive a test, each test
 * begins from a cleared portal mission and a fresh app start.
 */
package com.galrivio.comtrac;

import static com.galrivio.comtrac.AppTestSupport.HARDWARE_ID;
import static com.galrivio.comtrac.AppTestSupport.click;
import static com.galrivio.comtrac.AppTestSupport.next;
import static com.galrivio.comtrac.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import com.galrivio.comtrac.datas.Data;
import com.galrivio.comtrac.datas.MyLocationService;
import com.galrivio.comtrac.rest.mission.MissionSummary;
import com.galrivio.comtrac.views.AdminView;
import com.galrivio.comtrac.views.LandingView;
import com.google.android.gms.location.LocationResult;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdminTrackingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startApp() throws Exception {
        // The mission is cleared before the start so SplashScreen loads no mission that an earlier
        // test left on the portal.
        AppTestSupport.clearMission();
        AppTestSupport.startApp();
    }

    /** The fused provider's broadcast to MyLocationService, carrying the fix given or none. */
    private void deliver(Location fix) {
        Intent update = new Intent(app, MyLocationService.class).setAction(MyLocationService.ACTION_PROCESS_UPDATE);
        // With no fix the intent carries no location result, so LocationResult.extractResult finds
        // none and MyLocationService returns before sending anything.
        if (fix != null) {
            update.putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(Arrays.asList(fix)));
        }
        app.sendBroadcast(update);
        // Runs the queued broadcast on the main looper so onReceive has happened before deliver
        // returns.
        AppTestSupport.idle();
    }

    private static Location fix(double latitude, double longitude) {
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        return fix;
    }

    @Test
    public void trackingSendsEachFixUntilMarkCompleteEndsTheMission() throws Exception {
        // The mission is posted straight to the portal, then the app is started again so
        // SplashScreen loads it into Data.
        AppTestSupport.api().createPost(new MissionSummary(StartUpTest.truckMission(1002))).execute();
        AppTestSupport.startApp();
        AdminView admin = AppTestSupport.openAdmin();
        assertEquals("Hurricane Relief", ((TextView) admin.findViewById(R.id.app_title)).getText().toString());
        // Mark complete stays disabled until tracking starts; starting tracking swaps the two
        // buttons.
        assertFalse(admin.findViewById(R.id.v21_button).isEnabled());

        click(admin, R.id.v21_button3);
        assertTrue(Data.MissionData.isTracking);
        assertFalse(admin.findViewById(R.id.v21_button3).isEnabled());
        assertTrue(admin.findViewById(R.id.v21_button).isEnabled());

        deliver(fix(29.95, -90.07));
        deliver(fix(29.99, -90.11));
        // Sends finish asynchronously and two fixes are queued, so this waits until the portal
        // holds the second one. MyLocationService sends longitude as x and latitude as y, hence y
        // is 29.99.
        AppTestSupport.idleUntil(() -> AppTestSupport.portal().position(HARDWARE_ID) != null
                && AppTestSupport.portal().position(HARDWARE_ID).get("y").getAsDouble() == 29.99);
        JsonObject position = AppTestSupport.portal().position(HARDWARE_ID);
        assertEquals(29.99, position.get("y").getAsDouble(), 0);
        assertEquals(-90.11, position.get("x").getAsDouble(), 0);
        // The screen shows latitude first, "29.99/-90.11", the reverse of the portal's x/y order.
        assertEquals("29.99/-90.11", ((TextView) admin.findViewById(R.id.textviewlocation)).getText().toString());

        // Mark complete ends the mission on the portal, clears the mission number and the location
        // text, and swaps the buttons back.
        click(admin, R.id.v21_button);
        AppTestSupport.idleUntil(() -> AppTestSupport.portalMission() == null);
        assertNull(AppTestSupport.portalMission());
        assertNull(Data.MissionData.MissionNumber);
        assertEquals("", ((TextView) admin.findViewById(R.id.textviewlocation)).getText().toString());
        assertTrue(admin.findViewById(R.id.v21_button3).isEnabled());
        assertFalse(admin.findViewById(R.id.v21_button).isEnabled());

        // A fresh start finds no mission on the portal, so no identifier is loaded.
        AppTestSupport.startApp();
        assertNull(Data.MissionData.missionIdentifier);
    }

    @Test
    public void markCompleteEndsTheMissionWhileTheServiceIsNotBound() throws Exception {
        AppTestSupport.api().createPost(new MissionSummary(StartUpTest.truckMission(1002))).execute();
        // Tracking is flagged on, location permission is denied and openAdmin's binding is
        // skipped, so mark complete must end the mission with no service to call.
        Data.MissionData.isTracking = true;
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AdminView admin = Robolectric.setupActivity(AdminView.class);
        click(admin, R.id.v21_button);
        AppTestSupport.idleUntil(() -> AppTestSupport.portalMission() == null);
        assertNull(AppTestSupport.portalMission());
        assertFalse(Data.MissionData.isTracking);
    }

    @Test
    public void landingAdminButtonSignsInOrRefuses() throws Exception {
        LandingView landing = Robolectric.setupActivity(LandingView.class);
        click(landing, R.id.v2_btn_2);
        // A pair that is not an admin gets the err_adm_msg toast and opens nothing.
        AppTestSupport.signIn("driver", "x");
        AppTestSupport.idleUntil(() -> toast() != null);
        assertEquals(landing.getString(R.string.err_adm_msg), toast());
        assertNull(next(landing));

        click(landing, R.id.v2_btn_2);
        AppTestSupport.signIn(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        AppTestSupport.idleUntil(() -> shadowOf(landing).peekNextStartedActivity() != null);
        assertEquals(AdminView.class.getName(), next(landing).getComponent().getClassName());

        // With the portal stopped, the same admin sign-in reports the connection failure instead.
        AppTestSupport.stopPortal();
        click(landing, R.id.v2_btn_2);
        AppTestSupport.signIn(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        AppTestSupport.idleUntil(() -> "Cannot connect to server.".equals(toast()));
        assertEquals("Cannot connect to server.", toast());
    }

    @Test
    public void adminButtonsFollowTheDataAndTheTracking() {
        // Without data both buttons are disabled; with data and tracking on, only mark complete is
        // enabled.
        Data.hasData = false;
        AdminView admin = AppTestSupport.openAdmin();
        assertFalse(admin.findViewById(R.id.v21_button3).isEnabled());
        assertFalse(admin.findViewById(R.id.v21_button).isEnabled());

        Data.hasData = true;
        Data.MissionData.isTracking = true;
        admin = AppTestSupport.openAdmin();
        assertFalse(admin.findViewById(R.id.v21_button3).isEnabled());
        assertTrue(admin.findViewById(R.id.v21_button).isEnabled());
    }

    @Test
    public void broadcastWithoutALocationResultSendsNothing() throws Exception {
        // No other test uses this hardware id, so any position found for it could only come from
        // this broadcast. The sleep gives a stray send time to reach the portal before the check.
        Data.MissionData.HardwareID = "phone-quiet";
        deliver(null);
        Thread.sleep(300);
        AppTestSupport.idle();
        assertNull(AppTestSupport.portal().position("phone-quiet"));
    }

    @Test
    public void returnOpensLandingOnAClearedTask() {
        AdminView admin = AppTestSupport.openAdmin();
        click(admin, R.id.v21_button4);
        Intent landing = next(admin);
        assertEquals(LandingView.class.getName(), landing.getComponent().getClassName());
        // The flags must be exactly these two, so the landing screen starts a new task and the
        // admin screen is not left behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, landing.getFlags());
        assertTrue(admin.isFinishing());
    }
}
