package com.galrivio.comtrac;

import static com.galrivio.comtrac.AppTestSupport.click;
import static com.galrivio.comtrac.AppTestSupport.next;
import static com.galrivio.comtrac.AppTestSupport.open;
import static com.galrivio.comtrac.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrivio.comtrac.datas.Data;
import com.galrivio.comtrac.rest.location.Pin;
import com.galrivio.comtrac.views.DestinationView;
import com.galrivio.comtrac.views.LandingView;
import com.galrivio.comtrac.views.Map;
import com.galrivio.comtrac.views.bus.CivBusSummaryView;
import com.galrivio.comtrac.views.bus.MilBusSummaryView;
import com.galrivio.comtrac.views.truck.CivComSummaryView;
import com.galrivio.comtrac.views.truck.MilComSummaryView;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The geocoder shadow applies to every test here, and native graphics mode makes bitmaps get drawn
 * and compressed by real graphics code, which the camera test needs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapPhotoSummaryTest.AnsweringGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapPhotoSummaryTest {

    /** Stands in for the geocoding service: answers every address with the addresses set here. */
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        /**
         * Static because Robolectric creates the shadow instances itself, so tests reach the
         * answer only through the class; the setup method replaces it with an empty list, and an
         * empty answer is what the invalid-address case depends on.
         */
        static List<Address> answer = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            // The name and the limit are ignored and the same list object is returned, so
            // addresses added after the map is opened still reach the next lookup.
            return answer;
        }
    }

    /** The markers placed on the map double, as Play services' map would draw them. */
    private static final List<MarkerOptions> markers = new ArrayList<>();

    /** Stands in for Play services' map: a GoogleMap whose delegate records the markers. */
    private static GoogleMap googleMap() {
        // Gives CameraUpdateFactory a recording proxy of its delegate interface as well, so camera
        // calls the map code makes are answered by the proxy and not by Play services.
        CameraUpdateFactory.zza(recording(ICameraUpdateFactoryDelegate.class));
        return new GoogleMap(recording(IGoogleMapDelegate.class));
    }

    private static <T> T recording(Class<T> type) {
        // Each call on the proxy goes to this handler, which records markers and then returns a
        // harmless value of the method's return type.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // The MarkerOptions passed to addMarker are kept, so tests can read the title and
            // position the map gave each marker.
            if (method.getName().equals("addMarker")) {
                markers.add((MarkerOptions) args[0]);
            } else if (method.getName().equals("clear")) {
                markers.clear();
            }
            Class<?> result = method.getReturnType();
            // Methods that return IObjectWrapper get their argument array wrapped, so callers
            // receive a non-null wrapper.
            if (result == IObjectWrapper.class) {
                return ObjectWrapper.wrap(args);
            }
            // Any other primitive return gets that type's default, read from a fresh one-element
            // array (an int method yields 0, a boolean one false); object and void returns get
            // null.
            return result.isPrimitive() && result != void.class ? Array.get(Array.newInstance(result, 1), 0) : null;
        }));
    }

    /**
     * Used to register the fake camera app and to write the photo through its content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startApp() throws Exception {
        // Cleared before the app starts, so startup finds no mission from an earlier test.
        AppTestSupport.clearMission();
        AppTestSupport.startApp();
        // Both lists are static and outlive each test, so they are reset here.
        markers.clear();
        AnsweringGeocoder.answer = new ArrayList<>();
        // Set after startApp, because startup clears these fields when the phone has no mission.
        Data.MissionData.MissionType = "Com";
        Data.MissionData.Rank = "Mil";
        Data.MissionData.MissionNumber = "TMR# 42";
        Data.MissionData.y_coord = 29.95;
        Data.MissionData.x_coord = -90.07;
    }

    private static Address address(double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    /** Adds a marker through the map's dialog with the name and address fields given. */
    private static void addMarker(Map map, String name, String... addressFields) {
        // The dialog's fields are filled in the order of the fields array, so passing fewer
        // strings leaves the later fields empty: one string fills only the street.
        click(map, R.id.add_marker_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int[] fields = {R.id.marker_address, R.id.marker_city, R.id.marker_state, R.id.marker_zip};
        ((EditText) dialog.findViewById(R.id.marker_name)).setText(name);
        for (int i = 0; i < addressFields.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(addressFields[i]);
        }
        dialog.findViewById(R.id.marker_submit).performClick();
        // Idling after the submit lets any posted work finish before the test asserts on markers
        // or toasts.
        AppTestSupport.idle();
    }

    private static void submitAsAdmin(Activity summary, int submitButton) throws InterruptedException {
        click(summary, submitButton);
        AppTestSupport.signIn(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        AppTestSupport.idleUntil(() -> AppTestSupport.portalMission() != null);
    }

    @Test
    public void pinPlacedOnTheMapBecomesTheDestinationAndReachesThePortal() throws Exception {
        // The map is opened from the intent the destination screen started, so its result can be
        // handed back by hand.
        DestinationView destination = Robolectric.buildActivity(DestinationView.class,
                new Intent().putExtra("SummaryType", "MilitaryTruck")).setup().get();
        click(destination, R.id.v18_map_loc_2);
        Intent mapIntent = shadowOf(destination).getNextStartedActivityForResult().intent;
        Map map = open(mapIntent);
        // Must come before addMarker, or the markers would not reach the recording delegate.
        map.onMapReady(googleMap());
        // The next lookup answers with this position, so the marker's latitude is 29.93 and not
        // the phone's 29.95.
        AnsweringGeocoder.answer.add(address(29.93, -90.10));
        addMarker(map, "Shelter 9", "1 Canal St", "New Orleans", "LA", "70112");
        assertEquals(29.93, markers.get(0).getPosition().latitude, 0);

        click(map, R.id.save_marker_button);
        assertTrue(map.isFinishing());
        // Robolectric does not deliver the finished map's result by itself, so its result code and
        // intent are passed back to the destination screen.
        shadowOf(destination).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("Shelter 9", ((EditText) destination.findViewById(R.id.v18_destination_location)).getText().toString());

        click(destination, R.id.v18_submit);
        submitAsAdmin(open(next(destination)), R.id.v11_btn_2);
        JsonObject pin = AppTestSupport.portalMission().getAsJsonObject("Pin");
        assertEquals("Shelter 9", pin.get("pinName").getAsString());
        assertEquals(-90.10, pin.get("lng").getAsDouble(), 0);
        // The pin's address is the four fields joined as street, comma, then city, state and zip:
        // "1 Canal St, New Orleans LA 70112".
        assertEquals("1 Canal St, New Orleans LA 70112", pin.get("address").getAsString());
    }

    @Test
    public void markerNeedsANameAndTakesTheAddressOrThePhonesPosition() {
        Map map = Robolectric.setupActivity(Map.class);
        map.onMapReady(googleMap());
        // With no name, the name field shows an error and no marker is added.
        addMarker(map, "");
        EditText name = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.marker_name);
        assertEquals("You must at least enter a marker name", name.getError().toString());
        assertTrue(markers.isEmpty());

        // All four address fields are filled, but the geocoder answers with nothing, so a toast is
        // shown and no marker appears.
        addMarker(map, "Nowhere", "9 No St", "Atlantis", "LA", "00000");
        assertEquals("Entered Address is not a valid Address", toast());
        assertTrue(markers.isEmpty());

        // Only the street is given, and the marker lands on the phone's position from setup, 29.95
        // and -90.07.
        addMarker(map, "Here", "1 Canal St");
        assertEquals(29.95, markers.get(0).getPosition().latitude, 0);
        assertEquals(-90.07, markers.get(0).getPosition().longitude, 0);
        // Saving stores the marker as Data.MissionData.pin.
        click(map, R.id.save_marker_button);
        assertEquals("Here", Data.MissionData.pin.getPinName());
        assertEquals(29.95, Data.MissionData.pin.getLat(), 0);
    }

    @Test
    public void cameraPhotoIsSentAsTheManifestPictureAndACancelledOneIsNot() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // A fake camera activity is registered for ACTION_IMAGE_CAPTURE, so the capture intent
        // resolves to an app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Each row holds a summary screen class, its camera button and its submit button.
        Object[][] summaries = {{MilComSummaryView.class, R.id.v11_btn_3, R.id.v11_btn_2},
                {CivComSummaryView.class, R.id.v12_btn_3, R.id.v12_btn_2},
                {MilBusSummaryView.class, R.id.v19_btn_3, R.id.v19_SaveButton},
                {CivBusSummaryView.class, R.id.v20_btn_3, R.id.v20_SaveButton}};
        for (Object[] route : summaries) {
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> cancelled = Robolectric.buildActivity((Class<? extends Activity>) route[0]).setup();
            click(cancelled.get(), (int) route[1]);
            Intent capture = shadowOf(cancelled.get()).getNextStartedActivityForResult().intent;
            // The capture comes back cancelled with no data.
            shadowOf(cancelled.get()).receiveResult(capture, Activity.RESULT_CANCELED, null);
            // Earlier toasts are reset so that only this pause and resume is checked; the
            // successful case below shows the saved-manifest toast at the same step.
            ShadowToast.reset();
            cancelled.pause().resume();
            assertFalse(ShadowToast.showedToast("Manifest has been saved."));

            submitAsAdmin(cancelled.get(), (int) route[2]);
            assertFalse(AppTestSupport.portalMission().has("manifestPicture"));
            // The mission is cleared so the next row starts with an empty portal.
            AppTestSupport.clearMission();
        }
        // The controller is kept so the screen can be paused and resumed once the photo is
        // written.
        ActivityController<CivComSummaryView> controller = Robolectric.buildActivity(CivComSummaryView.class).setup();
        CivComSummaryView summary = controller.get();

        click(summary, R.id.v12_btn_3);
        Intent capture = shadowOf(summary).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The Uri comes from the app's FileProvider authority, and the test writes into it as a
        // camera app would.
        assertEquals("com.galrivio.comtrac.fileprovider", output.getAuthority());
        try (OutputStream photo = app.getContentResolver().openOutputStream(output)) {
            // An 8 by 8 bitmap compressed as JPEG at quality 90 becomes the photo.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // No activity result is delivered here; pausing and resuming alone makes the screen report
        // the manifest as saved.
        controller.pause().resume();
        assertEquals("Manifest has been saved.", toast());

        submitAsAdmin(summary, R.id.v12_btn_2);
        // manifestPicture travels as Base64 text, and the decoded bytes start with 0xFF 0xD8, the
        // bytes that open every JPEG stream, so the photo itself was sent.
        byte[] picture = Base64.decode(AppTestSupport.portalMission().get("manifestPicture").getAsString(), Base64.DEFAULT);
        assertEquals((byte) 0xFF, picture[0]);
        assertEquals((byte) 0xD8, picture[1]);

        Activity admin = AppTestSupport.openAdmin();
        click(admin, R.id.v21_button3);
        click(admin, R.id.v21_button);
        // The two admin buttons clear the portal's mission, and the test waits until it is gone.
        AppTestSupport.idleUntil(() -> AppTestSupport.portalMission() == null);
        submitAsAdmin(Robolectric.setupActivity(CivComSummaryView.class), R.id.v12_btn_2);
        // A fresh summary submitted after that carries no picture, so the photo does not carry
        // over into the next mission.
        assertFalse(AppTestSupport.portalMission().has("manifestPicture"));
    }

    @Test
    public void landingOpensTheStoredMissionReadOnlyWithItsPin() throws Exception {
        Data.MissionData.Rank = "Civ";
        // A civil mission with a stored pin, so the map opened later has a marker to draw.
        Data.MissionData.pin = new Pin("Shelter 9", 29.93, -90.10, "1 Canal St");
        Activity entered = Robolectric.setupActivity(CivComSummaryView.class);
        ((EditText) entered.findViewById(R.id.v12_et_comments)).setText("Gate 3");
        submitAsAdmin(entered, R.id.v12_btn_2);
        // Restarting the app makes the landing screen load the mission that was just submitted.
        Activity landing = open(AppTestSupport.startApp());

        click(landing, R.id.v2_btn_1);
        // The start button warns that a mission is already on the phone, yet still opens its
        // summary.
        assertEquals("Phone is already on a Mission.", toast());
        Activity summary = open(next(landing));
        assertEquals(CivComSummaryView.class, summary.getClass());
        assertEquals("TMR# 42", ((TextView) summary.findViewById(R.id.v12_tv_14)).getText().toString());
        assertEquals("Gate 3", ((TextView) summary.findViewById(R.id.v12_et_comments)).getText().toString());
        // Read-only: submit, v12_btn_1 and the camera are hidden, while the map button stays.
        assertEquals(View.GONE, summary.findViewById(R.id.v12_btn_2).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.v12_btn_1).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.camera_button).getVisibility());
        assertEquals(View.VISIBLE, summary.findViewById(R.id.map_button).getVisibility());

        click(summary, R.id.map_button);
        Map map = open(next(summary));
        map.onMapReady(googleMap());
        // Once ready, the map opened from the summary draws the stored pin as its first marker.
        assertEquals("Shelter 9", markers.get(0).getTitle());
        assertEquals(-90.10, markers.get(0).getPosition().longitude, 0);
    }

    @Test
    public void typeAndRankChooseTheSummaryRoute() {
        // An identifier is set so the landing screen routes rather than rejects.
        Data.MissionData.missionIdentifier = "M-1";
        // Each type and rank pair matches, by index, the summary screen it must open.
        String[][] routes = {{"Com", "Mil"}, {"Bus", "Mil"}, {"Bus", "Civ"}};
        Class<?>[] summaries = {MilComSummaryView.class, MilBusSummaryView.class, CivBusSummaryView.class};
        LandingView landing = Robolectric.setupActivity(LandingView.class);
        for (int i = 0; i < routes.length; i++) {
            Data.MissionData.MissionType = routes[i][0];
            Data.MissionData.Rank = routes[i][1];
            // The same landing instance is clicked on each pass, and every summary it starts
            // carries FromLandingPage set to true.
            click(landing, R.id.v2_btn_1);
            Intent summary = next(landing);
            assertEquals(summaries[i].getName(), summary.getComponent().getClassName());
            assertTrue(summary.getBooleanExtra("FromLandingPage", false));
        }
        // "Van" with rank "Civ", left from the last pair, matches no route: a toast is shown and
        // nothing is started.
        Data.MissionData.MissionType = "Van";
        click(landing, R.id.v2_btn_1);
        assertEquals("Invalid Format on Mission Identifier", toast());
        assertNull(next(landing));
    }
}
