/*
 * Collects the civilian commodity mission details on one screen and, once they pass a check,
 * copies them into the shared static Data.MissionData and Data.LoadSummary, then starts
 * CivilianLoadView. onCreate builds three hint spinners for vehicle type, refrigeration and
 * assignment type, and wires the next button. The spinners' callbacks do nothing, so the choices
 * are read only when the button is pressed. The button's listener validates the input, then
 * openCivilianLoadView reads every field and spinner and builds the mission number.
 * CivComSummaryView later reads these values back from Data.
 */
package com.galrivio.comtrac.views.truck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galrivio.comtrac.R;
import com.galrivio.comtrac.datas.Data;
import com.galrivio.comtrac.datas.SpinnerHelpers;
import com.galrivio.comtrac.rest.startup.DropDowns;
import com.galrivio.comtrac.rest.startup.Vehicle_types;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.srodrigo.androidhintspinner.HintAdapter;
import me.srodrigo.androidhintspinner.HintSpinner;

public class CivComMissionView extends AppCompatActivity {

    //Spinners
    private Spinner vehicleSpinner;
    private Spinner fridgeSpinner;
    private Spinner assignmentType;

    //EditText
    private EditText vehicleNumber;
    private EditText driverName;
    private EditText missionNumber;
    private EditText serialInfo;
    private EditText aidDriver;

    //Buttons
    private Button nextButton;

    //Title
    private TextView title;

    /**
     * Both fields are set when the activity object is built, before onCreate runs, so
     * Data.dropdowns must already be loaded by then or construction throws.
     */
    private final DropDowns dropdowns = Data.dropdowns;
    private final List<Vehicle_types> vehicle_types = dropdowns.getVehicle_types();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Initialize Page
        super.onCreate(savedInstanceState);
        setContentView(R.layout.civ_com_mission_view);
        // Sorts the vehicle types by the natural order of Vehicle_types, which must therefore be
        // Comparable, before they feed the vehicle spinner below.
        Collections.sort(vehicle_types);
        nextButton = findViewById(R.id.v7_btn_1);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = findViewById(R.id.app_title);

        title.setText(Data.getEventName(Data.MissionData.EventCode));
        // The listener is attached before the spinners and text fields below are looked up. That
        // works because it reads those fields only on a click, which cannot happen until onCreate
        // has returned.
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try{
                    // A spinner left on its hint has no item, so reading its text throws and the
                    // submit stops here until a real choice is made.
                    vehicleSpinner.getSelectedItem().toString();
                    fridgeSpinner.getSelectedItem().toString();
                    assignmentType.getSelectedItem().toString();
                } catch(Exception e) {
                    Toast.makeText(CivComMissionView.this, "Please select an item for all dropdowns.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only driver name and mission number are required, so plate, serial info and aid
                // driver may stay empty. A lone space counts as filled, because the check is an
                // exact match with the empty string.
                if (driverName.getText().toString().equals("") ||
                        missionNumber.getText().toString().equals("")) {
                    Toast.makeText(CivComMissionView.this, "Please fill out driver name and mission number.", Toast.LENGTH_SHORT).show();
                } else {
                    openCivilianLoadView();
                }
            }
        });
        vehicleSpinner = findViewById(R.id.v7_et_truck_type);
        vehicleNumber = findViewById(R.id.v7_et_license_plate);
        driverName = findViewById(R.id.v7_et_driver_name);
        missionNumber = findViewById(R.id.v7_et_mission_Number);
        serialInfo = findViewById(R.id.v7_et_Serial_info);
        fridgeSpinner = findViewById(R.id.v7_et_refrigerated);
        assignmentType = findViewById(R.id.v7_et_mission_assignment_type);
        aidDriver = findViewById(R.id.v7_et_aid_driver);
        List<String> assignmentTypes = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.MissionAssignmentType)));
        List<String> yesNo = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.yesNoSpinner)));

        // The vehicle items are whatever SpinnerHelpers.getVehicleTypes returns for the sorted
        // list and the "Civ" argument.
        HintSpinner<Vehicle_types> VehicleHintSpinner = new HintSpinner<>(
                vehicleSpinner,
                new HintAdapter<>(this, R.string.vehicleTypeHint, SpinnerHelpers.getVehicleTypes(vehicle_types, "Civ")),
                new HintSpinner.Callback<Vehicle_types>() {
                    @Override
                    public void onItemSelected(int position, Vehicle_types itemAtPosition) {
                    }
                }
        );
        VehicleHintSpinner.init();

        HintSpinner<String> assignmentTypeHintSpinner = new HintSpinner<>(
                assignmentType,
                new HintAdapter<>(this, R.string.assignmentTypeHint, assignmentTypes),
                new HintSpinner.Callback<String>() {
                    @Override
                    public void onItemSelected(int position, String itemAtPosition) {
                    }
                }
        );
        assignmentTypeHintSpinner.init();

        HintSpinner<String> yesNoHintSpinner = new HintSpinner<>(
                fridgeSpinner,
                new HintAdapter<>(this, R.string.yesNoHint, yesNo),
                new HintSpinner.Callback<String>() {
                    @Override
                    public void onItemSelected(int position, String itemAtPosition) {
                    }
                }
        );
        yesNoHintSpinner.init();
    }

    private void openCivilianLoadView() {
        // Each value overwrites the shared mission record, so coming back here and pressing next
        // again replaces what was stored before.
        Data.MissionData.VehicleType = vehicleSpinner.getSelectedItem().toString();
        Data.MissionData.DriverName = driverName.getText().toString();
        Data.MissionData.AidDriver = aidDriver.getText().toString();
        Data.MissionData.VehicleId = vehicleNumber.getText().toString();
        Data.MissionData.MissionAssignType = assignmentType.getSelectedItem().toString();
        // Unless the assignment type is "Other", the type is put in front of the entered number:
        // type "Task" with number "42" gives "Task# 42", while "Other" with "42" stores just "42".
        if (!assignmentType.getSelectedItem().toString().equals("Other")) {
            Data.MissionData.MissionNumber = assignmentType.getSelectedItem().toString() + "# " +
                    missionNumber.getText().toString();
        } else {
            Data.MissionData.MissionNumber = missionNumber.getText().toString();
        }
        Data.MissionData.SerialInfo = serialInfo.getText().toString();
        Data.LoadSummary.isRefrigerated = false;
        // MACOM and AssignedUnit are not asked for on this screen and are set to "N/A".
        Data.MissionData.MACOM = "N/A";
        Data.MissionData.AssignedUnit = "N/A";
        // Only the exact item text "Yes" marks the load as refrigerated; any other item leaves it
        // false.
        Data.LoadSummary.isRefrigerated = fridgeSpinner.getSelectedItem().toString().equals("Yes");
        Intent intent = new Intent(this, CivilianLoadView.class);
        startActivity(intent);
    }
}
