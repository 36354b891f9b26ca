/*
 * Collects three whole numbers, multiplies them into a total, and records that total against a
 * chosen commodity type and kind before opening the military load screen. Each text box has a
 * watcher that parses its text into an entry field and sets a filled flag, and the watchers read
 * each other's flags to decide when to show the product. Picking a type on the first spinner
 * rebuilds the second spinner with that type's kinds. The save button checks the type flag and the
 * three filled flags. openMilitaryLoadView then updates or appends an entry in the shared
 * Data.LoadSummary.commodities list and starts the next activity.
 */
package com.galrivio.comtrac.views.truck.view8;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.galrivio.comtrac.rest.mission.Commodities;
import com.galrivio.comtrac.rest.mission.CommodityKinds;
import com.galrivio.comtrac.rest.mission.CommodityTypes;
import com.galrivio.comtrac.views.truck.MilitaryLoadView;

import java.util.ArrayList;
import java.util.List;

import me.srodrigo.androidhintspinner.HintAdapter;
import me.srodrigo.androidhintspinner.HintSpinner;

public class View8Other1 extends AppCompatActivity {

    private Button saveBTN;
    private TextView totalTXT, title;
    private Spinner typeSpinner, kindSpinner;
    private String total;
    /**
     * Parsed values of the three boxes. Each is reset to 1 before every edit and whenever its box
     * is blank or holds 0, so a missing factor leaves the product unchanged. totalint is the last
     * product shown and is the count that gets saved.
     */
    private int entry1, entry2, entry3, totalint;
    private List<CommodityKinds> comKinds;
    private String comName;
    /**
     * Read when the activity object is constructed, so Data.dropdowns must be non-null by then or
     * construction fails; onCreate sorts this list in place.
     */
    private final List<CommodityTypes> comTypes = Data.dropdowns.getCommodities();
    private EditText et1, et2, et3;
    private ArrayAdapter<CommodityTypes> typeAdapter;
    /**
     * Becomes true on the first type selection and is never cleared, so the save button only needs
     * a type to have been picked at least once.
     */
    private boolean canContinue;
    /**
     * Each flag is true only after its box last parsed to an int. The other boxes' watchers read
     * these flags to decide whether to show the product, and saving needs all three.
     */
    private boolean et1IsFilled = false;
    private boolean et2IsFilled = false;
    private boolean et3IsFilled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view8other1);
        Toolbar toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.app_title);
        totalTXT = findViewById(R.id.v8other1_tv_5);
        et1 = findViewById(R.id.v8other1_et_1);
        et2 = findViewById(R.id.v8other1_et_2);
        et3 = findViewById(R.id.v8other1_et_3);
        typeSpinner = findViewById(R.id.v8other1_s_comtypes);
        kindSpinner = findViewById(R.id.v8other1_s_comkinds);
        // Sorting relies on CommodityTypes being Comparable and sets the order the type spinner
        // shows.
        java.util.Collections.sort(comTypes);
        setSupportActionBar(toolbar);
        title.setText(Data.getEventName(Data.MissionData.EventCode));

        // Starting every entry at 1 makes untouched boxes neutral factors in the product.
        entry1 = 1;
        entry2 = 1;
        entry3 = 1;
        totalint = 1;

        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Resetting here means a box that ends up empty or unparsable keeps the neutral
                // value 1 rather than its previous number.
                entry1 = 1;
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Marks the box as soon as it is cleared, before afterTextChanged runs.
                if(TextUtils.isEmpty(et1.getText().toString())){
                    et1.setError("Please Input a Number");
                }

            }
            @Override
            public void afterTextChanged(Editable editable) {
                if(TextUtils.isEmpty(et1.getText().toString())){
                    et1.setError("Please Input a Number");
                    et1IsFilled = false;
                }
                // Empty text leaves the box unfilled. totalTXT is not recomputed here, so it keeps
                // showing the last product until a later edit recomputes it.
                if (et1.getText().length() == 0)
                {
                    et1.setError("Please Input a Number");
                    et1IsFilled = false;
                }
                else {
                    // Digits past the int range are refused: the box is flagged and counts as unfilled.
                    try {
                        entry1 = Integer.parseInt(editable.toString());
                    } catch (NumberFormatException e) {
                        et1.setError("Number is too large");
                        et1IsFilled = false;
                        return;
                    }

                    // A typed 0 is stored as 1, so entries 0, 3 and 4 give 1 * 3 * 4 = 12 rather
                    // than 0.
                    if (entry1 == 0) {
                        entry1 = 1;
                    }
                    et1IsFilled = true;
                    // This box recomputes the product only when the other two are filled; with 2,
                    // 3 and 4 entered the total shows 24.
                    if (et3IsFilled && et2IsFilled) {
                        totalint = 1;
                        if(entry1 == 0) {
                            entry1 = 1;
                        }
                        totalint = entry1 * entry2 * entry3;
                        total = String.valueOf(totalint);

                        totalTXT.setText(total);
                    }
                }
            }
        });
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                entry2 = 1;
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(TextUtils.isEmpty(et2.getText().toString())){
                    et2.setError("Please Input a Number");
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

                // The entry is forced to 1 here as well. This branch sets no error, but the length
                // check just below does.
                if(TextUtils.isEmpty(et2.getText().toString())){
                    entry2 = 1;
                    et2IsFilled = false;
                }
                if (et2.getText().length() == 0)
                {
                    et2.setError("Please Input a Number");
                    et2IsFilled = false;
                }
                else {
                    try {
                        entry2 = Integer.parseInt(editable.toString());
                    } catch (NumberFormatException e) {
                        et2.setError("Number is too large");
                        et2IsFilled = false;
                        return;
                    }
                    if (entry2 == 0) {
                        entry2 = 1;
                    }

                    et2IsFilled = true;

                    // Mirrors the first box: the product is shown only when boxes one and three
                    // are filled.
                    if (et3IsFilled && et1IsFilled) {
                        totalint = 1;
                        if(entry2 == 0) {
                            entry2 = 1;
                        }
                        totalint = entry1 * entry2 * entry3;
                        total = String.valueOf(totalint);

                        totalTXT.setText(total);
                    }
                }
            }
        });
        et3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                entry3 = 1;

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(TextUtils.isEmpty(et3.getText().toString())){
                    et3.setError("Please Input a Number");
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

                // An empty third box only marks itself unfilled; its error text comes from
                // onTextChanged.
                if(TextUtils.isEmpty(et3.getText().toString())){
                    entry3 = 1;
                    et3IsFilled = false;
                }
                else if (et3.getText().length() == 0)
                {
                        et3.setError("Please Input a Number");
                        et3IsFilled = false;
                }
                else {
                    try {
                        entry3 = Integer.parseInt(editable.toString());
                    } catch (NumberFormatException e) {
                        et3.setError("Number is too large");
                        et3IsFilled = false;
                        return;
                    }
                    // Unlike the other two watchers, this one shows the product without checking
                    // the other flags and uses 1 for any box never filled, so entering only 5 here
                    // shows 5.
                    totalint = 1;

                    if (entry3 == 0) {
                        entry3 = 1;
                    }
                    totalint = entry1 * entry2 * entry3;
                    total = String.valueOf(totalint);

                    totalTXT.setText(total);
                    // The flag is set after the total is shown, and only when parsing succeeded.
                    et3IsFilled = true;
                }
            }
        });

        // Each type selection marks a type as chosen and rebuilds the kind spinner for that type.
        HintSpinner<CommodityTypes> typeHintSpinner = new HintSpinner<>(
                typeSpinner,
                // Default layout - You don't need to pass in any layout id, just your hint text and visibility parameters
                new HintAdapter<CommodityTypes>(this, R.string.type_hint, comTypes),
                new HintSpinner.Callback<CommodityTypes>() {
                    @Override
                    public void onItemSelected(int position, CommodityTypes itemAtPosition) {

                        canContinue = true;

                        // Kinds are looked up by the selected type's string form and sorted before
                        // display.
                        List<CommodityKinds> kinds = SpinnerHelpers.getKinds(comTypes, typeSpinner.getSelectedItem().toString());
                        java.util.Collections.sort(kinds);

                        // A new HintSpinner is built on kindSpinner for every type selection,
                        // replacing the placeholder adapter or the one left by an earlier type.
                        HintSpinner<CommodityKinds> KindsSelectedHintSpinner = new HintSpinner<>(
                                kindSpinner,
                                // Default layout - You don't need to pass in any layout id, just your hint text and visibility parameters
                                new HintAdapter<CommodityKinds>(View8Other1.this, R.string.kindSelect, kinds),
                                new HintSpinner.Callback<CommodityKinds>() {
                                    @Override
                                    public void onItemSelected(int position, CommodityKinds itemAtPosition) {
                                        // Stores the value Data.getTypeByKind gives for the
                                        // selected kind's kind string.
                                        comName = Data.getTypeByKind(itemAtPosition.getKind());
                                    }
                                });

                            KindsSelectedHintSpinner.init();
                    }
                });
        typeHintSpinner.init();

        // Until a type is chosen, the kind spinner offers only this single prompt entry.
        ArrayList<CommodityKinds> emptyKinds = new ArrayList<>();
        emptyKinds.add(0, new CommodityKinds("Please Select a Type"));

        HintSpinner<CommodityKinds> emptyKindsHintSpinner = new HintSpinner<>(
                kindSpinner,
                // Default layout - You don't need to pass in any layout id, just your hint text and visibility parameters
                new HintAdapter<CommodityKinds>(View8Other1.this, R.string.kindHint, emptyKinds),
                new HintSpinner.Callback<CommodityKinds>() {
                    @Override
                    public void onItemSelected(int position, CommodityKinds itemAtPosition) {
                        comName = Data.getTypeByKind(itemAtPosition.getKind());
                    }
                });
        // This placeholder adapter stays on kindSpinner until a type selection replaces it.
        emptyKindsHintSpinner.init();

        saveBTN = findViewById(R.id.v8other1_btn_1);

        // Saving needs a type choice first and then all three filled flags; each failure is
        // reported with a toast.
        saveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canContinue) {
                    if(et1IsFilled && et2IsFilled & et3IsFilled) {
                        openMilitaryLoadView();
                    } else {
                        // The total field is made focusable, given this same click handler and
                        // focused so that its error shows. Tapping it repeats the save check.
                        totalTXT.setFocusable(true);
                        totalTXT.setOnClickListener(this);
                        totalTXT.requestFocus();
                        totalTXT.setError("Fill in all boxes");
                        Toast.makeText(View8Other1.this, "Fill in all boxes", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(View8Other1.this, "Please select a commodity type", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Writes totalint into the shared load summary, then opens the military load screen. An
     * existing entry is matched by type name when no kind is selected, and by kind otherwise.
     */
    private void openMilitaryLoadView() {
        Intent intent = new Intent(this, MilitaryLoadView.class);

        // With no selected kind, the entry is keyed on the type name alone.
        if (kindSpinner.getSelectedItem() == null) {
            for (Commodities com : Data.LoadSummary.commodities) {
                if (com.getComm_name().equals(typeSpinner.getSelectedItem().toString())) {
                    // The count is replaced, not added to, so saving 24 twice for the same type
                    // leaves 24. Starting the activity and returning here skips the append below.
                    com.setCount(totalint);
                    startActivity(intent);
                    return;
                }
            }

            // No entry matched, so a new one with a null kind is appended.
            Data.LoadSummary.commodities.add(new Commodities(typeSpinner.getSelectedItem().toString(), totalint, null));
        } else {
            for (Commodities com : Data.LoadSummary.commodities) {
                // Only the kind string is compared here; the entry's type is not checked.
                if (kindSpinner.getSelectedItem().toString().equals(com.getKind())) {
                    com.setCount(totalint);
                    startActivity(intent);
                    return;
                }
            }

            // The new entry carries both the type string and the kind string.
            Data.LoadSummary.commodities.add(new Commodities(typeSpinner.getSelectedItem().toString(), totalint, kindSpinner.getSelectedItem().toString()));
        }

        // Reached after either append, so each save path starts the next screen exactly once.
        startActivity(intent);
    }
}
