/*
 * Collects three whole numbers, keeps their product up to date as the user types, and on save
 * writes that product as the Ventilators count in the shared load summary before opening the
 * military load screen. Each box has its own watcher that parses its text into one entry field and
 * sets a matching filled flag. The first two boxes recompute the product only when the other two
 * flags are set, while the third recomputes on every valid edit. The save button checks all three
 * flags and stores whatever totalint holds at that moment.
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
import com.galrivio.comtrac.views.truck.MilitaryLoadView;

public class View8aVentilators extends AppCompatActivity {
    private Button saveBTN;

    private EditText et1, et2, et3;
    /**
     * entry1 to entry3 hold the parsed box values and totalint holds their product. onCreate sets
     * only totalint to 1, so the entries start at Java's default of 0 until their box is first
     * edited.
     */
    private int entry1, entry2, entry3, totalint;
    private String total;
    private TextView totalTXT;
    private TextView title;
    /**
     * Each flag turns true only after its box parses to an int, and false when the box is emptied
     * or its number is too large. Together the flags gate both the product refresh and the save.
     */
    private boolean et1IsFilled = false;
    private boolean et2IsFilled = false;
    private boolean et3IsFilled = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view8a_ventilators);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title= findViewById(R.id.app_title);
        // The toolbar shows the event name looked up from the event code in the shared Data store.
        title.setText(Data.getEventName(Data.MissionData.EventCode));
        totalint = 1;
        et1 = findViewById(R.id.v8_a_other2_et_1);
        et2 = findViewById(R.id.v8_a_other2_et_2);
        et3 = findViewById(R.id.v8_a_other2_et_3);

        totalTXT = findViewById(R.id.v8_a_other2_tv_5);

        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every edit first resets entry1 to 1, so if the new text turns out empty or
                // unparseable, the old number is not kept for later products.
                entry1 = 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Flags the box while the edit is still in progress; the filled flag itself is
                // only cleared in afterTextChanged.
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
                    // A 0 is stored as 1, so it leaves the product unchanged instead of zeroing
                    // it, and the box still counts as filled: 5, 0 and 4 give 20.
                    if (entry1 == 0)
                    {
                        entry1 = 1;
                    }
                    et1IsFilled = true;
                    // The total is refreshed from this box only once both other boxes hold parsed
                    // numbers; until then totalTXT keeps whatever it showed before.
                    if ( et3IsFilled && et2IsFilled ) {
                        totalint = 1;
                        if (entry1 == 0)
                        {
                            entry1 = 1;
                        }
                        // Example: 3, 4 and 5 give 60, which is shown and later saved.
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
                // An emptied second box sets entry2 back to 1 here; its error mark comes from the
                // length check that follows.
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
                    if ( et3IsFilled && et1IsFilled ) {
                        totalint = 1;
                        if (entry2 == 0)
                        {
                            entry2 = 1;
                        }
                        totalint = entry1* entry2 * entry3 ;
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
                    // Unlike the other boxes, this one recomputes on every valid edit without
                    // checking the other flags. Typing 5 here before touching the first two boxes
                    // shows 0, because entry1 and entry2 still hold their default 0.
                    totalint = entry1 * entry2 * entry3;
                    total = String.valueOf(totalint);
                    totalTXT.setText(total);
                    // The flag is set only after the product is shown. An emptied third box clears
                    // the flag but leaves totalTXT as it was.
                    et3IsFilled = true;
                }

            }
        });

        saveBTN = findViewById(R.id.v8_a_other2_btn_1);
        saveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving needs all three boxes filled; totalint then holds the last product
                // computed.
                if ( et1IsFilled && et2IsFilled && et3IsFilled ) {
                    openMilitaryLoadView();
                } else {
                    // On failure the error is placed on the total field, which is made focusable
                    // so it can take focus. This same listener is also attached to it, so tapping
                    // the total repeats the check.
                    totalTXT.setFocusable(true);
                    totalTXT.setOnClickListener(this);
                    totalTXT.requestFocus();
                    totalTXT.setError("Fill in all boxes");
                    Toast.makeText(View8aVentilators.this, "Fill in all boxes", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * Writes totalint into the shared commodity list. The first entry named Ventilators gets its
     * count replaced; otherwise a new Ventilators entry, with null as its third argument, is
     * appended.
     */
    private void openMilitaryLoadView() {
        Intent intent = new Intent(this, MilitaryLoadView.class);
        for ( Commodities com : Data.LoadSummary.commodities ) {
            if (com.getComm_name().equals("Ventilators")) {
                com.setCount(totalint);
                startActivity(intent);
                return;
            }
        }
        Data.LoadSummary.commodities.add(new Commodities("Ventilators", totalint, null));
        // A newly added entry opens the screen with request code 2, while an update opens it with
        // plain startActivity.
        startActivityForResult(intent, 2);
    }
}
