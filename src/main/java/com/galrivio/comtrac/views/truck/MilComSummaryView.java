/*
 * Shows a read-back of the truck mission held in the static Data fields and, after a sign-in
 * dialog, posts it to the portal with Retrofit. onCreate fills the labels from Data.MissionData
 * and Data.LoadSummary and wires the buttons. Any intent extras switch the screen to a view-only
 * mode that shows only the map button. Submit goes through openAdminView, which checks the typed
 * credentials with a login call and, depending on the answer, calls submitMission and moves on to
 * AdminView or LandingView. The camera button creates a photo file whose path, kept in
 * currentPhotoPath, is later Base64-encoded into the mission as the manifest picture.
 */
package com.galrivio.comtrac.views.truck;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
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
import com.galrivio.comtrac.rest.mission.CommodityTruck;
import com.galrivio.comtrac.rest.mission.Mission;
import com.galrivio.comtrac.rest.mission.MissionSummary;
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

public class MilComSummaryView extends AppCompatActivity {
    private TextView deviceNumber, macom, unit, truckType, driversName, departure;
    private TextView water, ice, meals, tarps, PPE, ventilators, other, comments;
    private TextView vehicle_ID, missionNum, destination, plannedDepartureTime, eta;
    private Button submitBTN, editBTN, cameraBTN;
    private GridLayout camera_background;
    private  TextView title;
    /**
     * Absolute path of the latest photo file made for the camera; null until the camera button has
     * created a file, then read by onResume and submitMission.
     */
    private String currentPhotoPath;
    /**
     * Request code sent with the camera intent; onResume detects the photo by the file's size
     * rather than by a result for this code.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * Built once per activity from Data.connectionURL with a Gson converter, so request bodies
     * such as MissionSummary and AppUserLogin go out as JSON, and a changed URL only affects
     * activities created afterwards.
     */
    private Retrofit retrofit = new Retrofit.Builder().baseUrl(Data.connectionURL)
            .addConverterFactory(GsonConverterFactory.create()).build();
    private PortalAPI portalAPI;

    private Button map_button;

    /**
     * Filled from the sign-in dialog just before openAdminView runs, and not cleared afterwards.
     */
    private String username, password;

    // confirms the manifest once a photo has been taken

    @Override
    protected void onResume() {
        super.onResume();
        // currentPhotoPath is set when the image file is created, before the camera opens; the
        // file stays empty if the camera was cancelled, and then no manifest is confirmed.
        if(currentPhotoPath != null && new File(currentPhotoPath).length() > 0) {
            // This runs on every resume while a non-empty photo file exists, not only on return
            // from the camera, so the toast can appear again later.
            Toast.makeText(this, "Manifest has been saved.", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mil_com_summary_view);

        // Sets the shared flag on each creation of this screen, including the view-only mode.
        Data.hasData = true;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = findViewById(R.id.app_title);
        title.setText(Data.getEventName(Data.MissionData.EventCode));

        //text defined
        deviceNumber = findViewById(R.id.v11_tv_2);
        macom = findViewById(R.id.v11_tv_4);
        unit = findViewById(R.id.v11_tv_6);
        truckType = findViewById(R.id.v11_tv_8);
        driversName = findViewById(R.id.v11_tv_10);
        departure = findViewById(R.id.v11_tv_12);
        vehicle_ID = findViewById(R.id.v11_tv_14);
        missionNum = findViewById(R.id.v11_tv_16);
        destination = findViewById(R.id.v11_tv_18);
        plannedDepartureTime = findViewById(R.id.v11_tv_20);
        eta = findViewById(R.id.v11_tv_22);
        water = findViewById(R.id.v11_tv_24);
        meals = findViewById(R.id.v11_tv_26);
        tarps = findViewById(R.id.v11_tv_28);
        ice = findViewById(R.id.v11_tv_30);
        PPE = findViewById(R.id.v11_tv_32);
        ventilators = findViewById(R.id.v11_tv_34);
        other = findViewById(R.id.v11_tv_35);
        comments = findViewById(R.id.v11_et_comments);

        //text filled with information
        deviceNumber.setText(String.valueOf(Data.LoadSummary.PhoneNumber));
        macom.setText(Data.MissionData.MACOM);
        unit.setText(Data.MissionData.AssignedUnit);
        truckType.setText(Data.MissionData.VehicleType);
        driversName.setText(Data.MissionData.DriverName);
        departure.setText(Data.MissionData.Departure);
        vehicle_ID.setText(Data.MissionData.VehicleId);
        missionNum.setText(Data.MissionData.MissionNumber);
        destination.setText(Data.MissionData.Destination);
        plannedDepartureTime.setText(Data.MissionData.PlannedDeparture);
        eta.setText(Data.MissionData.ETA);
        // The field starts from the stored comment, but submitMission sends this view's current
        // text, not Data.MissionData.Comment.
        comments.setText(Data.MissionData.Comment);
        // Counts are looked up by commodity name, and the keys are not the label names: meals use
        // "Food", ice uses "Ice Bags" and PPE uses "Masks".
        water.setText(Integer.toString(Data.getComCount("Water")));
        meals.setText(Integer.toString(Data.getComCount("Food")));
        tarps.setText(Integer.toString(Data.getComCount("Tarps")));
        ice.setText(Integer.toString(Data.getComCount("Ice Bags")));
        PPE.setText(Integer.toString(Data.getComCount("Masks")));
        ventilators.setText(Integer.toString(Data.getComCount("Ventilators")));
        // Other cargo has its own counter in Data instead of a named key.
        other.setText(Integer.toString(Data.getOtherCount()));

        //assigned buttons from GUI
        submitBTN = findViewById(R.id.v11_btn_2);
        editBTN = findViewById(R.id.v11_btn_1);
        cameraBTN = findViewById(R.id.v11_btn_3);
        camera_background = findViewById(R.id.camera_button);
        map_button = findViewById(R.id.map_button);
        // Hidden by default; only the view-only branch below shows it.
        map_button.setVisibility(View.GONE);

        // Any extras, whatever their keys, make this a view-only summary: submit, edit and camera
        // controls disappear and the map button appears.
        if(getIntent().getExtras()!=null) {
            submitBTN.setVisibility(View.GONE);
            editBTN.setVisibility(View.GONE);
            cameraBTN.setVisibility(View.GONE);
            camera_background.setVisibility(View.GONE);
            map_button.setVisibility(View.VISIBLE);
        }

        submitBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap inflates a new dialog with empty fields, so credentials typed earlier
                // are not shown again.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MilComSummaryView.this);
                final View signInView = getLayoutInflater().inflate(R.layout.dialog_signin, null);
                final EditText editTextUsername = signInView.findViewById(R.id.dialog_username);
                final EditText editTextPassword = signInView.findViewById(R.id.dialog_password);
                Button dialog_submit_button = signInView.findViewById(R.id.dialog_button);

                dialogBuilder.setView(signInView);
                final AlertDialog show_dialog = dialogBuilder.create();
                dialog_submit_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Credentials are kept in fields because openAdminView reads them from
                        // there, not from parameters. The dialog closes, so one tap signs in once.
                        username = editTextUsername.getText().toString();
                        password = editTextPassword.getText().toString();
                        show_dialog.dismiss();
                        openAdminView();
                    }
                });
                show_dialog.show();
            }
        });

        editBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs Data.populateNullData first, then restarts the flow at MissionTypeView with
                // the task cleared, so Back cannot return to this summary.
                Data.populateNullData();
                openMissionTypeView();
            }
        });

        cameraBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });

        map_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMapView();
            }
        });

    }

    /**
     * Builds the mission payload from the shared Data fields and posts it asynchronously; the
     * method returns before the server answers, and the outcome only shows in toasts and logs.
     */
    private void submitMission() {

        // A new PortalAPI proxy is created from the shared retrofit instance on every call.
        portalAPI = retrofit.create(PortalAPI.class);

        // Without a photo, the manifest picture keeps whatever value Data.MissionData already
        // holds; with a photo whose bitmap cannot be decoded, it becomes null.
        if (currentPhotoPath != null) {
            Data.MissionData.manifestPicture = encodeImage(currentPhotoPath);
        }

        // The truck part takes the load details from Data.LoadSummary and the driver and vehicle
        // from Data.MissionData.
        CommodityTruck truck = new CommodityTruck(Data.LoadSummary.commodities, Data.MissionData.DriverName,
                Data.LoadSummary.PhoneNumber, Data.MissionData.VehicleId, Data.LoadSummary.isRefrigerated);

        // Argument order must match the Mission constructor; the comment comes from the on-screen
        // field, and Rank is the value TruckRankView stored.
        Mission mission = new Mission(truck, Data.MissionData.MACOM, Data.MissionData.AssignedUnit,
                Data.MissionData.VehicleType, Data.MissionData.Departure, Data.MissionData.Destination,
                Data.MissionData.PlannedDeparture, Data.MissionData.ETA, Data.MissionData.EventCode,
                Data.MissionData.MissionType, Data.MissionData.Rank, Data.MissionData.AidDriver,
                Data.MissionData.SerialInfo, comments.getText().toString(), Data.MissionData.manifestPicture,
                Data.MissionData.x_coord, Data.MissionData.y_coord,
                "", Data.MissionData.MissionNumber, Data.MissionData.HardwareID, Data.MissionData.pin);
        MissionSummary ms = new MissionSummary(mission);
        Call<MissionSummary> call = portalAPI.createPost(ms);

        // Send a toast saying mission is being submitted
        Toast.makeText(this, "Submitting mission...", Toast.LENGTH_SHORT).show();

        // On Android, Retrofit runs the request off the main thread and delivers these callbacks
        // on the main thread, so toasts can be shown directly.
        call.enqueue(new Callback<MissionSummary>() {
            @Override
            public void onResponse(Call<MissionSummary> call, Response<MissionSummary> response) {
                // Any status outside 200–299 counts as a failure and leaves missionIdentifier
                // unchanged.
                if(!response.isSuccessful()) {
                    Log.println(Log.ERROR, "Response", "Error Code: " + response.code());
                    // send a toast that the mission submit was a failure.
                    Toast.makeText(MilComSummaryView.this, "Mission Submit Failed.", Toast.LENGTH_SHORT).show();
                    return;
                }

                Log.println(Log.ASSERT, "Success", "Data Successfully Submitted to API");
                // Clear the mission identifier so the next submission is not treated as the same mission
                Data.MissionData.missionIdentifier = "";
                // send a toast that the mission submit was a success.
                Toast.makeText(MilComSummaryView.this, "Mission Submitted", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<MissionSummary> call, Throwable t) {
                // Reached when no HTTP response could be turned into a result, such as on network
                // errors.
                Toast.makeText(MilComSummaryView.this, "Mission Submit Failed.", Toast.LENGTH_SHORT).show();
                Log.println(Log.ERROR, "Failed", "No Response");
            }
        });
    }

    // Check the credentials, then submit and open the Admin View, or submit and open the Landing View
    private void openAdminView() {
        // The intent is built before the call so the callback can start it; clearing the task
        // makes AdminView the only screen in the back stack.
        final Intent adminViewIntent = new Intent(this, AdminView.class);
        adminViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);


        // check that the user/pass that was provided (above) is valid.
        AppUserLogin loginRequest = new AppUserLogin(username, password);
        portalAPI = retrofit.create(PortalAPI.class);
        Call<AppUserLogin> call = portalAPI.createPost(loginRequest);

        call.enqueue(new Callback<AppUserLogin>() {
            @Override
            public void onResponse(Call<AppUserLogin> call, Response<AppUserLogin> response) {
                // A server error status ends here: nothing is submitted and the screen stays open,
                // so the user can tap Submit again.
                if(!response.isSuccessful()) {
                    Toast.makeText(MilComSummaryView.this, "Error from server.", Toast.LENGTH_LONG).show();
                    Log.println(Log.ERROR, "Response", "Error Code: " + response.code());
                    return;
                }
                // The response was successful, determine if the user was authenticated successfully
                Log.println(Log.ASSERT, "Response", "User login response");
                // When success is null nothing happens at all (no toast, submission or
                // navigation); the check also keeps the unboxing below from failing.
                if(response.body().getSuccess() != null ) {
                    if(response.body().getMessage() != null) {
                        Log.println(Log.ASSERT, "Response", "Bool: " + response.body().getSuccess() + "\n" + response.body().getMessage());
                    }

                    // if the user was authenticated successfully, allow them to access the admin view
                    if(response.body().getSuccess()) {
                        // An authenticated user both submits and opens AdminView; the activity
                        // finishes without waiting for the submit result, which only appears as a
                        // toast.
                        submitMission();
                        startActivity(adminViewIntent);
                        finish();
                    }

                    // The user was not authenticated successfully, deny access to the admin view.
                    else {
                        // A failed login still submits the mission, then goes to LandingView
                        // instead of AdminView.
                        Toast.makeText(MilComSummaryView.this, getString(R.string.login_failure_no_admin) +
                                "\nPlease find an administrator to begin tracking.", Toast.LENGTH_SHORT).show();
                        submitAndOpenLandingView();
                    }

                }

            }

            @Override
            public void onFailure(Call<AppUserLogin> call, Throwable t) {
                // On a network failure nothing is submitted and the screen stays open for another
                // try.
                Toast.makeText(MilComSummaryView.this, "Cannot connect to server.", Toast.LENGTH_LONG).show();
                Log.println(Log.ERROR, "Failed", "No Response");
            }
        });
    }

    // Submit the mission without admin access and open the landing view
    private void submitAndOpenLandingView() {
        final Intent openLandingViewIntent = new Intent(this, LandingView.class);
        // Uses the same task clearing as AdminView, so Back from LandingView does not return to
        // this summary.
        openLandingViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        
        // we should submit the mission
        submitMission();
        
        // open the landing view
        startActivity(openLandingViewIntent);
        finish();
    }

    private void openMissionTypeView() {
        Intent openMissionTypeViewIntent = new Intent(this, MissionTypeView.class);
        openMissionTypeViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(openMissionTypeViewIntent);
        finish();
    }

    /**
     * Unlike the other navigations, this one neither finishes nor clears the task, so Back returns
     * to this summary.
     */
    private void openMapView() {
        Intent openMapIntent = new Intent(this, Map.class);
        startActivity(openMapIntent);
    }

    /**
     * Decodes the photo file into a bitmap, re-compresses it as a JPEG at quality 100 and returns
     * the bytes as Base64 text; every 3 bytes become 4 characters, so a 3 MB JPEG yields about 4
     * MB of text.
     */
    private String encodeImage(String path)
    {
        File imagefile = new File(path);
        try{
            new FileInputStream(imagefile).close();
        } catch(IOException e){
            e.printStackTrace();
        }
        Bitmap bm;
        BitmapFactory.Options options = new BitmapFactory.Options();
        bm = BitmapFactory.decodeFile(currentPhotoPath, options);
        // An empty file, left by a cancelled camera, is no picture.
        if (bm == null) {
            // Callers get null here, and submitMission stores that null as the manifest picture.
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT wraps its output with line breaks, so the string contains newlines.
        String encImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encImage;

    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // App-specific external pictures folder; if it is unavailable and null comes back,
        // createTempFile falls back to the default temporary directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Keep the path for encoding the manifest picture
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }
    /**
     * Asks an external camera app to write a full-size photo into a new file; nothing happens if
     * no app can handle the capture intent.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // Each tap creates a new file and replaces currentPhotoPath, so only the latest
                // photo is encoded.
                photoFile = createImageFile();
            } catch (IOException ex) {
                Toast.makeText(MilComSummaryView.this, "Could not create the photo file.", Toast.LENGTH_SHORT).show();

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // A content URI is needed because the camera runs in another app; the authority
                // string must match the app's declared FileProvider or this call throws.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.galrivio.comtrac.fileprovider",
                        photoFile);
                // EXTRA_OUTPUT makes the camera save the full image into the file instead of
                // returning a small thumbnail.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }
    
}
