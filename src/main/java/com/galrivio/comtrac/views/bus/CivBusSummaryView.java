/*
 * Shows a read-only summary of a bus mission held in the shared static Data.MissionData and
 * Data.LoadSummary, and lets the user photograph a manifest, go back and edit, or submit.
 * Submitting goes through a sign-in dialog. The entered credentials are posted as an AppUserLogin,
 * and only when the server returns a success flag does submitMission post a MissionSummary built
 * from the shared data plus the on-screen comment. After that the activity moves on to AdminView
 * if the flag is true, or LandingView if it is false. The camera path first creates an empty file
 * and stores its path in currentPhotoPath, which onResume and encodeImage later read. When the
 * activity is started with any extras it becomes view-only: save, edit and camera are hidden and a
 * map button appears.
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

public class CivBusSummaryView extends AppCompatActivity {
    /**
     * Created again from retrofit before each request, in submitMission and in openAdminView.
     */
    private PortalAPI portalAPI;

    /**
     * Request code for the camera capture; whether a photo was taken is judged in onResume from
     * the file's size.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;

    private GridLayout camera_background;
    private Button saveBTN;
    private Button editBTN;
    private Button cameraBTN;
    private Button map_button;
    private TextView deviceNumber;
    private TextView unit;
    private TextView busCompany;
    private TextView busCapacity;
    private TextView driversName;
    private TextView departure;
    private TextView vehicle_ID;
    private TextView missionNum;
    private TextView destination;
    private TextView title;
    private TextView plannedDepartureTime;
    private TextView comments;

    /**
     * Set by the sign-in dialog's submit handler just before openAdminView reads them to build the
     * login request.
     */
    private String username;
    private String password;

    /**
     * Null until the camera button is first used; each later press replaces it with a new file's
     * path.
     */
    private String currentPhotoPath;
    private TextView total_people;
    private TextView functionalNeeds;
    private TextView Pets;
    private TextView eta;

    /**
     * Gson-converting client bound to Data.connectionURL, built once per activity instance and
     * shared by both requests.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Data.connectionURL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    @Override
    protected void onResume() {
        super.onResume();

        // A non-empty photo file counts as a saved manifest. This check also fires on every later
        // resume after a photo; a cancelled camera leaves the file, made before capture starts,
        // empty.
        if (currentPhotoPath != null && new File(currentPhotoPath).length() > 0) {
            Toast.makeText(this, "Manifest has been saved.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.civ_bus_summary_view);
        Data.hasData = true;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = findViewById(R.id.app_title);
        // The toolbar title is the event name looked up from the mission's event code.
        title.setText(Data.getEventName(Data.MissionData.EventCode));
        deviceNumber = findViewById(R.id.v20_tv_2);
        unit = findViewById(R.id.v20_tv_6);
        busCompany = findViewById(R.id.v20_tv_4);
        busCapacity = findViewById(R.id.v20_tv_8);
        driversName = findViewById(R.id.v20_tv_10);
        departure = findViewById(R.id.v20_tv_12);
        vehicle_ID = findViewById(R.id.v20_tv_14);
        missionNum = findViewById(R.id.v20_tv_16);
        destination = findViewById(R.id.v20_tv_18);
        plannedDepartureTime = findViewById(R.id.v20_tv_20);
        eta = findViewById(R.id.v20_tv_22);
        total_people = findViewById(R.id.v20_tv_24);
        functionalNeeds = findViewById(R.id.v20_tv_26);
        Pets = findViewById(R.id.v20_tv_28);
        comments = findViewById(R.id.v20_et_comments);
        // String.valueOf shows a null field as the text "null" rather than throwing; numeric
        // fields show their number.
        deviceNumber.setText(String.valueOf(Data.LoadSummary.PhoneNumber));
        unit.setText("N/A");
        busCompany.setText(String.valueOf(Data.MissionData.BusCompany));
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
        // The comment box is the one field whose on-screen text, not the Data copy, goes into the
        // submitted Mission.
        comments.setText(Data.MissionData.Comment);
        saveBTN = findViewById(R.id.v20_SaveButton);
        editBTN = findViewById(R.id.v20_EditButton);
        cameraBTN = findViewById(R.id.v20_btn_3);
        map_button = findViewById(R.id.map_button);
        map_button.setVisibility(View.GONE);
        camera_background =  findViewById(R.id.camera_button);

        // Any extras at all switch to view-only mode; with no extras getExtras returns null and
        // all editing controls stay.
        Bundle intent = getIntent().getExtras();
        if(intent != null) {
            saveBTN.setVisibility(View.GONE);
            editBTN.setVisibility(View.GONE);
            cameraBTN.setVisibility(View.GONE);
            camera_background.setVisibility(View.GONE);
            map_button.setVisibility(View.VISIBLE);
        }


        // Save does not submit directly: it asks for credentials, and openAdminView decides where
        // the flow goes after the login reply.
        saveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder  dialogBuilder = new AlertDialog.Builder(CivBusSummaryView.this);
                // Inflated with no parent because the AlertDialog supplies the container when it
                // is shown.
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_signin, null);
                EditText editTextUsername = dialogView.findViewById(R.id.dialog_username);
                EditText editTextPassword = dialogView.findViewById(R.id.dialog_password);
                Button dialog_submit_button = dialogView.findViewById(R.id.dialog_button);

                dialogBuilder.setView(dialogView);
                AlertDialog show_dialog = dialogBuilder.create();
                // The layout's own button, not a dialog button, closes the dialog and starts the
                // login.
                dialog_submit_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        username = editTextUsername.getText().toString();
                        password = editTextPassword.getText().toString();
                        show_dialog.dismiss();
                        // username and password must be stored first, since openAdminView reads
                        // these fields rather than taking arguments.
                        openAdminView();
                    }
                });
                show_dialog.show();
            }
        });

        editBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shared data is passed through Data.populateNullData before the flow restarts at
                // MissionTypeView, which clears this task.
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
            public void onClick(View v) {
                openMapView();
            }
        });
    }

    /**
     * Builds a PassengerBus from the load summary and wraps it with the mission fields into a
     * MissionSummary, then posts it without waiting. Callers start the next activity and finish
     * right after calling this, so the outcome is shown only as a toast.
     */
    private void submitMission() {
        portalAPI = retrofit.create(PortalAPI.class);

        // Encoded only once a photo file exists; an empty file leaves manifestPicture null,
        // replacing any earlier value.
        if (currentPhotoPath != null) {
            Data.MissionData.manifestPicture = encodeImage(currentPhotoPath);
        }
        PassengerBus bus = new PassengerBus(Data.LoadSummary.people, Data.LoadSummary.disablePeople, Data.LoadSummary.pets,
                Data.MissionData.DriverName, Data.LoadSummary.PhoneNumber, Data.MissionData.VehicleId, Data.LoadSummary.capacity, Data.MissionData.BusCompany);
        // Arguments are positional and must follow the Mission constructor's order; the comment
        // comes from the text box.
        Mission mission = new Mission(bus, Data.MissionData.MACOM, Data.MissionData.AssignedUnit, Data.MissionData.VehicleType, Data.MissionData.Departure,
                Data.MissionData.Destination, Data.MissionData.PlannedDeparture, Data.MissionData.ETA, Data.MissionData.EventCode, Data.MissionData.MissionType, Data.MissionData.Rank, Data.MissionData.AidDriver,
                Data.MissionData.SerialInfo, comments.getText().toString(), Data.MissionData.manifestPicture, Data.MissionData.x_coord, Data.MissionData.y_coord,"", Data.MissionData.MissionNumber,Data.MissionData.HardwareID, Data.MissionData.pin);

        MissionSummary ms = new MissionSummary(mission);
        Call<MissionSummary> call = portalAPI.createPost(ms);
        Toast.makeText(this, "Submitting mission...", Toast.LENGTH_SHORT).show();

        // Retrofit on Android delivers these callbacks on the main thread, so the toasts can be
        // shown directly.
        call.enqueue(new Callback<MissionSummary>() {
            @Override
            public void onResponse(Call<MissionSummary> call, Response<MissionSummary> response) {
                if(!response.isSuccessful()) {
                    Log.println(Log.ERROR,"Response","Error Code: " + response.code());
                    Toast.makeText(CivBusSummaryView.this, "Mission Submit Failed.", Toast.LENGTH_SHORT).show();
                    return;
                }
                else {
                    Log.println(Log.ASSERT, "Success", "Data Successfully Submitted to API");
                    // Clearing missionIdentifier happens only on a successful reply; failures
                    // leave it unchanged.
                    Data.MissionData.missionIdentifier = "";
                    Toast.makeText(CivBusSummaryView.this, "Mission Submitted", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MissionSummary> call, Throwable t) {
                Toast.makeText(CivBusSummaryView.this, "Mission Submit Failed.", Toast.LENGTH_SHORT).show();
                Log.println(Log.ERROR, "Failed", "No Response");
            }
        });
    }


    private void openAdminView() {
        Intent adminViewIntent = new Intent(this, AdminView.class);
        // Clearing the task means Back will not return to this summary after the admin view opens.
        adminViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppUserLogin loginRequest = new AppUserLogin(username, password);

        portalAPI = retrofit.create(PortalAPI.class);
        Call<AppUserLogin> call = portalAPI.createPost(loginRequest);

        call.enqueue(new Callback<AppUserLogin>() {
            @Override
            public void onResponse(Call<AppUserLogin> call, Response<AppUserLogin> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(CivBusSummaryView.this, "Error from server.", Toast.LENGTH_LONG).show();
                    Log.println(Log.ERROR,"Response","Error Code: " + response.code());
                    return;
                }
                Log.println(Log.ASSERT, "Response", "User login response");
                // A reply with no success flag leaves the user on this screen with nothing
                // submitted and no message.
                if (response.body().getSuccess() != null) {
                    if (response.body().getMessage() != null)
                        Log.println(Log.ASSERT, "Response", "Bool: " + response.body().getSuccess() + "\n" + response.body().getMessage());
                    // Both outcomes submit the mission; the flag only chooses whether AdminView or
                    // LandingView comes next.
                    if (response.body().getSuccess()) {
                        submitMission();
                        startActivity(adminViewIntent);
                        finish();
                    } else {
                        Toast.makeText(CivBusSummaryView.this, getString(R.string.login_failure_no_admin) + "\nPlease find an administrator to begin tracking.", Toast.LENGTH_SHORT).show();
                        submitAndOpenLandingView();
                    }
                }
            }

            // When the server cannot be reached, the mission is not submitted and the summary
            // stays open for another try.
            @Override
            public void onFailure(Call<AppUserLogin> call, Throwable t) {
                Toast.makeText(CivBusSummaryView.this, "Cannot connect to server.", Toast.LENGTH_LONG).show();
                Log.println(Log.ERROR, "Failed", "No Response");

            }
        });
    }


    /**
     * Submits, then replaces the whole task with LandingView; the request keeps running after this
     * activity finishes.
     */
    private void submitAndOpenLandingView() {
        Intent openLandingViewIntent = new Intent(this, LandingView.class);
        openLandingViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        submitMission();
        startActivity(openLandingViewIntent);
        finish();
    }

    private void openMissionTypeView() {
        Intent openMissionTypeViewIntent = new Intent(this, MissionTypeView.class);
        // The task is cleared, so editing starts a fresh flow with no way Back to this summary.
        openMissionTypeViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(openMissionTypeViewIntent);
        finish();
    }

    private void openMapView(){
        Intent openMapIntent = new Intent(this, Map.class);
        // No flags here, so Back from the map returns to this summary.
        startActivity(openMapIntent);
    }

    /**
     * Reads the JPEG at the path, re-compresses it at quality 100, and returns Base64 with default
     * flags, so the output includes line breaks. The bitmap is decoded from currentPhotoPath, not
     * from the path argument; an empty file, left by a cancelled camera, gives null.
     */
    private String encodeImage(String path)
    {
        String encodedImage = null;
        File imagefile = new File(path);
        FileInputStream fis = null;
        try{
            fis = new FileInputStream(imagefile);
            fis.close();
        }catch(IOException e){
            e.printStackTrace();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeFile returns null if the file is missing or not an image: there is no picture.
        Bitmap bm = BitmapFactory.decodeFile(currentPhotoPath, options);
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        encodedImage = Base64.encodeToString(b, 0);
        return encodedImage;
    }

    /**
     * Creates an empty file named JPEG_<date>_<time>_ followed by a random part and .jpg, and
     * records its path. Because the file exists before the camera writes to it, onResume and
     * encodeImage have to treat an empty file as no photo.
     */
    private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // If getExternalFilesDir returns null, createTempFile falls back to the system temp
        // directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path so the photo can be encoded when the mission is submitted
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void dispatchTakePictureIntent() {
        // The camera app writes the full-size image into the file passed as EXTRA_OUTPUT instead
        // of returning it in the result.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // On IOException photoFile stays null and the camera is not started.
                photoFile = createImageFile();
            } catch (IOException ex) {
                Toast.makeText(CivBusSummaryView.this, "Could not create the photo file.", Toast.LENGTH_SHORT).show();

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared in the app manifest, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.galrivio.comtrac.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The result code is not read; onResume checks the file size instead.
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }
}
