/*
 * Computes an ice bag count as the product of three typed numbers and, on save, stores it as the
 * Ice Bags entry in the shared load summary before opening the civilian load screen. Each box has
 * a watcher that parses its text into one entry field and sets a matching filled flag. The first
 * two boxes refresh the total only when the other flags are set, and the third refreshes it on
 * every valid edit. The save button proceeds only when all three flags are true.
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

public class View8bIce extends AppCompatActivity {
    private Button saveBTN;

    private EditText et1, et2, et3;
    /**
     * Parsed box values and their product. Unlike in onCreate of the other load screens, all four
     * start at 1 here.
     */
    private int entry1, entry2, entry3, totalint;
    private String total;
    private TextView totalTXT;
    private TextView title;
    /**
     * Each flag becomes true only after its box parses to an int, and false when the box is
     * emptied or its number is too large. Together the flags gate the refresh and the save.
     */
    private boolean et1IsFilled = false;
    private boolean et2IsFilled = false;
    private boolean et3IsFilled = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view8b_ice);

        // Starting every entry at 1 means the third box's always-on refresh shows its own value
        // while the others are untouched; for example, typing 7 there first shows 7.
        entry1 = 1;
        entry2 = 1;
        entry3 = 1;
        totalint = 1;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title= findViewById(R.id.app_title);
        // The toolbar shows the event name looked up from the event code in the shared Data store.
        title.setText(Data.getEventName(Data.MissionData.EventCode));
        et1 = findViewById(R.id.v8_b_ice_et_1);
        et2 = findViewById(R.id.v8_b_ice_et_2);
        et3 = findViewById(R.id.v8_b_ice_et_3);

        totalTXT = findViewById(R.id.v8_b_ice_tv_5);

        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Resets entry1 before every edit, so if the new text is empty or fails to parse,
                // the product uses 1 instead of the old number.
                entry1 = 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Marks the box as soon as it is empty mid-edit; the filled flag is cleared later,
                // in afterTextChanged.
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
                    // A 0 is stored as 1 so it cannot zero the product: 4, 0 and 6 give 24, and
                    // the box still counts as filled.
                    if (entry1 == 0)
                    {
                        entry1 = 1;
                    }
                    et1IsFilled = true;
                    // Refreshes the total only when the second and third boxes are filled;
                    // otherwise totalTXT keeps its last text.
                    if ( et3IsFilled && et2IsFilled ) {
                        totalint = 1;
                        if (entry1 == 0)
                        {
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
                // An emptied second box resets entry2 to 1 and clears its flag; the error mark
                // comes from the length check below.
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
                    if (entry2 == 0)
                    {
                        entry2 = 1;
                    }
                    et2IsFilled = true;
                    // Mirrors the first box: the total changes only when the first and third boxes
                    // are filled. Example: 2, 5 and 10 show 100.
                    if ( et3IsFilled && et1IsFilled ) {
                        totalint = 1;
                        if (entry2 == 0)
                        {
                            entry2 = 1;
                        }
                        totalint = entry1 * entry2 * entry3 ;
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
                // An emptied third box resets entry3 and clears its flag without recomputing, so
                // the shown total stays.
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
                    totalint = 1;

                    if (entry3 == 0)
                    {
                        entry3 = 1;
                    }
                    // This box recomputes on every valid edit without checking the other flags.
                    // Any box never edited contributes the 1 set in onCreate.
                    totalint = entry1 * entry2 * entry3;
                    total = String.valueOf(totalint);
                    totalTXT.setText(total);

                    // The flag is set only after the new product is shown, so a later save stores
                    // this product.
                    et3IsFilled = true;
                }
            }
        });

        saveBTN = findViewById(R.id.v8_b_ice_btn_1);
        saveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The single & evaluates both flags and gives the same result as && for booleans.
                // All three boxes must hold parsed numbers.
                if ( et1IsFilled && et2IsFilled & et3IsFilled ) {
                    openCivilianLoadView();
                } else {
                    // On failure the error is placed on the total field, which is made focusable
                    // so it can take focus. This listener is also attached to it, so tapping the
                    // total repeats the check.
                    totalTXT.setFocusable(true);
                    totalTXT.setOnClickListener(this);
                    totalTXT.requestFocus();
                    totalTXT.setError("Fill in all boxes");
                    Toast.makeText(View8bIce.this, "Fill in all boxes", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Writes totalint as the Ice Bags count: the first entry with that name is overwritten;
     * otherwise a new one with null as its third argument is appended. Both paths open the
     * civilian load screen with plain startActivity.
     */
    private void openCivilianLoadView() {
        Intent intent = new Intent(this, CivilianLoadView.class);
        for ( Commodities com : Data.LoadSummary.commodities ) {
            if (com.getComm_name().equals("Ice Bags")) {
                com.setCount(totalint);
                startActivity(intent);
                // Returning after the first match updates only that entry and opens the screen
                // once.
                return;
            }
        }
        Data.LoadSummary.commodities.add(new Commodities("Ice Bags", totalint, null));
        startActivity(intent);
    }

}
