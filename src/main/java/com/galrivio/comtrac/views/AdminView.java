/*
 * Screen that starts and stops location tracking for the current mission and reports completion to
 * the server. After Dexter grants fine location, the enable-tracking button starts fused location
 * broadcasts to MyLocationService and, once the service is bound, updates from GetUserLocation.
 * Mark-complete stops both, clears mission fields in Data and posts a MarkComplete through
 * Retrofit. Flags in Data.MissionData and Data decide which buttons are enabled. Between onStart
 * and onStop the screen listens to shared preferences and to sticky EventBus location events.
 */
package com.galrivio.comtrac.views;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.galrivio.comtrac.R;
import com.galrivio.comtrac.datas.Common;
import com.galrivio.comtrac.datas.Data;
import com.galrivio.comtrac.datas.GetUserLocation;
import com.galrivio.comtrac.datas.MyLocationService;
import com.galrivio.comtrac.datas.SendLocationActivity;
import com.galrivio.comtrac.rest.PortalAPI;
import com.galrivio.comtrac.rest.startup.DropDowns;
import com.galrivio.comtrac.rest.startup.Events;
import com.galrivio.comtrac.rest.startup.MarkComplete;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdminView extends AppCompatActivity {

    private Button returnBTN;
    private Button enableTrackingBTN;
    private Button mrkCompleteBTN;
    private static final int REQUEST_CODE = 1;

    /**
     * Set in onCreate so background code can reach the live screen, for example to call
     * updateTextView; cleared in onDestroy.
     */
    static AdminView instance;

    TextView txt_location;
    TextView title;

    FusedLocationProviderClient fusedLocationProviderClient;
    LocationRequest locationRequest;

    /**
     * Read when the activity object is built, before onCreate, so Data.dropdowns must already be
     * set; the next initializer dereferences it and would throw a NullPointerException on null.
     */
    DropDowns dropDowns = Data.dropdowns;

    List<Events> events = dropDowns.getEvents();

    PortalAPI portalAPI;

    /**
     * Null until onServiceConnected supplies the bound service; every use checks for null first.
     */
    GetUserLocation getUserLocation = null;

    boolean bound = false;

    /**
     * Returns null before the first onCreate and after the current screen is destroyed, so callers
     * must check it.
     */
    public static AdminView getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.admin_view);

        instance = this;

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        title = findViewById(R.id.app_title);
        title.setText(Data.getEventName(Data.MissionData.EventCode));

        txt_location = findViewById(R.id.textviewlocation);
        mrkCompleteBTN = findViewById(R.id.v21_button);
        enableTrackingBTN = findViewById(R.id.v21_button3);
        returnBTN = findViewById(R.id.v21_button4);

        // Together with the tracking check at the end of onCreate, mark-complete is enabled
        // exactly when isTracking is true and enable-tracking is disabled when it is true; the
        // no-data check below overrides both.
        if (!Data.MissionData.isTracking){   // Check if tracking
            mrkCompleteBTN.setEnabled(false);
        }

        // The grant arrives through the listener; only then does enable-tracking get a click
        // handler and the service get bound, so after a denial tapping that button does nothing.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        enableTrackingBTN.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Before onServiceConnected, getUserLocation is null; the
                                // broadcast updates still start.
                                updateLocationService();
                                if (getUserLocation != null) getUserLocation.requestLocationUpdates();

                                Data.MissionData.isTracking = true;
                                enableTrackingBTN.setEnabled(false);
                                mrkCompleteBTN.setEnabled(true);

                            }
                        });
                        setButtonState(Common.requestingLocationUpdates(AdminView.this));
                        // BIND_AUTO_CREATE starts GetUserLocation if needed; mServiceConnection
                        // later fills getUserLocation and sets bound.
                        AdminView.this.bindService(new Intent(AdminView.this, GetUserLocation.class),
                                mServiceConnection, Context.BIND_AUTO_CREATE);

                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                        Toast.makeText(AdminView.this,"You must Accept This Location Service",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {

                    }
                }).check();

        mrkCompleteBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // Stops in reverse of the start path: the broadcast updates by cancelling their
                // PendingIntent, then the bound service's updates, then the mission fields.
                stopPendingIntent();
                // getUserLocation is null while the service is not bound.
                if (getUserLocation != null) getUserLocation.removeLocationUpdate();
                Data.MissionData.isTracking = false;
                Data.MissionData.missionIdentifier = null;
                Data.MissionData.pin = null;

                // A new client is built on each tap; Retrofit's baseUrl throws
                // IllegalArgumentException if the URL's path does not end in a slash.
                Retrofit retrofit = new Retrofit.Builder()      // Retrofit Build
                        .baseUrl(Data.connectionURL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                portalAPI = retrofit.create(PortalAPI.class);

                // Built before Data.populateNullData runs below, so it captures the current
                // HardwareID even if that call resets it; HardwareID is not among the fields
                // cleared above.
                MarkComplete markComplete = new MarkComplete(Data.MissionData.HardwareID);

                Call<MarkComplete> call = portalAPI.createPost(markComplete);

                // On Android, Retrofit runs these callbacks on the main thread; both only log,
                // without changing the screen.
                call.enqueue(new Callback<MarkComplete>() {                          // enqueue is asynchronous executes on background thread
                    @Override
                    public void onResponse(Call<MarkComplete> call, Response<MarkComplete> response) {

                        if (!response.isSuccessful()){
                            Log.println(Log.ERROR,"Response","Error Code: " + response.code());
                            return;
                        }

                        Log.println(Log.ASSERT,"Success","Data Successfully Submitted to API");

                    }

                    @Override
                    public void onFailure(Call<MarkComplete> call, Throwable t) {
                        Log.println(Log.ERROR,"Failed","No Response");
                    }
                });

                // Runs right after enqueue, without waiting for the result, so the buttons reset
                // even if the post later fails.
                mrkCompleteBTN.setEnabled(false);
                txt_location.setText("");

                enableTrackingBTN.setEnabled(true);
                Data.populateNullData();
            }
        });

        returnBTN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){openLandingView();}
        });

        if (Data.MissionData.isTracking){
            mrkCompleteBTN.setEnabled(true);
            enableTrackingBTN.setEnabled(false);
        }
        
        // Placed last so it wins: with isTracking true and hasData false, both buttons end
        // disabled.
        if (!Data.hasData){
            enableTrackingBTN.setEnabled(false);
            mrkCompleteBTN.setEnabled(false);
        }

    }

    public void openLandingView(){
        Intent intent = new Intent(this, LandingView.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * requestLocationUpdates with a PendingIntent needs fine location granted, so the check comes
     * right before it; if permission is missing, it is requested again with REQUEST_CODE and no
     * updates start.
     */
    private void updateLocationService(){
        buildLocationRequest();
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        if(ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.ACCESS_FINE_LOCATION)!=PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},REQUEST_CODE);
            return;
        }
        fusedLocationProviderClient.requestLocationUpdates(locationRequest,getPendingIntent());
    }

    private PendingIntent getPendingIntent(){                     // build a pending intent
        Intent intent = new Intent(this, MyLocationService.class);
        intent.setAction(MyLocationService.ACTION_PROCESS_UPDATE);
        // Request code 0 plus the same component and action make this match the PendingIntent
        // built in stopPendingIntent, so cancelling that one ends these broadcasts.
        return PendingIntent.getBroadcast(this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void stopPendingIntent(){                     // build a pending intent
        Intent intent = new Intent(this, MyLocationService.class);
        intent.setAction(MyLocationService.ACTION_PROCESS_UPDATE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntent.cancel();               // rather than returning, cancel intent
    }

    /**
     * Updates target the 3-second interval but may arrive as often as every 1000 ms when locations
     * are available faster.
     */
    private void buildLocationRequest(){
        locationRequest= new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(3000);     // we get update in every 3 seconds
        locationRequest.setFastestInterval(1000);
    }

    public void updateTextView(String value){                      // updates tv_location with the coordinates
        // Views may only be changed on the UI thread, so the update is posted there, letting
        // background code call this.
        runOnUiThread(new Runnable() {                             // uses a thread runner function
            @Override
            public void run() {
                txt_location.setText(value);
            }
        });
    }

    @Override
    protected void onDestroy(){
        // Clears the static reference only if it still points here: when a newer AdminView has
        // already set instance in its onCreate, an older screen's onDestroy leaves the newer one
        // in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart(){
        super.onStart();

        // The same listener object is unregistered in onStop.
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(preferenceListener);
        // Registering delivers the latest sticky SendLocationActivity to onListenLocation at once,
        // then each new one until onStop.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onStop(){
        // unbindService on an unbound connection throws IllegalArgumentException, hence the flag.
        // Binding happens only in the permission callback in onCreate, so after a stop and restart
        // the screen stays unbound until it is recreated.
        if (bound){
            this.unbindService(mServiceConnection);
            bound = false;
        }

        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(preferenceListener);
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Kept in a field because SharedPreferences does not hold strong references to registered
     * listeners; an inline lambda could be garbage collected and stop receiving changes.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = this::onSharedPreferenceChanged;

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the LocationUpdateEnable key updates the buttons; key may be null on some platform
        // versions, which would throw here.
        if (key.equals("LocationUpdateEnable"))  // if key requesting is 'LocationUpdateEnable'
            setButtonState(sharedPreferences.getBoolean("LocationUpdateEnable",
                    false));
    }

    /**
     * Its body is empty, so the calls from the permission callback and from the preference
     * listener leave the buttons unchanged.
     */
    private void setButtonState(boolean isRequestEnable){                    // boolean to be passed into button

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)              // to receive data from background service
    public void onListenLocation(SendLocationActivity event){
        // Joins latitude and longitude with a slash, so 12.5 and -3.25 give "12.5/-3.25"; a null
        // location would throw here.
        String coordinates = new StringBuilder(String.valueOf(event.getLocation().getLatitude()))
                .append("/")
                .append(String.valueOf(event.getLocation().getLongitude())).toString();
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {      // service connector

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {   // assigns objects if worked properly
            // The cast requires GetUserLocation to hand back its LocalBinder, as a service bound
            // within the same process can.
            GetUserLocation.LocalBinder binder = (GetUserLocation.LocalBinder) iBinder;
            getUserLocation = binder.getService();
            bound = true;
        }

        // Android calls this when the service's process ends unexpectedly, not on unbindService,
        // so the unbind in onStop leaves getUserLocation set.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {                 // objects release of not
            getUserLocation = null;
            bound = false;
        }
    };

}
