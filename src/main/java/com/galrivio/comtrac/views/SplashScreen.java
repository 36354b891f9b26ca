/*
 * Startup screen that requests runtime permissions, stores the device ANDROID_ID as the hardware
 * id and fires two asynchronous Retrofit calls, one for the current mission by hardware id and one
 * for the dropdown lists. The move to LandingView (reading the phone number, starting a single
 * location fix, then finishing) happens only once the dropdowns have loaded and every permission
 * is granted. Either the dropdown callback or the permission result can reach that point,
 * whichever finishes second, and the dataLoaded flag lets the permission result know the dropdowns
 * are in. The current-mission result does not hold up the move.
 */
package com.galrivio.comtrac.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.galrivio.comtrac.R;
import com.galrivio.comtrac.datas.Data;
import com.galrivio.comtrac.rest.PortalAPI;
import com.galrivio.comtrac.rest.mission.CurrentMission;
import com.galrivio.comtrac.rest.startup.DropDowns;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashScreen extends Activity
{
    private final int SPLASH_DISPLAY_LENGTH = 9000;
    String TAG = "PhoneActivityTAG";
    private FusedLocationProviderClient fusedLocationProviderClient;


    /**
     * Set true only by a successful dropdown response; onRequestPermissionsResult reads it to
     * decide whether to move on.
     */
    private boolean dataLoaded;
    /**
     * Links the requestPermissions call to its answer in onRequestPermissionsResult.
     */
    private static final int MULTI_REQUEST_CODE = 1;


    String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * Returns true when context or permissions is null, when the array is empty, or below
     * Lollipop; otherwise it returns false at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (String permission : permissions) {
                    if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle icicle) {
        // Above Android P, background location is added to the list; this must happen before the
        // check below, since the request and every later check use this field.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            PERMISSIONS = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

        }

        // The request is asynchronous, so onCreate carries on and the network calls start whether
        // or not the user has answered yet.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, MULTI_REQUEST_CODE);
        }


        // The hardware id has to be set before the current-mission call below is built, because it
        // is sent as that call's parameter.
        Data.MissionData.HardwareID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        super.onCreate(icicle);
        setContentView(R.layout.activity_main);

        Toast.makeText(this, "Loading Data...", Toast.LENGTH_LONG).show();

        // Retrieve Current Mission and DropDowns
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Data.connectionURL).addConverterFactory(GsonConverterFactory.create()).build();
        // Both calls share one Retrofit instance and are enqueued independently, so they can
        // complete in either order.
        PortalAPI portalAPI = retrofit.create(PortalAPI.class);
        Call<CurrentMission> currentMission = portalAPI.getCurrentMission(Data.MissionData.HardwareID);
        Call<DropDowns> dropDowns = portalAPI.getDropDowns();

        // Handle current mission retrieval.
        currentMission.enqueue(new Callback<CurrentMission>() {
            @Override
            public void onResponse(Call<CurrentMission> call, Response<CurrentMission> response) {
                // On an error response only a message is shown, and Data.currentMission keeps
                // whatever it held before.
                if (!response.isSuccessful()) {
                    Log.println(Log.ERROR, "Response", "Error Code: " + response.code());
                    Toast.makeText(SplashScreen.this, "Error loading current Mission. Please Reload the App.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Data.currentMission = response.body();
                Data.currentMission.populateData();
                Log.println(Log.ASSERT, "Response", "Current mission retrieved.");
            }

            @Override
            public void onFailure(Call<CurrentMission> call, Throwable t) {
                Log.println(Log.ERROR, "Failed", "CurrentMission");
                Toast.makeText(SplashScreen.this, "Error loading current Mission. Please Reload the App.", Toast.LENGTH_SHORT).show();
            }
        });

        // Handle DropDowns
        dropDowns.enqueue(new Callback<DropDowns>() {
            @Override
            public void onResponse(Call<DropDowns> call, Response<DropDowns> response) {
                if (!response.isSuccessful()) {
                    Log.println(Log.ERROR, "Response", "Error Code: " + response.code());
                    Toast.makeText(SplashScreen.this, "Drop Downs were not loaded. Please Reload the App.", Toast.LENGTH_SHORT).show();
                    dataLoaded = false;
                    return;
                }
                Data.dropdowns = response.body();
                Log.println(Log.ASSERT, "Response", "Dropdowns loaded.");
                Data.hasData = true;
                dataLoaded = true;

                // Default to the first current event
                if (Data.MissionData.EventCode <= 0) {
                    Data.MissionData.EventCode = Data.getFirstCurrentEvent();
                }
                // If permissions are still missing, this callback stops here and
                // onRequestPermissionsResult moves on once they are granted.
                if (hasPermissions(SplashScreen.this, PERMISSIONS)) {
                    //PERMISSIONS granted, start autofill
                    getPhone();
                    // getCurrentLocation returns at once; the coordinates arrive later and may be
                    // written after LandingView has started.
                    getCurrentLocation();
                    Intent mainIntent = new Intent(SplashScreen.this, LandingView.class);
                    startActivity(mainIntent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<DropDowns> call, Throwable t) {
                // dataLoaded stays false, so the permission result will not move on either and the
                // splash screen remains.
                Toast.makeText(SplashScreen.this, "Drop Downs were not loaded. Please Reload the App.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Reads the line number and stores it as a long in Data.LoadSummary.PhoneNumber; without
     * permission it shows a message and stores nothing.
     */
    private void getPhone() {
        TelephonyManager phoneMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Error with permissions. Please Reload the App.", Toast.LENGTH_SHORT).show();
            return;
        }
        //PERMISSION granted, find phone number
        String phone = phoneMgr.getLine1Number();

        // A null or empty number leaves PhoneNumber unchanged.
        if (phone != null && !phone.isEmpty()) {
            // Long.parseLong takes a leading "+", but throws on other non-digit characters in the
            // line number.
            Data.LoadSummary.PhoneNumber = Long.parseLong(phone);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MULTI_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // One denied permission blocks the move; for example, camera denied and
                    // everything else granted keeps the splash screen up.
                    boolean canAccess = true;
                    for (int grantResult : grantResults) {
                        // Every permission's own result is checked.
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            canAccess = false;
                        }
                    }

                    // Moves on only once the dropdowns have loaded; until then their callback
                    // moves on, as the permissions are granted by then.
                    if (canAccess && dataLoaded) {
                        getPhone();
                        getCurrentLocation();
                        Intent mainIntent = new Intent(SplashScreen.this, LandingView.class);
                        startActivity(mainIntent);
                        finish();
                    }
                }
                return;
            }
        }
    }

    /**
     * Requests high-accuracy updates at a 10 s interval, or as fast as 3 s, but the callback
     * removes itself on its first result, so only one fix is stored.
     */
    private void getCurrentLocation() {

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10_000);
        locationRequest.setFastestInterval(3_000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Either fine or coarse location is enough; the method returns only when both are missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        LocationServices.getFusedLocationProviderClient(this)
                .requestLocationUpdates(locationRequest, new LocationCallback() {

                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        LocationServices.getFusedLocationProviderClient(SplashScreen.this)
                                .removeLocationUpdates(this);
                        if (locationResult != null && locationResult.getLocations().size() > 0) {

                            // The last entry in the batch is the most recent fix; latitude goes to
                            // y_coord and longitude to x_coord, which Map reads back in that
                            // order.
                            int latestLocationIndex = locationResult.getLocations().size() - 1;
                            double latitude =
                                    locationResult.getLocations().get(latestLocationIndex).getLatitude();
                            double longitude =
                                    locationResult.getLocations().get(latestLocationIndex).getLongitude();

                            Data.MissionData.y_coord = latitude;
                            Data.MissionData.x_coord = longitude;

                        }
                    }

                }, Looper.getMainLooper());

    }

    Location mlocationResult;

}
