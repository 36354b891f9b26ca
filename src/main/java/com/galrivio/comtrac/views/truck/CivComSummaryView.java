/*
 * Shows the finished civilian mission read back from the shared Data fields, lets the user
 * photograph a manifest, and sends the mission to the server after a sign-in. Pressing submit
 * opens a sign-in dialog whose credentials go to openAdminView. Its login reply decides the route:
 * an authenticated user gets submitMission and AdminView, and a refused one gets submitMission
 * through submitAndOpenLandingView and LandingView. submitMission encodes the photo at
 * currentPhotoPath, packs Data into a Mission and posts it asynchronously. Edit returns to
 * MissionTypeView, and opening the activity with any extras makes it read-only, with a map button
 * instead.
 */
package com.galrivio.comtrac.views.truck;

import android.annotation.SuppressLint;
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

public class CivComSummaryView extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult for the camera capture.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;

    private Button submitBTN;
    private Button editBTN;
    private Button cameraBTN;
    private TextView title;
    private GridLayout camera_background;
    /**
     * Absolute path of the latest capture file. It is null until the camera button has made a
     * file, and each new capture replaces it, so only the last photo is sent.
     */
    private String currentPhotoPath;

    /**
     * Assigned afresh from retrofit on each login and each submit rather than once.
     */
    private PortalAPI portalAPI;

    private TextView truckType;
    private TextView driverName;
    private TextView refrigerated;
    private TextView vehicle_ID;
    private TextView departure;
    private TextView missionAssignType;
    private TextView missionNum;
    private TextView serialInfo;
    private TextView destination;
    private TextView plannedDepartureTime;
    private TextView eta;
    private TextView ice;
    private TextView water;
    private TextView meals;
    private TextView tarps;
    private TextView PPE;
    private TextView comments;
    private Button map_button;
    private TextView ventilators;
    private TextView other;

    // Login fields
    private String username;
    private String password;

    /**
     * Built when the activity object is created, so Data.connectionURL must be set by then.
     * Retrofit rejects a base URL whose path does not end in a slash, which would make
     * construction throw.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Data.connectionURL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Initialize Page
        super.onCreate(savedInstanceState);
        setContentView(R.layout.civ_com_summary_view);
        // Data.hasData is set as soon as the summary is shown, whether or not the mission is ever
        // submitted.
        Data.hasData = true;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = findViewById(R.id.app_title);
        title.setText(Data.getEventName(Data.MissionData.EventCode));

        //Assigns elements to their variables
        truckType = findViewById(R.id.v12_tv_2);
        driverName = findViewById(R.id.v12_tv_4);
        refrigerated = findViewById(R.id.v12_tv_6);
        vehicle_ID = findViewById(R.id.v12_tv_8);
        departure = findViewById(R.id.v12_tv_10);
        missionAssignType = findViewById(R.id.v12_tv_12);
        missionNum = findViewById(R.id.v12_tv_14);
        serialInfo = findViewById(R.id.v12_tv_16);
        destination = findViewById(R.id.v12_tv_18);
        plannedDepartureTime = findViewById(R.id.v12_tv_20);
        eta = findViewById(R.id.v12_tv_22);
        water = findViewById(R.id.v12_tv_24);
        meals = findViewById(R.id.v12_tv_26);
        tarps = findViewById(R.id.v12_tv_28);
        ice = findViewById(R.id.v12_tv_30);
        PPE = findViewById(R.id.v12_tv_32);
        ventilators = findViewById(R.id.v12_tv_34);
        other = findViewById(R.id.v12_tv_35);
        comments = findViewById(R.id.v12_et_comments);

        //Assigns variables to their value
        truckType.setText(Data.MissionData.VehicleType);
        driverName.setText(Data.MissionData.DriverName);

        if (Data.LoadSummary.isRefrigerated) {
            refrigerated.setText("Yes");
        } else {
            refrigerated.setText("No");
        }
        departure.setText(Data.MissionData.Departure);
        missionAssignType.setText(Data.MissionData.MissionAssignType);
        vehicle_ID.setText(Data.MissionData.VehicleId);
        missionNum.setText(Data.MissionData.MissionNumber);
        serialInfo.setText(Data.MissionData.SerialInfo);
        destination.setText(Data.MissionData.Destination);
        plannedDepartureTime.setText(Data.MissionData.PlannedDeparture);
        eta.setText(Data.MissionData.ETA);
        // The comment view starts with the stored comment, but submitMission reads the view's
        // current text, so whatever it holds at submit time is what is sent.
        comments.setText(Data.MissionData.Comment);
        // Counts go through Integer.toString because setText with a bare int would be taken as a
        // string resource id. Each row asks Data.getComCount for a fixed commodity name, and the
        // names differ from the labels: meals shows "Food" and PPE shows "Masks".
        water.setText(Integer.toString(Data.getComCount("Water")));
        meals.setText(Integer.toString(Data.getComCount("Food")));
        tarps.setText(Integer.toString(Data.getComCount("Tarps")));
        ice.setText(Integer.toString(Data.getComCount("Ice Bags")));
        PPE.setText(Integer.toString(Data.getComCount("Masks")));
        ventilators.setText(Integer.toString(Data.getComCount("Ventilators")));
        other.setText(Integer.toString(Data.getOtherCount()));

        //Assigns buttons to their variables
        submitBTN = findViewById(R.id.v12_btn_2);
        editBTN = findViewById(R.id.v12_btn_1);
        cameraBTN = findViewById(R.id.v12_btn_3);
        map_button = findViewById(R.id.map_button);
        // Hidden by default and shown only in the read-only mode below.
        map_button.setVisibility(View.GONE);
        camera_background = findViewById(R.id.camera_button);

        //When opened with extras, hide the editing controls and show the map button
        Bundle extras = getIntent().getExtras();
        // Any extras at all switch to read-only mode; none of their keys or values are read.
        if (extras != null) {
            submitBTN.setVisibility(View.GONE);
            editBTN.setVisibility(View.GONE);
            cameraBTN.setVisibility(View.GONE);
            camera_background.setVisibility(View.GONE);
            map_button.setVisibility(View.VISIBLE);
        }

        // Submitting does not post at once. It first asks for credentials, and the mission is
        // posted from openAdminView's reply handler only after a successful HTTP reply with a
        // non-null success flag.
        submitBTN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CivComSummaryView.this);
                LayoutInflater inflater = getLayoutInflater();
                int dialogLayout = R.layout.dialog_signin;
                View dialogView = inflater.inflate(dialogLayout, null);
                final EditText editTextUsername = dialogView.findViewById(R.id.dialog_username);
                final EditText editTextPassword = dialogView.findViewById(R.id.dialog_password);
                Button dialog_submit_button = dialogView.findViewById(R.id.dialog_button);
                dialogBuilder.setView(dialogView);
                AlertDialog show_dialog = dialogBuilder.create();
                dialog_submit_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The credentials are kept in fields so openAdminView can read them after
                        // the dialog has set them; the dialog closes, so one tap signs in once.
                        CivComSummaryView.this.username = editTextUsername.getText().toString();
                        CivComSummaryView.this.password = editTextPassword.getText().toString();
                        show_dialog.dismiss();
                        openAdminView();
                    }
                });

                show_dialog.show();
            }
        });

        // Calls Data.populateNullData, then openMissionTypeView, which calls it again and clears
        // the task so Back cannot return to this summary.
        editBTN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Data.populateNullData();
                openMissionTypeView();
            }
        });

        cameraBTN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });
        map_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMapView();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // currentPhotoPath is set as soon as the capture file is made, before the camera returns;
        // the file stays empty if the user backs out of the camera, and then nothing is confirmed.
        if (currentPhotoPath != null && new File(currentPhotoPath).length() > 0) {
            Toast.makeText(this, "Manifest has been saved.", Toast.LENGTH_SHORT).show();
        }
    }

    private void submitMission() {
        portalAPI = retrofit.create(PortalAPI.class);

        // The photo is encoded only when a capture file exists. If the file cannot be decoded,
        // encodeImage returns null and manifestPicture is overwritten with null.
        if (currentPhotoPath != null) {
            Data.MissionData.manifestPicture = encodeImage(currentPhotoPath);
        }

        // The truck and mission are built from Data fields filled on earlier screens; only the
        // comment comes from this screen's view.
        CommodityTruck truck = new CommodityTruck(Data.LoadSummary.commodities,
                Data.MissionData.DriverName,
                Data.LoadSummary.PhoneNumber,
                Data.MissionData.VehicleId,
                Data.LoadSummary.isRefrigerated);

        Mission mission = new Mission(truck,
                Data.MissionData.MACOM,
                Data.MissionData.AssignedUnit,
                Data.MissionData.VehicleType,
                Data.MissionData.Departure,
                Data.MissionData.Destination,
                Data.MissionData.PlannedDeparture,
                Data.MissionData.ETA,
                Data.MissionData.EventCode,
                Data.MissionData.MissionType,
                Data.MissionData.Rank,
                Data.MissionData.AidDriver,
                Data.MissionData.SerialInfo,
                comments.getText().toString(),
                Data.MissionData.manifestPicture,
                Data.MissionData.x_coord,
                Data.MissionData.y_coord,
                "",
                Data.MissionData.MissionNumber,
                Data.MissionData.HardwareID,
                Data.MissionData.pin);

        MissionSummary ms = new MissionSummary(mission);
        // The same createPost name also serves the login call, with an AppUserLogin argument
        // instead of a MissionSummary.
        Call<MissionSummary> call = portalAPI.createPost(ms);

        // enqueue returns at once and Retrofit runs the callbacks later on the main thread, which
        // is why they can show toasts. The callers start the next activity without waiting for
        // them.
        Toast.makeText(CivComSummaryView.this, "Submitting mission...", Toast.LENGTH_SHORT).show();

        //Enqueue an async http request to the server
        call.enqueue(new Callback<MissionSummary>() {
            //If there is a response
            @Override
            public void onResponse(Call<MissionSummary> call, Response<MissionSummary> response) {
                //If the response is not successful
                if (!response.isSuccessful()) {
                    // A reply outside the 2xx range is logged with its status code, and nothing in
                    // Data changes.
                    Log.println(Log.ERROR, "Response", "Error Code: " + response.code());
                    Toast.makeText(CivComSummaryView.this, "Mission Submit Failed.", Toast.LENGTH_SHORT).show();
                    return;
                }
                //If the response is successful
                else {
                    Log.println(Log.ASSERT, "Success", "Data Successfully Submitted to API");
                    // On success only missionIdentifier is cleared; the rest of Data.MissionData
                    // keeps its values.
                    Data.MissionData.missionIdentifier = "";

                    Toast.makeText(CivComSummaryView.this, "Mission Submitted", Toast.LENGTH_SHORT).show();
                }
            }
            //If there is a failure in the response
            @Override
            public void onFailure(Call<MissionSummary> call, Throwable t) {
                Toast.makeText(CivComSummaryView.this, "Mission Submit Failed.", Toast.LENGTH_SHORT).show();
                //Prints a failure log to android studio
                Log.println(Log.ERROR, "Failed", "No Response");
            }
        });
    }

    /**
     * Authenticates and opens the admin view
     */
    private void openAdminView() {
        // The intent is prepared before the request so the reply handler can start it. The flags
        // leave AdminView as the only activity in a new task.
        Intent adminViewIntent = new Intent(this, AdminView.class);
        adminViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppUserLogin loginRequest = new AppUserLogin(this.username, this.password);
        portalAPI = retrofit.create(PortalAPI.class);
        Call<AppUserLogin> call = portalAPI.createPost(loginRequest);

        //Enqueue an async http request to the server
        call.enqueue(new Callback<AppUserLogin>() {
            @Override
            public void onResponse(Call<AppUserLogin> call, Response<AppUserLogin> response) {
                //If the response is not successful
                if(!response.isSuccessful()){
                    Toast.makeText(CivComSummaryView.this, "Error from server.", Toast.LENGTH_LONG).show();
                    Log.println(Log.ERROR, "Response", "Error Code: " + response.code());
                    return;
                }
                Log.println(Log.ASSERT, "Response", "User login response");

                // A successful reply without a success flag ends here with no toast and no submit,
                // and the user stays on the summary.
                if (response.body().getSuccess() == null) {
                    return;
                } else {
                    if (response.body().getMessage() != null) {
                        Log.println(Log.ASSERT, "Response", "Bool: " + response.body().getSuccess()
                                + "\n" + response.body().getMessage());
                    }
                    // Check if user is authenticated
                    if (response.body().getSuccess()) {
                        // An authenticated user gets the mission posted and moves to AdminView. A
                        // refused user still gets it posted, through submitAndOpenLandingView, but
                        // lands on LandingView.
                        submitMission();
                        startActivity(adminViewIntent);
                        finish();
                    } else {
                        Toast.makeText(CivComSummaryView.this, getString(R.string.login_failure_no_admin) + "\nPlease find an " +
                                "administrator to begin tracking.", Toast.LENGTH_SHORT).show();
                        submitAndOpenLandingView();
                    }
                }
            }
            //Failure message
            @Override
            public void onFailure(Call<AppUserLogin> call, Throwable t) {
                // A network failure leaves the user on the summary with nothing sent, so pressing
                // submit again retries both sign-in and submit.
                Toast.makeText(CivComSummaryView.this, "Cannot connect to server.",
                        Toast.LENGTH_LONG).show();
                //Prints a failure log to android studio
                Log.println(Log.ERROR, "Failed", "No Response");
            }
        });
    }

    //submit and move back to landing page
    private void submitAndOpenLandingView(){
        Intent openLandingViewIntent = new Intent(this, LandingView.class);
        openLandingViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // submitMission only queues the request, so the landing view starts without waiting for
        // the server's reply.
        submitMission();

        startActivity(openLandingViewIntent);
        finish();
    }

    //open edit mission
    private void openMissionTypeView(){
        // Calls Data.populateNullData and clears the task, so MissionTypeView starts a fresh task
        // and Back cannot reach this summary.
        Intent openMissionTypeViewIntent = new Intent(this, MissionTypeView.class);
        Data.populateNullData();
        openMissionTypeViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(openMissionTypeViewIntent);
        finish();
    }

    private void openMapView() {
        // No flags are set, so Back from the map returns to this summary.
        Intent openMapIntent = new Intent(this, Map.class);
        startActivity(openMapIntent);
    }

    /**
     * This decodes currentPhotoPath, not path; the two are the same only because the one caller
     * passes that field. If the file is missing or cannot be decoded, as the empty file a
     * cancelled camera leaves, there is no picture and null is returned.
     */
    private String encodeImage(String path){
        File imagefile = new File(path);
        FileInputStream fis = null;
        try{
            // Opens the image file
            fis = new FileInputStream(imagefile);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Decodes the image
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Default options decode the whole image at its stored size.
        Bitmap bm = BitmapFactory.decodeFile(currentPhotoPath, options);
        if (bm == null) {
            return null;
        }

        // Converts the image to bytes
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 re-encodes the bitmap as JPEG with the least loss. Base64.DEFAULT then
        // breaks the text into lines.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();

        // Returns the image in a base64 encoded string
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        @SuppressLint("SimpleDateFormat")
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The timestamp is only a prefix: createTempFile adds its own digits before ".jpg", so two
        // captures in the same second still get separate files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Uses the app's own external pictures directory, which the camera app writes into through
        // the FileProvider uri made below.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path so the photo can be encoded on submit
        currentPhotoPath = image.getAbsolutePath();

        return image;
    }

    private void dispatchTakePictureIntent() {
        // If no installed app handles image capture, resolveActivity returns null and the button
        // does nothing.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // This sets currentPhotoPath before the camera opens, and onResume and
                // submitMission both rely on it.
                photoFile = createImageFile();
            } catch (IOException ex) {
                Toast.makeText(CivComSummaryView.this, "Could not create the photo file.", Toast.LENGTH_SHORT).show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared in the app manifest, or
                // getUriForFile throws. The content uri lets the camera app write into this app's
                // file.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.galrivio.comtrac.fileprovider",
                        photoFile);
                // With EXTRA_OUTPUT the camera writes the full photo into that file instead of
                // returning it in the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

}
