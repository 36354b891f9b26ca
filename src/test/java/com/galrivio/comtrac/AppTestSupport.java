package com.galrivio.comtrac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;

import com.galrivio.comtrac.datas.Data;
import com.galrivio.comtrac.datas.GetUserLocation;
import com.galrivio.comtrac.rest.PortalAPI;
import com.galrivio.comtrac.rest.startup.MarkComplete;
import com.galrivio.comtrac.views.AdminView;
import com.galrivio.comtrac.views.LandingView;
import com.galrivio.comtrac.views.SplashScreen;
import com.galrivio.portalstub.PortalStub;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Runs the app against the portal stand-in as a phone would: the host's part only. */
public final class AppTestSupport {

    /**
     * startApp sets ANDROID_ID to this value, so it is the hardware ID the app reports and the key
     * of the phone's mission and position on the portal.
     */
    public static final String HARDWARE_ID = "phone-1";
    public static final String ADMIN = "admin";
    /**
     * PortalStub is built with this pair as its admin. Any other pair, such as "driver" with this
     * password, is answered as not an admin.
     */
    public static final String ADMIN_PASSWORD = "relief";

    /**
     * Each sandbox has its own copy of this field. The system property holds the PortalStub that
     * is running across sandboxes.
     */
    private static PortalStub portal;

    private AppTestSupport() {
    }

    /** The stand-in at Data.connectionURL, started once for the run. */
    public static PortalStub portal() {
        // Each Robolectric sandbox loads its own copy of this class: the stand-in another sandbox
        // started gives up the port first.
        Object running = System.getProperties().get(PortalStub.class.getName());
        // A new PortalStub is started when this copy has none, or when another copy's PortalStub
        // holds the port.
        if (portal == null || running != portal) {
            try {
                if (running != null) {
                    // This is called by reflection, since the other sandbox loaded PortalStub as a
                    // different class and its object cannot be cast.
                    running.getClass().getMethod("stop").invoke(running);
                }
                portal = null;
                // The freed port can take a moment to bind again. There are up to 51 tries, 100 ms
                // apart (about 5 s), before the BindException is thrown.
                for (int tries = 0; portal == null; tries++) {
                    try {
                        portal = new PortalStub(URI.create(Data.connectionURL).getPort(), ADMIN, ADMIN_PASSWORD);
                    } catch (BindException e) {
                        if (tries == 50) {
                            throw e;
                        }
                        Thread.sleep(100);
                    }
                }
                // It is recorded so that the next sandbox's copy can find and stop it.
                System.getProperties().put(PortalStub.class.getName(), portal);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return portal;
    }

    /** Stops the stand-in, so the portal can't be reached until portal() starts a new one. */
    public static void stopPortal() {
        portal().stop();
        // It is removed from the property as well, so no copy tries to stop it a second time.
        System.getProperties().remove(PortalStub.class.getName());
        portal = null;
    }

    /** The mission the portal holds for this phone, or null. */
    public static JsonObject portalMission() {
        return portal().mission(HARDWARE_ID);
    }

    /** The app's own PortalAPI on Data.connectionURL, with the stand-in up, for a test's setup. */
    public static PortalAPI api() {
        portal();
        // A new Retrofit is built on each call, so a client a test swaps into a screen never
        // affects setup calls.
        return new Retrofit.Builder().baseUrl(Data.connectionURL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(PortalAPI.class);
    }

    /** Ends the phone's mission on the portal. */
    public static void clearMission() throws Exception {
        // Every test's setup runs this, including when the phone has no mission.
        api().createPost(new MarkComplete(HARDWARE_ID)).execute();
    }

    /** Opens an activity from the intent the app started, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent started) throws Exception {
        // The intent itself is passed to the new screen, so extras such as SummaryType reach it as
        // they would in the app.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(started.getComponent().getClassName()), started)
                .setup().get();
    }

    public static String className(Intent started) {
        return started.getComponent().getClassName();
    }

    public static String text(Activity activity, int textViewId) {
        return ((TextView) activity.findViewById(textViewId)).getText().toString();
    }

    public static Intent next(Activity activity) {
        // getNextStartedActivity also removes the intent, so a second call returns the following
        // one or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Chooses the item whose text is given, as a tap in the spinner's list would. */
    public static void pick(Activity activity, int spinnerId, String text) {
        Spinner spinner = activity.findViewById(spinnerId);
        // Items are compared by toString(), which for Events is the title. The first item that
        // matches is chosen.
        for (int i = 0; i < spinner.getCount(); i++) {
            Object item = spinner.getAdapter().getItem(i);
            if (item != null && item.toString().equals(text)) {
                spinner.setSelection(i);
                // Idles so that item-selected listeners run, such as the MACOM spinner refilling
                // the unit list.
                idle();
                return;
            }
        }
        // Text that is not offered fails the test instead of silently keeping the old selection.
        throw new AssertionError(text + " is not offered");
    }

    public static void type(Activity activity, int editTextId, String text) {
        ((EditText) activity.findViewById(editTextId)).setText(text);
    }

    public static void click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Idles so that work the click posts to the main looper is done before the caller checks.
        idle();
    }

    public static String toast() {
        // Gives only the latest toast since the last ShadowToast.reset(), and null when none was
        // shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the open sign-in dialog with the pair given. */
    public static void signIn(String username, String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_username)).setText(username);
        ((EditText) dialog.findViewById(R.id.dialog_password)).setText(password);
        // Does not idle. Callers wait for the portal's reply with idleUntil.
        dialog.findViewById(R.id.dialog_button).performClick();
    }

    /** Submits with a pair that is not an admin: the summary says so, submits and opens the landing screen. */
    public static void submitRefused(Activity summary, int submitButton) throws InterruptedException {
        // Resets first, so that only toasts from this submit are checked.
        ShadowToast.reset();
        click(summary, submitButton);
        // With the refused pair the dialog closes and the mission is still posted. The caller must
        // clear it before another submit.
        signIn("driver", ADMIN_PASSWORD);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idleUntil(() -> portalMission() != null);
        assertTrue(ShadowToast.showedToast(summary.getString(R.string.login_failure_no_admin)
                + "\nPlease find an administrator to begin tracking."));
        assertEquals(LandingView.class.getName(), className(next(summary)));
    }

    /** Signs in as admin, then the network drops the mission's post: the summary says so. */
    public static void networkLostWhileSubmitting(Activity summary, int submitButton) throws Exception {
        OkHttpClient network = new OkHttpClient.Builder().addInterceptor(chain -> {
            // Only the missionsummary post fails. Sign-in and the other calls still reach
            // PortalStub.
            if (chain.request().url().encodedPath().endsWith("missionsummary")) {
                throw new IOException("network down");
            }
            return chain.proceed(chain.request());
        }).build();
        // Replaces the screen's private retrofit field by reflection, so the field must keep that
        // name.
        Field retrofit = summary.getClass().getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(summary, new Retrofit.Builder().baseUrl(Data.connectionURL).client(network)
                .addConverterFactory(GsonConverterFactory.create()).build());
        ShadowToast.reset();
        click(summary, submitButton);
        signIn(ADMIN, ADMIN_PASSWORD);
        idleUntil(() -> ShadowToast.showedToast("Mission Submit Failed."));
        assertTrue(ShadowToast.showedToast("Mission Submit Failed."));
        // The post never reached PortalStub, so it holds no mission.
        assertNull(portalMission());
    }

    /** Opens the admin screen; the system binds GetUserLocation for it, as a phone would. */
    public static AdminView openAdmin() {
        Application app = RuntimeEnvironment.getApplication();
        // The service's own binder is registered for GetUserLocation, so AdminView's bindService
        // receives it.
        GetUserLocation service = Robolectric.setupService(GetUserLocation.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GetUserLocation.class),
                service.onBind(new Intent()));
        AdminView admin = Robolectric.setupActivity(AdminView.class);
        idle();
        return admin;
    }

    /** Presses the button (DialogInterface.BUTTON_POSITIVE or _NEGATIVE) of the open dialog. */
    public static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, as a phone's would run, until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 rounds with a 20 ms sleep each, about 10 s. It returns quietly on
        // timeout, so callers still assert afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs callbacks that were queued when the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the app from its launcher activity with the permissions granted, lets the mission and
     * lists load and returns the intent SplashScreen started (the landing screen).
     */
    public static Intent startApp() throws Exception {
        // PortalStub must be up before SplashScreen calls it.
        portal();
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before SplashScreen starts, so its permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, HARDWARE_ID);
        // Static state carries over between tests, so it is cleared here and SplashScreen loads
        // the mission and lists again.
        Data.hasData = false;
        Data.dropdowns = null;
        Data.currentMission = null;
        Data.MissionData.EventCode = 0;
        Data.MissionData.MissionAssignType = null;
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // currentMission was set to null above, so this waits for the fresh load, not for an
        // earlier one.
        idleUntil(() -> splash.isFinishing() && Data.currentMission != null);
        // Start-up toasts are cleared so tests see only their own.
        ShadowToast.reset();
        return shadowOf(splash).getNextStartedActivity();
    }
}
