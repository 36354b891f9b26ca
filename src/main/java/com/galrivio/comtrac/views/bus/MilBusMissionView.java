/*
 * Collects the details of a military bus mission, writes them into the shared Data.MissionData and
 * Data.LoadSummary, and opens BusLoadView marked as a military bus. Dropdown contents come from
 * the preloaded Data.dropdowns, except rank, capacity and assignment type, which come from string
 * arrays. The unit dropdown starts on an empty-units list and is rebuilt with the chosen MACOM's
 * units each time a MACOM is picked. The Next button checks that all five dropdowns have a
 * selection and that driver name and mission number are filled in before openBusLoadView copies
 * the fields.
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
import com.galrivio.comtrac.datas.SpinnerHelpers;
import com.galrivio.comtrac.rest.startup.DropDowns;
import com.galrivio.comtrac.rest.startup.Lang_units;
import com.galrivio.comtrac.rest.startup.Macom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.srodrigo.androidhintspinner.HintAdapter;
import me.srodrigo.androidhintspinner.HintSpinner;

public class MilBusMissionView extends AppCompatActivity {
    private Button nextButton;
    private Spinner busCapacitySpinner;
    private EditText vehicleNumber;
    private Spinner driverRank;
    private EditText driverName;
    private EditText missionNumber;
    private Spinner assignmentType;
    private EditText serialInfo;
    private Spinner macomSpinner;
    private Spinner unitSpinner;
    private EditText aidDriver;
    /**
     * Read when the activity is constructed, so Data.dropdowns must already be loaded before this
     * screen opens.
     */
    private final DropDowns dropdowns = Data.dropdowns;
    private final List<Macom> macoms = dropdowns.getMacom();
    private final List<Lang_units> lang_units = dropdowns.getLang_units();
    /**
     * Shown in the unit spinner until a MACOM is chosen.
     */
    private final List<Lang_units> emptyUnits = dropdowns.getEmpty_units();
    private TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mil_bus_mission_view);
        // Sorts the lists that dropdowns returned, in place, using each type's natural ordering.
        Collections.sort(macoms);
        Collections.sort(lang_units);
        Collections.sort(emptyUnits);

        nextButton = findViewById(R.id.v15button);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = findViewById(R.id.app_title);
        title.setText(Data.getEventName(Data.MissionData.EventCode));

        // The listener refers to view fields assigned further down in onCreate; it only runs on a
        // click, by which time they are set.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hint-spinner selection is probed only by reading each selection's text. An
                // exception is taken to mean a dropdown was left unset: a spinner still on its
                // hint has no item.
                try {
                    macomSpinner.getSelectedItem().toString();
                    unitSpinner.getSelectedItem().toString();
                    busCapacitySpinner.getSelectedItem().toString();
                    assignmentType.getSelectedItem().toString();
                    driverRank.getSelectedItem().toString();
                }
                catch (Exception e) {
                    Toast.makeText(MilBusMissionView.this, "Please select an item for all dropdowns.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only exact emptiness is rejected, so a name or number made of spaces passes.
                if(!driverName.getText().toString().equals("") && !missionNumber.getText().toString().equals("")) {
                    openBusLoadView();
                }
                else {
                    Toast.makeText(MilBusMissionView.this, "Please fill out driver name and mission number.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The resource arrays are copied into ArrayLists for the hint adapters.
        List<String> assignmentTypes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.MissionAssignmentType)));
        List<String> busCapacity = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.BusCapacitySpinner)));
        List<String> ranks = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Rank)));
        busCapacitySpinner = findViewById(R.id.v15_s_Bus_Passenger_capacity);
        vehicleNumber = findViewById(R.id.v15_et_Vehicle_Bumper_number);
        driverRank = findViewById(R.id.v15_et_Rank);
        driverName = findViewById(R.id.v15_et_Driver_Name);
        missionNumber = findViewById(R.id.v15_et_mission_Number);
        assignmentType = findViewById(R.id.v15_Mission_Assignment_type);
        serialInfo = findViewById(R.id.v15_et_Serial_info);
        macomSpinner = findViewById(R.id.v15_s_MACOM);
        unitSpinner = findViewById(R.id.v15_s_Assigned_unit);
        aidDriver = findViewById(R.id.v15_et_aid_driver);

        // On a MACOM pick, its Macom object is found again by display text, and lang_units is
        // filtered by its id to rebuild the unit spinner.
        HintSpinner<Macom> macomHintSpinner = new HintSpinner<>(macomSpinner ,new HintAdapter<>(this, R.string.macom_hint, macoms), new HintSpinner.Callback<Macom>() {
            @Override
            public void onItemSelected(int position, Macom itemAtPosition) {
                // Refill the unit dropdown with the units of the selected MACOM
                HintSpinner<Lang_units> UnitsSelectedHintSpinner = new HintSpinner<>(unitSpinner, new HintAdapter<>(MilBusMissionView.this, R.string.unitSelect,SpinnerHelpers.getUnits(lang_units, SpinnerHelpers.getMacom(macoms, macomSpinner.getSelectedItem().toString()).getMacom_id())), new HintSpinner.Callback<Lang_units>() {
                    @Override
                    public void onItemSelected(int position, Lang_units itemAtPosition) {
                    }
                });
                UnitsSelectedHintSpinner.init();
            }
        });

        macomHintSpinner.init();

        // Initialised after the MACOM spinner, so the unit spinner starts with the empty-units
        // list until a MACOM is picked.
        HintSpinner<Lang_units> emptyUnitsHintSpinner = new HintSpinner<>(unitSpinner, new HintAdapter<>(this, R.string.emptyUnitHint, emptyUnits), new HintSpinner.Callback<Lang_units>() {
            @Override
            public void onItemSelected(int position, Lang_units itemAtPosition) {
            }
        });

        emptyUnitsHintSpinner.init();

        HintSpinner<String> assignmentTypeHintSpinner = new HintSpinner<>(assignmentType, new HintAdapter<>(this, R.string.assignmentTypeHint, assignmentTypes), new HintSpinner.Callback<String>() {
            @Override
            public void onItemSelected(int position, String itemAtPosition) {
            }
        });

        assignmentTypeHintSpinner.init();

        HintSpinner<String> rankHintSpinner = new HintSpinner<>(driverRank, new HintAdapter<>(this, R.string.rankHint, ranks), new HintSpinner.Callback<String>() {
            @Override
            public void onItemSelected(int position, String itemAtPosition) {
            }
        });

        rankHintSpinner.init();

        HintSpinner<String> busCapacityHintSpinner = new HintSpinner<>(busCapacitySpinner, new HintAdapter<>(this, R.string.busCapacityHint, busCapacity), new HintSpinner.Callback<String>() {
            @Override
            public void onItemSelected(int position, String itemAtPosition) {
            }
        });

        busCapacityHintSpinner.init();
    }

    private void openBusLoadView() {
        // Rank and name are joined with one space, so rank "SGT" and name "Doe" give "SGT Doe".
        Data.MissionData.DriverName = driverRank.getSelectedItem().toString() + " "+ driverName.getText().toString();
        Data.MissionData.AidDriver = aidDriver.getText().toString();
        Data.MissionData.VehicleId = vehicleNumber.getText().toString();
        Data.MissionData.MissionAssignType = assignmentType.getSelectedItem().toString();
        Data.MissionData.SerialInfo = serialInfo.getText().toString();
        // Any type other than "Other" is prefixed, so type A with number 12 gives "A# 12", while
        // "Other" keeps just "12".
        if (!assignmentType.getSelectedItem().toString().equals("Other")) {
            Data.MissionData.MissionNumber = (assignmentType.getSelectedItem().toString() + "# " + missionNumber.getText().toString());
        }else {
            Data.MissionData.MissionNumber = missionNumber.getText().toString();
        }
        // Military buses have no company, so a fixed "N/A" fills the summary field.
        Data.MissionData.BusCompany = "N/A";
        Data.MissionData.MACOM = macomSpinner.getSelectedItem().toString();
        Data.MissionData.AssignedUnit = unitSpinner.getSelectedItem().toString();
        // Every non-digit is stripped before parsing, so "44 Passengers" becomes 44; a label with
        // no digits leaves "" and parseInt throws.
        Data.LoadSummary.capacity = Integer.parseInt(busCapacitySpinner.getSelectedItem().toString().replaceAll("[\\D]",""));

        Intent intent = new Intent(this, BusLoadView.class);
        // The "SummaryType" extra tells BusLoadView this is a military bus; with no flags, Back
        // returns to this form.
        intent.putExtra("SummaryType", "MilitaryBus");
        startActivity(intent);
    }
}
