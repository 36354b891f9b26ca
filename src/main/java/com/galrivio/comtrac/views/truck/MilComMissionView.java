/*
 * Collects driver, vehicle and mission details for a truck run. When the next button is pressed,
 * it validates them, copies them into the shared static Data.MissionData and opens
 * MilitaryLoadView. Dropdown contents come from Data.dropdowns, which are sorted in place when the
 * screen is created, and from string array resources for ranks and assignment types. Each spinner
 * is wrapped in a HintSpinner that shows a hint until an item is picked. The unit spinner starts
 * with the empty-units list and is rebuilt, limited to the chosen MACOM's units, each time a MACOM
 * is selected.
 */
package com.galrivio.comtrac.views.truck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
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
import com.galrivio.comtrac.rest.startup.Vehicle_types;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.srodrigo.androidhintspinner.HintAdapter;
import me.srodrigo.androidhintspinner.HintSpinner;

public class MilComMissionView extends AppCompatActivity {
    private Button nextButton;
    private ArrayAdapter<Lang_units> unitsAdapter;
    private ArrayAdapter<Macom> macomAdapter;
    private ArrayAdapter<Vehicle_types> vehiclesAdapter;
    private EditText vehicleNumber;
    private Spinner driverRank;
    private EditText driverName;
    private EditText missionNumber;
    private Spinner assignmentType;
    private EditText serialInfo;
    private Spinner macomSpinner;
    private Spinner unitSpinner;
    private Spinner vehicleSpinner;
    private TextView title;
    private EditText aidDriver;
    /**
     * These initializers run when the activity object is constructed, before onCreate, so
     * Data.dropdowns must already hold its lists by then or the getter calls fail.
     */
    private final DropDowns dropdowns = Data.dropdowns;
    private final List<Macom> macoms = dropdowns.getMacom();
    private final List<Lang_units> lang_units = dropdowns.getLang_units();
    private final List<Vehicle_types> vehicle_types = dropdowns.getVehicle_types();
    private final List<Lang_units> emptyUnits = dropdowns.getEmpty_units();
    private List<Vehicle_types> correctVehicle_types = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mil_com_mission_view);
        // Sorts in place by the element types' natural order, so the spinners built below list
        // items in that order; Collections.sort requires these element classes to be Comparable.
        Collections.sort(macoms);
        Collections.sort(lang_units);
        Collections.sort(vehicle_types);
        Collections.sort(emptyUnits);
        nextButton = findViewById(R.id.v6_btn_1);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = findViewById(R.id.app_title);
        title.setText(Data.getEventName(Data.MissionData.EventCode));
        // The listener reads spinner and text fields that are only assigned further down in
        // onCreate; this works because a tap can arrive only after onCreate has returned.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These calls fire on every tap. Any exception they throw aborts the submit with a
                // toast; a spinner that only shows its hint has no item, so reading its text
                // throws.
                try {
                    macomSpinner.getSelectedItem().toString();
                    unitSpinner.getSelectedItem().toString();
                    vehicleSpinner.getSelectedItem().toString();
                    assignmentType.getSelectedItem().toString();
                    driverRank.getSelectedItem().toString();
                } catch (Exception e) {
                    Toast.makeText(MilComMissionView.this,
                            "Please select an item for all dropdowns.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only an exactly empty string is rejected; vehicle number, aid driver and serial
                // info are not checked and may be saved empty.
                if (driverName.getText().toString().equals("") || missionNumber.getText().toString().equals("")) {
                    Toast.makeText(MilComMissionView.this,
                            "Please fill out driver name and mission number.", Toast.LENGTH_SHORT).show();
                } else {
                    openMilitaryLoadView();
                }
            }
        });
        // Both lists are ArrayList copies rather than the fixed-size lists that Arrays.asList
        // returns.
        List<String> ranks = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Rank)));
        List<String> assignmentTypes = new ArrayList<>(Arrays.asList(
                getResources().getStringArray(R.array.MissionAssignmentType)));
        vehicleNumber = findViewById(R.id.v6_et_Vehicle_Bumper_number);
        driverRank = findViewById(R.id.v6_et_Rank);
        driverName = findViewById(R.id.v6_et_Driver_Name);
        missionNumber = findViewById(R.id.v6_et_mission_Number);
        serialInfo = findViewById(R.id.v6_et_Serial_info);
        assignmentType = findViewById(R.id.v6_Mission_Assignment_type);
        macomSpinner = findViewById(R.id.v6_s_MACOM);
        unitSpinner = findViewById(R.id.v6_s_Assigned_unit);
        vehicleSpinner = findViewById(R.id.v6_s_Vehicle_Type);
        aidDriver = findViewById(R.id.v6_et_aid_driver);

        // Init order matters: the MACOM spinner is bound first, and the unit spinner then gets the
        // empty-units list below, which stays until a MACOM selection rebinds it.
        HintSpinner<Macom> macomHintSpinner = new HintSpinner<>(
                macomSpinner,
                new HintAdapter<>(this, R.string.macom_hint, macoms),
                new HintSpinner.Callback<Macom>() {
                    // The MACOM is found again by its display text, read from macomSpinner rather
                    // than itemAtPosition, and its id filters lang_units; a new adapter and
                    // HintSpinner are built for the unit spinner on every MACOM selection.
                    @Override
                    public void onItemSelected(int position, Macom itemAtPosition) {
                        // Refill the unit spinner with the units of the selected MACOM
                        HintSpinner<Lang_units> UnitsSelectedHintSpinner =  new HintSpinner<>(
                                unitSpinner,
                                new HintAdapter<>(MilComMissionView.this, R.string.unitSelect,
                                        SpinnerHelpers.getUnits(lang_units, SpinnerHelpers.getMacom(macoms,
                                                macomSpinner.getSelectedItem().toString()).getMacom_id())
                                ),
                                new HintSpinner.Callback<Lang_units>() {
                                    @Override
                                    public void onItemSelected(int position, Lang_units itemAtPosition) {

                                    }
                                });
                        UnitsSelectedHintSpinner.init();
                    }
                }
        );
        macomHintSpinner.init();

        // Gives the unit spinner its starting contents and hint; being initialized after the MACOM
        // spinner, this binding is what shows until a MACOM is chosen.
        HintSpinner<Lang_units> emptyUnitsHintSpinner = new HintSpinner<>(
                unitSpinner,
                new HintAdapter<>(MilComMissionView.this, R.string.emptyUnitHint, emptyUnits),
                new HintSpinner.Callback<Lang_units>() {
                    @Override
                    public void onItemSelected(int position, Lang_units itemAtPosition) {

                    }
                }
        );
        emptyUnitsHintSpinner.init();

        // Offers only the vehicle types that SpinnerHelpers.getVehicleTypes returns for the key
        // Mil from the sorted list.
        HintSpinner<Vehicle_types> VehicleHintSpinner = new HintSpinner<>(
                vehicleSpinner,
                new HintAdapter<>(MilComMissionView.this, R.string.vehicleTypeHint,
                        SpinnerHelpers.getVehicleTypes(vehicle_types, "Mil")),
                new HintSpinner.Callback<Vehicle_types>() {
                    @Override
                    public void onItemSelected(int position, Vehicle_types itemAtPosition) {

                    }
                }
        );
        VehicleHintSpinner.init();

        // The empty callbacks here and on the other spinners mean selections are only read at
        // submit time, through getSelectedItem.
        HintSpinner<String> rankHintSpinner = new HintSpinner<>(
                driverRank,
                new HintAdapter<String>(this, R.string.rankHint,
                        ranks),
                new HintSpinner.Callback<String>() {
                    @Override
                    public void onItemSelected(int position, String itemAtPosition) {

                    }
                }
        );
        rankHintSpinner.init();

        HintSpinner<String> assignmentTypeHintSpinner = new HintSpinner<>(
                assignmentType,
                new HintAdapter<String>(MilComMissionView.this, R.string.assignmentTypeHint,
                        assignmentTypes),
                new HintSpinner.Callback<String>() {
                    @Override
                    public void onItemSelected(int position, String itemAtPosition) {

                    }
                }
        );
        assignmentTypeHintSpinner.init();
    }

    /**
     * Runs only after the click handler's checks have passed, so each getSelectedItem call here
     * returns an item; the values overwrite whatever an earlier mission left in these static
     * fields.
     */
    private void openMilitaryLoadView() {
        Data.MissionData.MACOM = macomSpinner.getSelectedItem().toString();
        Data.MissionData.AssignedUnit = unitSpinner.getSelectedItem().toString();
        Data.MissionData.VehicleType = vehicleSpinner.getSelectedItem().toString();
        Data.MissionData.VehicleId = vehicleNumber.getText().toString();
        // Rank and name are joined by a single space; for example, rank SGT and name Lee give SGT
        // Lee.
        Data.MissionData.DriverName = driverRank.getSelectedItem().toString() + " " + driverName.getText().toString();
        Data.MissionData.AidDriver = aidDriver.getText().toString();
        Data.MissionData.SerialInfo = serialInfo.getText().toString();
        // Any assignment type other than Other prefixes the number: a type T with number 42 gives
        // T# 42, while Other stores just 42.
        if (!assignmentType.getSelectedItem().toString().equals("Other")) {
            Data.MissionData.MissionNumber = assignmentType.getSelectedItem().toString() + "# " + missionNumber.getText().toString();
        } else {
            Data.MissionData.MissionNumber = missionNumber.getText().toString();
        }
        Data.MissionData.SerialInfo = serialInfo.getText().toString();
        // The refrigerated flag is cleared before the load screen opens, so a value left from an
        // earlier load does not carry over.
        Data.LoadSummary.isRefrigerated = false;
        Intent intent = new Intent(MilComMissionView.this, MilitaryLoadView.class);
        startActivity(intent);
    }
}
