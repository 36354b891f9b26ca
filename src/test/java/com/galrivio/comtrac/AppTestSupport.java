package com.galrivio.comtrac;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.galrivio.comtrac.datas.Data;
import com.galrivio.comtrac.views.SplashScreen;
import com.galrivio.portalstub.PortalStub;

import org.robolectric.Robolectric;

import java.net.URI;
import java.util.function.BooleanSupplier;

/** Runs the app against the portal stand-in as a phone would: the host's part only. */
public final class AppTestSupport {

    public static final String HARDWARE_ID = "phone-1";
    public static final String ADMIN = "admin";
    public static final String ADMIN_PASSWORD = "relief";

    private static PortalStub portal;

    private AppTestSupport() {
    }

    /** The stand-in at Data.connectionURL, started once for the run. */
    public static PortalStub portal() throws Exception {
        if (portal == null) {
            portal = new PortalStub(URI.create(Data.connectionURL).getPort(), ADMIN, ADMIN_PASSWORD);
        }
        return portal;
    }

    /** Idles the main looper, as a phone's would run, until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the app from its launcher activity with the permissions granted, lets the mission and
     * lists load and returns the intent SplashScreen started (the landing screen).
     */
    public static Intent startApp() throws Exception {
        portal();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, HARDWARE_ID);
        Data.hasData = false;
        Data.dropdowns = null;
        Data.MissionData.EventCode = 0;
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idleUntil(() -> splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }
}
