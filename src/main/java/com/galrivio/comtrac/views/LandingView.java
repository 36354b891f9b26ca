/*
 * Start screen that either resumes an active mission's summary or starts mission-type selection,
 * and lets an admin sign in through a dialog whose credentials are posted with Retrofit to
 * PortalAPI, opening AdminView when the server reports success. During onCreate it compares a
 * built-in version name with the Android version held in Data.dropdowns; on any mismatch it may
 * open the unknown-sources settings, then runs UpdateAppJob to download into
 * Downloads/ComTrack.apk and hands the returned URI to the package installer. Data.MissionData,
 * Data.dropdowns and Data.connectionURL must be populated before this activity is created.
 */
package com.galrivio.comtrac.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galrivio.comtrac.R;
import com.galrivio.comtrac.datas.Data;
import com.galrivio.comtrac.rest.AppUserLogin;
import com.galrivio.comtrac.rest.PortalAPI;
import com.galrivio.comtrac.rest.startup.UpdateAppJob;
import com.galrivio.comtrac.views.bus.CivBusSummaryView;
import com.galrivio.comtrac.views.bus.MilBusSummaryView;
import com.galrivio.comtrac.views.truck.CivComSummaryView;
import com.galrivio.comtrac.views.truck.MilComSummaryView;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * landing_view
 *
 * Responsibilities
 * - Check if responder has active mission
 */
public class LandingView extends AppCompatActivity {

  private TextView eventTitle;
  private Button   trackingBTN, adminBTN;
  private Toolbar  toolbar;
  /**
   * Download target for the update APK; it is set only when the versions differ.
   */
  private File file;
  /**
   * Filled by the dialog's submit button and read by openAdminView, which runs right after.
   */
  private String username;
  private String password;
  private PortalAPI portalAPI;

  /**
   * Built when the activity object is constructed, so Data.connectionURL must be set before that.
   */
  private Retrofit retrofit = new Retrofit.Builder()
          .baseUrl(Data.connectionURL)
          .addConverterFactory(GsonConverterFactory.create())
          .build();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // TODO: Change the Version Name when you update the APK
    String versionName = "2.0.10";

    setContentView(R.layout.landing_view);

    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    eventTitle = findViewById(R.id.app_title);
    eventTitle.setText(Data.getEventName(Data.MissionData.EventCode));

    trackingBTN = findViewById(R.id.v2_btn_1);
    adminBTN = findViewById(R.id.v2_btn_2);

    trackingBTN.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A non-null mission identifier counts as an active mission: the button is dimmed and the
        // existing summary reopened instead of starting a new mission.
        if (Data.MissionData.missionIdentifier != null) {
          trackingBTN.setAlpha(0.5f);
          Toast.makeText(LandingView.this, "Phone is already on a Mission.", Toast.LENGTH_LONG).show();
          openSummaryView();
        } else {
          openMissionTypeView();
        }
      }
    });

    adminBTN.setOnClickListener(view -> {

      AlertDialog.Builder alertDialog = new AlertDialog.Builder(LandingView.this);
      // A fresh dialog and layout are inflated on every click, so earlier entries are not kept.
      View dialogView = getLayoutInflater().inflate(R.layout.dialog_signin, null);

      EditText editTextUsername = dialogView.findViewById(R.id.dialog_username);
      EditText editTextPassword = dialogView.findViewById(R.id.dialog_password);

      Button dialog_submit_button = dialogView.findViewById(R.id.dialog_button);

      dialog_submit_button.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {

          // Values are read at submit time; the dialog stays open while the login request runs.
          username = editTextUsername.getText().toString();
          password = editTextPassword.getText().toString();

          openAdminView();
        }
      });

      alertDialog.setView(dialogView);
      AlertDialog show_dialog = alertDialog.create();
      show_dialog.show();
    });

    // This gets the version name and makes sure it matches the version name from the server.
    // If they don't match the update_app_job download the apk from the server and then installs it.
    if(!versionName.equals(Data.dropdowns.getAppVersion().getAndroidVersion())){

      // From Android 8 on, installing packages needs a per-app permission; the settings screen is
      // opened without waiting for its result, so the download continues either way.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (!getPackageManager().canRequestPackageInstalls()) {
          startActivity(new Intent( Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                  Uri.parse(String.format("package:%s", "com.galrivio.comtrac"))));
        }
      }

      // This statement gets the folder
      file = new File(Environment.getExternalStoragePublicDirectory(
              Environment.DIRECTORY_DOWNLOADS),
                "ComTrack.apk");
      // The download runs in the background; its result arrives on the main thread.
      UpdateAppJob updateAppJob = new UpdateAppJob(this) {
        @Override
        protected void onPostExecute(Uri apkURI) {
          // A null URI from the job is stored too and means the download failed, which leads to
          // the toast below.
          Data.dropdowns.getAppVersion().setApkURI(apkURI);
          if(Data.dropdowns.getAppVersion().getApkURI() != null){
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setDataAndType(Data.dropdowns.getAppVersion().getApkURI(),
                    "application/vnd.android.package-archive");
            // Lets the installer read the content URI it is given.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
          } else {
            Toast.makeText(LandingView.this, "The app update could not be downloaded.", Toast.LENGTH_LONG).show();
          }
        }
      };
      updateAppJob.execute(file);
    }
  }

  private void openMissionTypeView() {
    Intent missionTypeIntent = new Intent(this, MissionTypeView.class);
    startActivity(missionTypeIntent);
  }

  private void openAdminView() {
    Intent adminViewIntent = new Intent(this, AdminView.class);

    // This initializes the appUserLogin
    AppUserLogin appUserLogin = new AppUserLogin(username, password);

    // This initializes the Retrofit.
    portalAPI = retrofit.create(PortalAPI.class);

    Call<AppUserLogin> call = portalAPI.createPost(appUserLogin);
    // The request runs off the main thread; Retrofit delivers these callbacks on the Android main
    // thread, so toasts and startActivity are allowed.
    call.enqueue(new Callback<AppUserLogin>() {
      @Override
      public void onResponse(Call<AppUserLogin> call,
                             Response<AppUserLogin> response) {
        // After a non-2xx status Retrofit's body() is null, so the block below is skipped and only
        // this toast and log remain.
        if(!response.isSuccessful()){
          Toast.makeText(LandingView.this, "Error from server.",
                  Toast.LENGTH_LONG).show();
          Log.println(Log.ERROR, "Response", "Error Code: " + response.code());
        }

        Log.println(Log.ASSERT, "Response", "User login response");
        // AdminView opens only when the server returns success true; false shows the admin error
        // message, and a missing body or flag does nothing more.
        if(response.body() != null && response.body().getSuccess() != null){
          if(response.body().getMessage() != null){
            Log.println(Log.ASSERT, "Response", "Bool: " +
                    response.body().getSuccess() + "\n" + response.body().getMessage());
          }
          if(response.body().getSuccess()){
            startActivity(adminViewIntent);
          }
          else {
            Toast.makeText(LandingView.this, R.string.err_adm_msg, Toast.LENGTH_SHORT).show();
          }
        }
      }

      @Override
      public void onFailure(Call<AppUserLogin> call, Throwable t) {
        // Reached on network or response-conversion failure, not on an HTTP error status.
        Toast.makeText(LandingView.this, "Cannot connect to server.", Toast.LENGTH_LONG).show();
        Log.println(Log.ERROR, "Failed", "No Response");
      }
    });
  }

  private void openSummaryView(){
    // MissionType "Com"/"Bus" and Rank "Mil"/"Civ" choose among the four summaries; a null
    // MissionType throws here, and any other pair shows the toast. The extra lets the summary tell
    // it was opened from this screen.
    if (Data.MissionData.MissionType.equals("Com") && Data.MissionData.Rank.equals("Mil")) {
      Intent SummaryIntent = new Intent(this, MilComSummaryView.class);
      SummaryIntent.putExtra("FromLandingPage", true);
      startActivity(SummaryIntent);
    }
    else if (Data.MissionData.MissionType.equals("Com") && Data.MissionData.Rank.equals("Civ")) {
      Intent SummaryIntent = new Intent(this, CivComSummaryView.class);
      SummaryIntent.putExtra("FromLandingPage", true);
      startActivity(SummaryIntent);
    }
    else if (Data.MissionData.MissionType.equals("Bus") && Data.MissionData.Rank.equals("Mil")) {
      Intent SummaryIntent = new Intent(this, MilBusSummaryView.class);
      SummaryIntent.putExtra("FromLandingPage", true);
      startActivity(SummaryIntent);
    }
    else if (Data.MissionData.MissionType.equals("Bus") && Data.MissionData.Rank.equals("Civ")) {
      Intent SummaryIntent = new Intent(this, CivBusSummaryView.class);
      SummaryIntent.putExtra("FromLandingPage", true);
      startActivity(SummaryIntent);
    } else {
      Toast.makeText(LandingView.this, "Invalid Format on Mission Identifier",
              Toast.LENGTH_LONG).show();
    }
  }
}
