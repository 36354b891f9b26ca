/*
 * Shows a read-only summary of one bus mission, taken from the shared static Data.MissionData and
 * Data.LoadSummary, and lets the user return to editing, photograph the passenger manifest, or
 * submit. Submit first opens a sign-in dialog; the entered credentials go to the portal as a login
 * POST, and its answer decides whether the mission is posted and which screen follows. The photo
 * path set by the camera flow is read later by submitMission, which Base64-encodes the picture
 * into Data.MissionData. When the activity is started with any intent extras, it only displays the
 * data and offers the map.
 */
package com.galrivio.comtrac.views.bus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.gridlayout.widget.GridLayout;

import com.galrivio.comtrac.R;
import com.galrivio.comtrac.datas.Data;
import com.galrivio.comtrac.rest.AppUserLogin;
import com.galrivio.comtrac.rest.PortalAPI;
import com.galrivio.comtrac.rest.mission.Mission;
import com.galrivio.comtrac.rest.mission.MissionSummary;
import com.galrivio.comtrac.rest.mission.PassengerBus;
import com.galrivio.comtrac.views.AdminView;
import com.galrivio.comtrac.views.LandingView;
import com.galrivio.comtrac.views.Map;
import com.galrivio.comtrac.views.MissionTypeView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MilBusSummaryView extends AppCompatActivity {

    /**
     * Request code passed to startActivityForResult when the camera is launched.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * Each view is filled once in onCreate from Data. The comments field is the exception:
     * submitMission reads its on-screen text, not Data.MissionData.Comment, so edits made here are
     * what gets sent.
     */
    private TextView
            deviceNumber,
                unit,
                title,
                macom,
                busCapacity,
                driversName,
                departure,
                vehicle_ID,
                missionNum,
                destination,
                plannedDepartureTime,
                eta,
                total_people,
                functionalNeeds,
                Pets,
                comments;


    /**
     * submitBTN starts the sign-in and submit flow. editBTN resets null data and goes back to
     * mission entry. cameraBTN captures the manifest photo. map_button is shown only in read-only
     * mode.
     */
    private Button
            submitBTN,
            editBTN,
            cameraBTN,
            map_button;


    //REST Variables
    private PortalAPI portalAPI;
    /**
     * Built when the activity instance is constructed, so the base URL is whatever
     * Data.connectionURL holds at that moment. Gson turns the request objects into JSON bodies and
     * reads the responses back.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Data.connectionURL)

            .addConverterFactory(GsonConverterFactory.create())
            .build();

    @Override
    protected void onResume() {
        super.onResume();
        // Because currentPhotoPath is set before the camera opens, this message shows on every
        // resume once a photo was taken; a cancelled camera leaves the file empty.
        if(this.currentPhotoPath != null && new File(currentPhotoPath).length() > 0){
            Toast.makeText(this, "Manifest has been saved.",Toast.LENGTH_SHORT).show();
        }
    }

    // Camera Objects
    private String currentPhotoPath;
    /**
     * Container behind the camera button; it is hidden with the button in read-only mode so no
     * empty frame is left.
     */
    private GridLayout camera_background;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mil_bus_summary_view);
        Data.hasData = true; // We now have somewhere to save our data

        /**
         * Custom Toolbar
         */
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        title = findViewById(R.id.app_title);
        // The toolbar title is looked up from the mission's event code, not stored directly.
        title.setText(Data.getEventName(Data.MissionData.EventCode));

        /**
         * Data Mapping
         */

        deviceNumber = findViewById(R.id.v19_tv_2);
        unit = findViewById(R.id.v19_tv_6);
        macom = findViewById(R.id.v19_tv_4);
        busCapacity = findViewById(R.id.v19_tv_8);
        driversName = findViewById(R.id.v19_tv_10);
        departure = findViewById(R.id.v19_tv_12);
        vehicle_ID = findViewById(R.id.v19_tv_14);

        missionNum = findViewById(R.id.v19_tv_16);
        destination = findViewById(R.id.v19_tv_18);
        plannedDepartureTime = findViewById(R.id.v19_tv_20);
        eta = findViewById(R.id.v19_tv_22);
        total_people = findViewById(R.id.v19_tv_24);
        functionalNeeds = findViewById(R.id.v19_tv_26);
        Pets = findViewById(R.id.v19_tv_28);
        comments = findViewById(R.id.v19_et_comments);

        /**
         * Populate the views with appropriate data
         */
        deviceNumber.setText(String.valueOf(Data.LoadSummary.PhoneNumber));
        unit.setText(String.valueOf(Data.MissionData.AssignedUnit));
        macom.setText(String.valueOf(Data.MissionData.MACOM));
        busCapacity.setText(String.valueOf(Data.LoadSummary.capacity));
        driversName.setText(String.valueOf(Data.MissionData.DriverName));
        departure.setText(String.valueOf(Data.MissionData.Departure));
        vehicle_ID.setText(String.valueOf(Data.MissionData.VehicleId));


        missionNum.setText(String.valueOf(Data.MissionData.MissionNumber));
        destination.setText(String.valueOf(Data.MissionData.Destination));
        plannedDepartureTime.setText(String.valueOf(Data.MissionData.PlannedDeparture));
        eta.setText(String.valueOf(Data.MissionData.ETA));
        total_people.setText(String.valueOf(Data.LoadSummary.people));
        functionalNeeds.setText(String.valueOf(Data.LoadSummary.disablePeople));
        Pets.setText(String.valueOf(Data.LoadSummary.pets));
        // The comment is passed as is, with no String.valueOf, so it is what the user edits and
        // later submits.
        comments.setText(Data.MissionData.Comment);


        /**
         * Buttons
         */
        submitBTN = findViewById(R.id.v19_SaveButton);
        editBTN = findViewById(R.id.v19_EditButton);
        cameraBTN = findViewById(R.id.v19_btn_3);
        map_button = findViewById(R.id.map_button);
        // Hidden by default; only the read-only branch below makes the map reachable.
        map_button.setVisibility(View.GONE);
        camera_background = findViewById(R.id.camera_button);

        // Read-only mode when opened with extras: only the map is available
        if(getIntent().getExtras() != null) {
            submitBTN.setVisibility(View.GONE);
            editBTN.setVisibility(View.GONE);
            cameraBTN.setVisibility(View.GONE);
            camera_background.setVisibility(View.GONE);
            map_button.setVisibility(View.VISIBLE);
        }

        // Open Admin View
        submitBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MilBusSummaryView.this);
                LayoutInflater inflater = getLayoutInflater();
                // Inflated with no parent because the dialog supplies its own container through
                // setView.
                View dialogView = inflater.inflate(R.layout.dialog_signin, null);

                EditText editTextUsername = dialogView.findViewById(R.id.dialog_username);
                EditText editTextPassword = dialogView.findViewById(R.id.dialog_password);
                Button dialog_submit_button = dialogView.findViewById(R.id.dialog_button);

                dialogBuilder.setView(dialogView);

                AlertDialog show_dialog = dialogBuilder.create();
                dialog_submit_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Credentials are held in fields so that openAdminView can read them. The
                        // dialog closes here, so one tap sends one login.
                        username = editTextUsername.getText().toString();
                        password = editTextPassword.getText().toString();
                        show_dialog.dismiss();
                        openAdminView();
                        // Open Admin
                    }
                });
                show_dialog.show();
            }
        });

        // Send user back and populate data

        editBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Data is adjusted before leaving, so the mission type screen starts from the
                // current shared values. The flags in openMissionTypeView clear the task, so Back
                // does not return to this summary.
                Data.populateNullData();
                openMissionTypeView();
            }
        });

        // Go to Camera Activity
        cameraBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });

        // Open Map View
        map_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMapView();
            }
        });

    }

    /**
     * Builds the request from Data.LoadSummary and Data.MissionData plus the on-screen comment,
     * then enqueues it without waiting. Both callers start another activity and finish right after
     * this returns, so the callbacks show their toasts after the screen has closed. The request's
     * outcome does not change which screen opens.
     */
    private void submitMission(){
        //Posting what is on the screen.
        portalAPI = retrofit.create(PortalAPI.class);

        if(currentPhotoPath != null){
            // The encoded photo is written into the shared Data.MissionData, so it stays there for
            // a later submit that has no new photo until the mission data is cleared.
            Data.MissionData.manifestPicture = encodeImage(currentPhotoPath);
        }


        PassengerBus pb = new PassengerBus(Data.LoadSummary.people, Data.LoadSummary.disablePeople, Data.LoadSummary.pets, Data.MissionData.DriverName, Data.LoadSummary.PhoneNumber, Data.MissionData.VehicleId, Data.LoadSummary.capacity, Data.MissionData.BusCompany);
        // The mission is flattened from shared state; coordinates, hardware ID and pin come from
        // Data, not from this screen.
        Mission m = new Mission(pb, Data.MissionData.MACOM, Data.MissionData.AssignedUnit, Data.MissionData.VehicleType, Data.MissionData.Departure, Data.MissionData.Destination, Data.MissionData.PlannedDeparture, Data.MissionData.ETA, Data.MissionData.EventCode, Data.MissionData.MissionType, Data.MissionData.Rank, Data.MissionData.AidDriver, Data.MissionData.SerialInfo, this.comments.getText().toString(), Data.MissionData.manifestPicture, Data.MissionData.x_coord, Data.MissionData.y_coord, "", Data.MissionData.MissionNumber, Data.MissionData.HardwareID, Data.MissionData.pin);
        MissionSummary ms = new MissionSummary(m);

        // The argument type, MissionSummary, picks the mission overload of createPost; the login
        // call uses the AppUserLogin one.
        Call<MissionSummary> call = portalAPI.createPost(ms);

        Toast.makeText(MilBusSummaryView.this, "Submitting mission...",Toast.LENGTH_SHORT).show();
        call.enqueue(new Callback<MissionSummary>() {
            @Override
            public void onResponse(Call<MissionSummary> call, Response<MissionSummary> response) {
                // Any non-2xx status counts as failure; only the status code is logged.
                if(!response.isSuccessful()){
                    Log.println(Log.ERROR, "Response", "Error Code: " + response.code());
                    Toast.makeText(MilBusSummaryView.this, "Mission Submit Failed.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Log.println(Log.ASSERT, "Success", "Data Successfully Submitted to API");
                    // The mission identifier is cleared only after the server accepts the mission,
                    // so a failed post keeps it.
                    Data.MissionData.missionIdentifier = "";
                }
                Toast.makeText(MilBusSummaryView.this, "Mission Submitted",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<MissionSummary> call, Throwable t) {
                Toast.makeText(MilBusSummaryView.this, "Mission Submit Failed.", Toast.LENGTH_SHORT).show();
                Log.println(Log.ERROR, "Failed", "No Response");
            }
        });
    }

    private String username;
    private String password;
    /**
     * The admin intent is prepared first but started only if the login response says success. A
     * true flag submits the mission and opens the admin view. A false flag still submits the
     * mission but goes to the landing view. A null flag does neither, and the user stays on this
     * screen.
     */
    private void openAdminView(){
        Intent adminViewIntent = new Intent(MilBusSummaryView.this, AdminView.class);
        adminViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Login
        AppUserLogin login_user = new AppUserLogin(username, password);
        // A new PortalAPI proxy is made on each call and stored in the shared field, overwriting
        // the one submitMission set.
        portalAPI = retrofit.create(PortalAPI.class);

        Call<AppUserLogin> call = portalAPI.createPost(login_user);
        call.enqueue(new Callback<AppUserLogin>() {
            @Override
            public void onResponse(Call<AppUserLogin> call, Response<AppUserLogin> response) {
                if(!response.isSuccessful()){
                    Toast.makeText(MilBusSummaryView.this, "Error from server.", Toast.LENGTH_LONG).show();
                    Log.println(Log.ERROR, "Response", "Error Code: " + response.code());
                    return;
                }
                Log.println(Log.ASSERT, "Response", "User login response");
                if(response.body().getSuccess() != null){
                    if(response.body().getMessage() != null){
                        Log.println(Log.ASSERT, "Response", "Bool: " + response.body().getSuccess() + "\n" + response.body().getMessage()  );
                    }
                    // getSuccess is compared with true, which unboxes it; the null check above
                    // makes this reachable only with a non-null value.
                    if(response.body().getSuccess() == true){
                        // Valid admin credentials: submit and open the admin view
                        submitMission();
                        startActivity(adminViewIntent);
                        finish();


                    } else {
                        Toast.makeText(MilBusSummaryView.this, getString(R.string.login_failure_no_admin) + "\nPlease find an administrator to begin tracking.",Toast.LENGTH_SHORT).show();
                        // A rejected login does not stop the mission: it is still submitted, and
                        // the user lands on the start screen.
                        submitAndOpenLandingView();
                    }
                }
            }

            @Override
            public void onFailure(Call<AppUserLogin> call, Throwable t) {
                // With no server contact nothing is submitted, and the user stays here and can tap
                // Submit again.
                Toast.makeText(MilBusSummaryView.this, "Cannot connect to server.", Toast.LENGTH_LONG).show();
                Log.println(Log.ERROR, "Failed", "No Response");
            }
        });
    }


    /**
     * Order matters only for the UI: the post is enqueued, the landing view is opened on a cleared
     * task, and this activity is closed.
     */
    private void submitAndOpenLandingView(){
        Intent openLandingViewIntent = new Intent(MilBusSummaryView.this, LandingView.class);
        openLandingViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        submitMission();
        startActivity(openLandingViewIntent);
        finish();
    }

    private void openMissionTypeView(){
        Intent openMissionTypeViewIntent = new Intent(MilBusSummaryView.this, MissionTypeView.class);
        openMissionTypeViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(openMissionTypeViewIntent);
        finish();
    }

    /**
     * No flags and no finish, so Back from the map returns to this summary.
     */
    private void openMapView(){
        Intent openMapIntent = new Intent(MilBusSummaryView.this, Map.class);
        startActivity(openMapIntent);
    }



    // Image to a base64 encoded string
    private String encodeImage(String path)
    {
        //ENCODE IMAGE
        File imagefile = new File(path);
        FileInputStream fis = null;
        try{
            // Opening and closing the stream at once only probes the file. A missing file throws
            // FileNotFoundException, an IOException, which is printed and ignored; decoding then
            // runs and yields null.
            fis = new FileInputStream(imagefile);
            fis.close();
        }catch(IOException e){
            e.printStackTrace();
        }

        // Default options decode the photo at full resolution, so memory use grows with camera
        // size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bitmap is decoded from currentPhotoPath, not from path. The two agree only because
        // submitMission passes currentPhotoPath. An empty file, left by a cancelled camera, is no
        // picture.
        Bitmap bm = BitmapFactory.decodeFile(currentPhotoPath, options);
        if (bm == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 re-compresses the decoded bitmap with the least loss, giving the largest
        // JPEG. Base64.DEFAULT wraps the output in lines of 76 characters.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String encImage = Base64.encodeToString(b, Base64.DEFAULT);

        return encImage;
    }

    /**
     * Creates the empty target file for the camera in the app-specific external Pictures folder
     * and records its path in currentPhotoPath. createTempFile adds a random part between prefix
     * and suffix, so two photos in the same second still get distinct names. Each call replaces
     * the recorded path; earlier files stay on disk.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                Toast.makeText(MilBusSummaryView.this, "Could not create the photo file.", Toast.LENGTH_SHORT).show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // getUriForFile accepts only an authority declared for a FileProvider, and throws
                // otherwise. The content URI lets the camera app write into this app's private
                // folder.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.galrivio.comtrac.fileprovider",
                        photoFile);
                // With EXTRA_OUTPUT the camera writes the full image into photoFile instead of
                // returning a thumbnail, which is why the path alone is enough later.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }




}
