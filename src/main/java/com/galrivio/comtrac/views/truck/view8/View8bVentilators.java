/*
 * Reads three whole numbers from separate boxes and shows their product as a ventilator count. On
 * save, it stores that count in the shared load summary and moves on to CivilianLoadView. Three
 * text watchers share per-box factor fields and filled flags, so an edit in any box can redraw the
 * product. The save button allows the move only when every flag is set, and openCivilianLoadView
 * updates a "Ventilators" commodity in place or appends a new one.
 */
package com.galrivio.comtrac.views.truck.view8;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galrivio.comtrac.R;
import com.galrivio.comtrac.datas.Data;
import com.galrivio.comtrac.rest.mission.Commodities;
import com.galrivio.comtrac.views.truck.CivilianLoadView;

public class View8bVentilators extends AppCompatActivity {
    private TextView title;
    private Button saveBTN;
    private TextView totalTXT;
    private EditText et1, et2, et3;
    /**
     * The three factors and their product; totalint keeps the last value drawn in the label and is
     * the count saved.
     */
    private int entry1, entry2, entry3, totalint;
    private String total;
    /**
     * Each flag turns true after its box parses as an int and false when the box empties or
     * overflows; save requires all three.
     */
    private boolean et1IsFilled = false;
    private boolean et2IsFilled = false;
    private boolean et3IsFilled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view8b_ventilators);

        // Every factor starts at 1, so an untouched box does not change the product: 5 entered
        // only in the third box displays 5.
        entry1 = 1;
        entry2 = 1;
        entry3 = 1;
        totalint = 1;

        //Title set
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = findViewById(R.id.app_title);
        title.setText(Data.getEventName(Data.MissionData.EventCode));

        //Edittexts
        et1 = findViewById(R.id.v8_b_other2_et_1);
        et2 = findViewById(R.id.v8_b_other2_et_2);
        et3 = findViewById(R.id.v8_b_other2_et_3);

        //textviews
        totalTXT = findViewById(R.id.v8_b_other2_tv_5);

        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Resetting to 1 before each edit means a box left empty or holding a number too
                // large for an int contributes 1.
                entry1 = 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the error as soon as the box becomes empty; the flag is cleared later in
                // afterTextChanged.
                if (TextUtils.isEmpty(et1.getText().toString())) {
                    et1.setError("Please Input a Number");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(et1.getText().toString())) {
                    et1.setError("Please Input a Number");
                    et1IsFilled = false;
                }
                // Only non-empty text reaches the parse, so a NumberFormatException here means the
                // digits exceed the int range.
                if (et1.getText().length() == 0) {
                    et1.setError("Please Input a Number");
                    et1IsFilled = false;
                } else {
                    // Digits past the int range are refused: the box is flagged and counts as unfilled.
                    try {
                        entry1 = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        et1.setError("Number is too large");
                        et1IsFilled = false;
                        return;
                    }
                    // Zero becomes 1 so one box cannot force the product to 0: 2, 0 and 6 give 12.
                    if (entry1 == 0) {
                        entry1 = 1;
                    }
                    et1IsFilled = true;
                    // Without both other boxes filled the label is left as it was, though entry1
                    // already holds the new value.
                    if (et3IsFilled && et2IsFilled) {
                        totalint = 1;
                        if (entry1 == 0) {
                            entry1 = 1;
                        }
                        // For 2, 5 and 3 this shows 30, and 30 is what a save then records.
                        totalint = entry1 * entry2 * entry3;
                        total = String.valueOf(totalint);
                        totalTXT.setText(total);
                    }
                }
            }
        });
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                entry2 = 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(et2.getText().toString())) {
                    et2.setError("Please Input a Number");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resets the factor to 1 and clears the flag; the check below then sets the
                // visible error.
                if (TextUtils.isEmpty(et2.getText().toString())) {
                    entry2 = 1;
                    et2IsFilled = false;
                }
                if (et2.getText().length() == 0) {
                    et2.setError("Please Input a Number");
                    et2IsFilled = false;
                } else {
                    try {
                        entry2 = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        et2.setError("Number is too large");
                        et2IsFilled = false;
                        return;
                    }
                    if (entry2 == 0) {
                        entry2 = 1;
                    }
                    et2IsFilled = true;
                    if (et3IsFilled && et1IsFilled) {
                        totalint = 1;
                        if (entry2 == 0) {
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                entry3 = 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(et3.getText().toString())) {
                    et3.setError("Please Input a Number");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty third box only resets its factor and flag; no error is shown on it.
                if (TextUtils.isEmpty(et3.getText().toString())) {
                    entry3 = 1;
                    et3IsFilled = false;
                } else if (et3.getText().length() == 0) {
                    et3.setError("Please Input a Number");
                    et3IsFilled = false;
                } else {
                    try {
                        entry3 = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        et3.setError("Number is too large");
                        et3IsFilled = false;
                        return;
                    }
                    // Unlike the first two boxes, this one always redraws the product, counting
                    // any unfilled box as 1.
                    totalint = 1;
                    if (entry3 == 0) {
                        entry3 = 1;
                    }
                    totalint = entry1 * entry2 * entry3;
                    total = String.valueOf(totalint);
                    totalTXT.setText(total);
                    // The flag is set after the label is updated, so a later edit in the first or
                    // second box can redraw once that box is filled too.
                    et3IsFilled = true;
                }
            }
        });

        //buttons
        saveBTN = findViewById(R.id.v8_b_other2_btn_1);

        saveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only with all three flags set. Otherwise the label becomes focusable
                // and reuses this listener, so tapping it repeats the check, then it shows an
                // error and a toast.
                if(et1IsFilled && et2IsFilled & et3IsFilled) {
                    openCivilianLoadView();
                } else {
                    totalTXT.setFocusable(true);
                    totalTXT.setOnClickListener(this);
                    totalTXT.requestFocus();
                    totalTXT.setError("Fill in all boxes");
                    Toast.makeText(View8bVentilators.this, "Fill in all boxes", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * Stores totalint under "Ventilators" in the shared Data.LoadSummary.commodities list, then
     * opens CivilianLoadView.
     */
    private void openCivilianLoadView() {
        Intent intent = new Intent(this, CivilianLoadView.class);

        // checkfor item=name; if exists: update count; else: add new entry
        for(Commodities com1: Data.LoadSummary.commodities)
        {
            if(com1.getComm_name().equals("Ventilators"))
            {
                // The count is overwritten, not summed: saving 30 and later 12 leaves one entry
                // holding 12.
                com1.setCount(totalint);
                startActivity(intent);
                // Leaving after the first match skips the append below, so repeated saves do not
                // create duplicate entries.
                return;
            }
        }

        // Reached only when no entry named "Ventilators" exists yet; the new entry gets null as
        // its third argument.
        Data.LoadSummary.commodities.add(new Commodities("Ventilators",totalint,null));
        startActivity(intent);
    }

}
