/*
 * Gathers the details of a civilian bus mission: bus company, passenger capacity and assignment
 * type come from three hint spinners, and driver, aid driver, vehicle id, mission number and
 * serial info come from text fields. The Next click requires a real selection in every spinner and
 * a non-empty driver name and mission number. openBusLoadView then copies the values into the
 * shared Data.MissionData and Data.LoadSummary fields and opens BusLoadView with the summary type
 * "CivilianBus". Spinner entries come from string-array resources and are sorted before being
 * shown.
 */
package com.galrivio.comtrac.views.bus;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.srodrigo.androidhintspinner.HintAdapter;
import me.srodrigo.androidhintspinner.HintSpinner;

public class CivBusMissionView extends AppCompatActivity {

    private Button nextButton;
    private Spinner busCapacitySpinner, busCompanySpinner, assignmentType;
    private EditText vehicleNumber, driverName, aidDriver, missionNumber, serialInfo;

    private TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.civ_bus_mission_view);

        nextButton = findViewById(R.id.v16button);

        //ToolBar title
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = findViewById(R.id.app_title);
        title.setText(Data.getEventName(Data.MissionData.EventCode));

        // The listener is attached before the spinners and text fields are looked up below; this
        // works because onClick only runs after onCreate has returned, by which point every field
        // it reads is assigned.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the exception path is used to catch a missing selection: a spinner still on
                // its hint has no item, and reading its text throws.
                try{

                    busCompanySpinner.getSelectedItem().toString();
                    busCapacitySpinner.getSelectedItem().toString();
                    assignmentType.getSelectedItem().toString();

                }catch (Exception e){
                    Toast.makeText(CivBusMissionView.this, "Please select an item for all dropdowns.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Vehicle number, aid driver and serial info may stay empty; only driver name and
                // mission number are required.
                if (!driverName.getText().toString().equals("") && !missionNumber.getText().toString().equals("")){
                    openBusLoadView();

                } else {
                    Toast.makeText(CivBusMissionView.this, "Please fill out driver name and mission number.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        //setup adapter arrays for spinners
        List<String> busCapacity = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.BusCapacitySpinner)));
        List<String> assignmentTypes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.MissionAssignmentType)));
        List<String> busCompanies = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.BusCompanies)));
        Collections.sort(busCapacity);
        Collections.sort(assignmentTypes);
        Collections.sort(busCompanies);

        busCapacitySpinner = findViewById(R.id.v16_s_Bus_Passenger_capacity);
        busCompanySpinner = findViewById(R.id.v16_s_Busing_company);
        vehicleNumber = findViewById(R.id.v16_et_Vehicle_id);
        driverName = findViewById(R.id.v16_et_Driver_name);
        missionNumber = findViewById(R.id.v16_et_Mission_number);
        assignmentType = findViewById(R.id.v16_s_Mission_Assignment_type);
        serialInfo = findViewById(R.id.v16_et_Serial_info);
        aidDriver = findViewById(R.id.v16_et_aid_driver);



        // Each HintSpinner shows its hint string until the user picks an item; the selection
        // callbacks are empty because the chosen values are read straight from the spinners when
        // Next is clicked.
        HintSpinner<String> busCapacityHintSpinner = new HintSpinner<>(
                busCapacitySpinner,
                new HintAdapter<>(this, R.string.busCapacityHint, busCapacity),
                new HintSpinner.Callback<String>() {
                    @Override
                    public void onItemSelected(int position, String itemAtPosition) {
                    }
                });
        busCapacityHintSpinner.init();

        HintSpinner<String> assignmentTypeHintSpinner = new HintSpinner<>(
                assignmentType,
                new HintAdapter<>(this, R.string.assignmentTypeHint, assignmentTypes),
                new HintSpinner.Callback<String>() {
                    @Override
                    public void onItemSelected(int position, String itemAtPosition) {
                    }
                });
        assignmentTypeHintSpinner.init();

        HintSpinner<String> busCompanyHintSpinner = new HintSpinner<>(
                busCompanySpinner,
                new HintAdapter<>(this, R.string.busCompanyHint, busCompanies),
                new HintSpinner.Callback<String>() {
                    @Override
                    public void onItemSelected(int position, String itemAtPosition) {
                    }
                });
        busCompanyHintSpinner.init();

    }

    private void openBusLoadView(){

        Data.MissionData.DriverName = driverName.getText().toString();
        Data.MissionData.AidDriver = aidDriver.getText().toString();
        Data.MissionData.VehicleId = vehicleNumber.getText().toString();
        // The spinners were already checked in onClick, so each one has a selected item when it is
        // read here.
        Data.MissionData.MissionAssignType = assignmentType.getSelectedItem().toString();
        Data.MissionData.SerialInfo = serialInfo.getText().toString();

        // Unless the assignment type is "Other", the type is prefixed to the number: type "Task"
        // with number "42" gives "Task# 42"; with "Other" the number is stored as typed.
        if(!assignmentType.getSelectedItem().toString().equals("Other")){
            Data.MissionData.MissionNumber = assignmentType.getSelectedItem().toString() + "# " + missionNumber.getText().toString();
        } else {
            Data.MissionData.MissionNumber = missionNumber.getText().toString();
        }

        Data.MissionData.BusCompany = busCompanySpinner.getSelectedItem().toString();
        // Every non-digit is stripped before parsing, so "40 seats" becomes 40, and digits from
        // separate parts are joined, so "2 x 20" becomes 220.
        Data.LoadSummary.capacity = Integer.parseInt(busCapacitySpinner.getSelectedItem().toString().replaceAll("[\\D]", ""));
        // Both are set to the fixed text "N/A" on this civilian path.
        Data.MissionData.MACOM = "N/A";
        Data.MissionData.AssignedUnit = "N/A";


        Intent intent = new Intent(this, BusLoadView.class);
        // "CivilianBus" travels as SummaryType into BusLoadView, which forwards it to
        // DestinationView.
        intent.putExtra("SummaryType", "CivilianBus");
        startActivity(intent);
    }
}
