/*
 * Collects three whole numbers, shows their product, and stores it as the count of a chosen
 * commodity type and kind before opening the civilian load screen. A watcher on each box turns its
 * text into an entry value and a filled flag, and each watcher consults the others' flags before
 * refreshing the total. Choosing a type rebuilds the kind spinner from that type's kinds and
 * enables saving. The save button requires a type and three filled boxes. openCivilianLoadView
 * then updates or appends a record in the shared Data.LoadSummary.commodities list and launches
 * the next activity.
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
import com.galrivio.comtrac.views.truck.CivilianLoadView;

import java.util.ArrayList;
import java.util.List;

import me.srodrigo.androidhintspinner.HintAdapter;
import me.srodrigo.androidhintspinner.HintSpinner;

public class View8Other2 extends AppCompatActivity {
    private Button saveBTN;
    private TextView totalTXT, title;
    private Spinner typeSpinner, kindSpinner;
    private String total;
    /**
     * The three box values fall back to 1 when a box is blank, being edited or holds 0, keeping
     * the product unaffected by missing factors. totalint holds the most recent product and
     * becomes the saved count.
     */
    private int entry1, entry2, entry3, totalint;
    private List<CommodityKinds> comKinds;
    private String comName;
    /**
     * Evaluated at construction, so Data.dropdowns must already be non-null; the list is later
     * sorted in place by onCreate.
     */
    private final List<CommodityTypes> comTypes = Data.dropdowns.getCommodities();
    private EditText et1, et2, et3;
    private ArrayAdapter<CommodityTypes> typeAdapter;
    /**
     * Set true by the type spinner callback and never reset, so one type pick is enough to pass
     * the first save check.
     */
    private boolean canContinue;
    /**
     * True only once the matching box last parsed to an int. The watchers of the other boxes check
     * these flags before updating the total, and the save button requires all of them.
     */
    private boolean et1IsFilled = false;
    private boolean et2IsFilled = false;
    private boolean et3IsFilled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view8other2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.app_title);
        totalTXT = findViewById(R.id.v8other2_tv_5);
        et1 = findViewById(R.id.v8other2_et_1);
        et2 = findViewById(R.id.v8other2_et_2);
        et3 = findViewById(R.id.v8other2_et_3);
        typeSpinner = findViewById(R.id.v8other2_s_comtypes);
        kindSpinner = findViewById(R.id.v8other2_s_comkinds);
        // Requires CommodityTypes to be Comparable; the sorted order is what the type spinner
        // lists.
        java.util.Collections.sort(comTypes);
        setSupportActionBar(toolbar);
        title.setText(Data.getEventName(Data.MissionData.EventCode));

        // Ones act as neutral factors, so boxes the user never touches do not change the product.
        entry1 = 1;
        entry2 = 1;
        entry3 = 1;
        totalint = 1;

        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Because of this reset, an edit that leaves the box blank or unparsable leaves
                // the entry at 1 instead of its earlier number.
                entry1 = 1;
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the prompt immediately when the box becomes empty.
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
                // A blank box is marked unfilled, and the total field keeps its last value until
                // some later edit recomputes it.
                if (et1.getText().length() == 0)
                {
                    et1.setError("Please Input a Number");
                    et1IsFilled = false;
                }
                else {
                    // Text that does not fit an int is refused. A zero entry becomes 1 so the
                    // product never drops to zero.
                    try {
                        entry1 = Integer.parseInt(editable.toString());
                    } catch (NumberFormatException e) {
                        et1.setError("Number is too large");
                        et1IsFilled = false;
                        return;
                    }

                    if (entry1 == 0) {
                        entry1 = 1;
                    }
                    et1IsFilled = true;
                    // The product refreshes here only if boxes two and three are already filled;
                    // entries 0, 5 and 2 would show 1 * 5 * 2 = 10.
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

                // Besides clearing the flag, this branch forces the entry back to 1; the error
                // itself is set by the length check that follows.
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
                    // Zero is treated as 1 here too, so it cannot zero out the product.
                    if (entry2 == 0) {
                        entry2 = 1;
                    }

                    et2IsFilled = true;

                    // Same rule as the first box: the total is refreshed only once boxes one and
                    // three are filled.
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

                // Blank text only clears the flag and restores 1; the visible error comes from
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
                    // This watcher refreshes the total on every successful parse, without
                    // consulting the other flags, so typing 7 here alone shows 7 while the
                    // untouched boxes count as 1.
                    totalint = 1;

                    if (entry3 == 0) {
                        entry3 = 1;
                    }
                    totalint = entry1 * entry2 * entry3;
                    total = String.valueOf(totalint);

                    totalTXT.setText(total);
                    // Marked filled only after a successful parse and display.
                    et3IsFilled = true;
                }
            }
        });

        // Every type pick enables saving and swaps in a fresh kind list for that type.
        HintSpinner<CommodityTypes> typeHintSpinner = new HintSpinner<>(
                typeSpinner,
                // Default layout - You don't need to pass in any layout id, just your hint text and visibility parameters
                new HintAdapter<CommodityTypes>(this, R.string.type_hint, comTypes),
                new HintSpinner.Callback<CommodityTypes>() {
                    @Override
                    public void onItemSelected(int position, CommodityTypes itemAtPosition) {

                        canContinue = true;

                        // The selected type's string form is the lookup key for its kinds, which
                        // are sorted before use.
                        List<CommodityKinds> kinds = SpinnerHelpers.getKinds(comTypes, typeSpinner.getSelectedItem().toString());
                        java.util.Collections.sort(kinds);

                        // Each type pick builds a new HintSpinner on kindSpinner, replacing
                        // whatever adapter it had before.
                        HintSpinner<CommodityKinds> KindsSelectedHintSpinner = new HintSpinner<>(
                                kindSpinner,
                                // Default layout - You don't need to pass in any layout id, just your hint text and visibility parameters
                                new HintAdapter<CommodityKinds>(View8Other2.this, R.string.kindSelect, kinds),
                                new HintSpinner.Callback<CommodityKinds>() {
                                    @Override
                                    public void onItemSelected(int position, CommodityKinds itemAtPosition) {
                                        // Records what Data.getTypeByKind returns for the chosen
                                        // kind's kind string.
                                        comName = Data.getTypeByKind(itemAtPosition.getKind());
                                    }
                                });

                        KindsSelectedHintSpinner.init();
                    }
                });
        typeHintSpinner.init();

        ArrayList<CommodityKinds> emptyKinds = new ArrayList<>();
        // The kind spinner starts with just this prompt entry until a type is chosen.
        emptyKinds.add(0, new CommodityKinds("Please Select a Type"));

        HintSpinner<CommodityKinds> emptyKindsHintSpinner = new HintSpinner<>(
                kindSpinner,
                // Default layout - You don't need to pass in any layout id, just your hint text and visibility parameters
                new HintAdapter<CommodityKinds>(View8Other2.this, R.string.kindHint, emptyKinds),
                new HintSpinner.Callback<CommodityKinds>() {
                    @Override
                    public void onItemSelected(int position, CommodityKinds itemAtPosition) {
                        comName = Data.getTypeByKind(itemAtPosition.getKind());
                    }
                });
        // Installed on kindSpinner at start; it is replaced when a type is selected.
        emptyKindsHintSpinner.init();

        saveBTN = findViewById(R.id.v8other2_btn_1);

        // A type must be chosen and all three boxes filled before saving proceeds; otherwise a
        // toast says what is missing.
        saveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canContinue) {
                    if(et1IsFilled && et2IsFilled & et3IsFilled) {
                        openCivilianLoadView();
                    } else {
                        // The total field becomes focusable, reuses this click handler and takes
                        // focus so the error is visible; tapping it reruns the same checks.
                        totalTXT.setFocusable(true);
                        totalTXT.setOnClickListener(this);
                        totalTXT.requestFocus();
                        totalTXT.setError("Fill in all boxes");
                        Toast.makeText(View8Other2.this, "Fill in all boxes", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(View8Other2.this, "Please select a commodity type", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Records totalint in the shared load summary before opening the civilian load screen. Records
     * are matched on type name when no kind is selected, and on kind when one is.
     */
    private void openCivilianLoadView() {
        Intent intent = new Intent(this, CivilianLoadView.class);

        // A null kind selection means the record is identified by its type name only.
        if (kindSpinner.getSelectedItem() == null) {
            for (Commodities com : Data.LoadSummary.commodities) {
                if (com.getComm_name().equals(typeSpinner.getSelectedItem().toString())) {
                    // The stored count is overwritten, not incremented: saving 10 twice for the
                    // same type leaves 10. The early return skips the append.
                    com.setCount(totalint);
                    startActivity(intent);
                    return;
                }
            }

            // No record matched, so one is added with a null kind.
            Data.LoadSummary.commodities.add(new Commodities(typeSpinner.getSelectedItem().toString(), totalint, null));
        } else {
            for (Commodities com : Data.LoadSummary.commodities) {
                // This match uses the kind string alone and ignores the type.
                if (kindSpinner.getSelectedItem().toString().equals(com.getKind())) {
                    com.setCount(totalint);
                    startActivity(intent);
                    return;
                }
            }

            // The appended record stores the type string together with the kind string.
            Data.LoadSummary.commodities.add(new Commodities(typeSpinner.getSelectedItem().toString(), totalint, kindSpinner.getSelectedItem().toString()));
        }

        // Both append paths end here, so each save starts the next screen exactly once.
        startActivity(intent);
    }
}
