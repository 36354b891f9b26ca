/*
 * Works out a water count as the product of three typed numbers and, on save, writes it as the
 * Water entry of the shared load summary before opening the civilian load screen. numCaseInPallet
 * feeds entry1, numBottleInCase feeds entry2 and numPalletInLoad feeds entry3. Each box's watcher
 * parses its text and sets its filled flag. The first two boxes refresh the shown total only when
 * the other flags are set, while the pallet box refreshes it on every valid edit. Saving requires
 * all three flags.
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

public class View8b extends AppCompatActivity {
    private Button saveBTN;
    /**
     * Parsed box values and their product. Only totalint is set in onCreate, so the entries stay 0
     * until their box is first edited.
     */
    private int entry1, entry2, entry3, totalint;
    private String  total;
    private EditText numPalletInLoad, numBottleInCase, numCaseInPallet;
    private TextView totalTXT;
    private TextView title;
    /**
     * et1IsFilled tracks numCaseInPallet, et2IsFilled tracks numBottleInCase and et3IsFilled
     * tracks numPalletInLoad. Each is true only after a successful parse of its box.
     */
    private boolean et1IsFilled = false;
    private boolean et2IsFilled = false;
    private boolean et3IsFilled = false;
    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view8b);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title= findViewById(R.id.app_title);
        // The toolbar shows the event name looked up from the event code in the shared Data store.
        title.setText(Data.getEventName(Data.MissionData.EventCode));
        totalint = 1;

        numPalletInLoad = findViewById(R.id.v8_b_editText);
        numBottleInCase = findViewById(R.id.v8_b_editText2);
        numCaseInPallet = findViewById(R.id.v8_b_editText3);
        totalTXT = findViewById(R.id.v8_b_textViewtotal);

        numCaseInPallet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Resets entry1 before every edit, so an edit that ends empty or unparseable
                // leaves 1 rather than the old number.
                entry1 = 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Marks the box during the edit once it is empty; the flag is cleared only in
                // afterTextChanged.
                if (TextUtils.isEmpty(numCaseInPallet.getText().toString())) {
                    numCaseInPallet.setError("Please Input a Number");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(numCaseInPallet.getText().toString())) {
                    numCaseInPallet.setError("Please Input a Number");
                    et1IsFilled = false;
                }

                if (numCaseInPallet.getText().length() == 0) {
                    numCaseInPallet.setError("Please Input a Number");
                    et1IsFilled = false;
                }else {

                    // Digits past the int range are refused: the box is flagged and counts as unfilled.
                    try {
                        entry1 = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        numCaseInPallet.setError("Number is too large");
                        et1IsFilled = false;
                        return;
                    }
                    // A 0 is kept as 1 so the product is not zeroed, and the box still counts as
                    // filled.
                    if (entry1 == 0)
                    {
                        entry1 = 1;
                    }

                    et1IsFilled = true;
                    // The total is refreshed from this box only when the other two boxes are
                    // filled. Example: 50 cases per pallet, 24 bottles per case and 2 pallets give
                    // 2400.
                    if ( et3IsFilled && et2IsFilled ) {
                        totalint = 1;
                        if (entry1 == 0)
                        {
                            entry1 = 1;
                        }
                        totalint = entry1 * entry2 * entry3 ;
                        total = String.valueOf(totalint);
                        totalTXT.setText(total);

                    }
                }
            }
        });
        numBottleInCase.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                entry2 = 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(numBottleInCase.getText().toString())) {
                    numBottleInCase.setError("Please Input a Number");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // An emptied bottle box resets entry2 to 1 and clears its flag; the error mark
                // comes from the length check below.
                if (TextUtils.isEmpty(numBottleInCase.getText().toString())) {
                    entry2 = 1;
                    et2IsFilled = false;
                }

                if (numBottleInCase.getText().length() == 0) {
                    numBottleInCase.setError("Please Input a Number");
                    et2IsFilled = false;
                }else {

                    try {
                        entry2 = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        numBottleInCase.setError("Number is too large");
                        et2IsFilled = false;
                        return;
                    }
                    if (entry2 == 0)
                    {
                        entry2 = 1;
                    }
                    et2IsFilled = true;
                    // Refreshes the total only when the case and pallet boxes are both filled;
                    // otherwise totalTXT keeps its previous text.
                    if ( et3IsFilled && et1IsFilled) {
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

        numPalletInLoad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Resets entry3 before every edit, so a failed or emptied pallet box leaves 1 in
                // the product.
                entry3 = 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(numPalletInLoad.getText().toString())) {
                    numPalletInLoad.setError("Please Input a Number");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied pallet box clears its flag without recomputing, so the total shown
                // stays as it was.
                if (TextUtils.isEmpty(numPalletInLoad.getText().toString())) {
                    entry3 = 1;
                    et3IsFilled = false;
                } else if (numPalletInLoad.getText().length() == 0) {
                    numPalletInLoad.setError("Please Input a Number");
                    et3IsFilled = false;
                } else {
                    try {
                        entry3 = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        numPalletInLoad.setError("Number is too large");
                        et3IsFilled = false;
                        return;
                    }
                    totalint = 1;
                    if (entry3 == 0)
                    {
                        entry3 = 1;
                    }
                    // This box refreshes on every valid edit without checking the other flags.
                    // Typing 3 here first shows 0, because entry1 and entry2 still hold their
                    // default 0. Once the first two are 10 and 6, it shows 180.
                    totalint = entry1 * entry2 * entry3 ;
                    total = String.valueOf(totalint);
                    totalTXT.setText(total);
                    // The flag is set after the total is shown, so save reads the product just
                    // computed.
                    et3IsFilled = true;

                }
            }

        });

        saveBTN = findViewById(R.id.v8_b_water_btn);

        saveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The single & still evaluates both flags and gives the same result as && for
                // booleans. All three boxes must be filled.
                if ( et1IsFilled && et2IsFilled & et3IsFilled  ) {
                    openCivilianLoadView();
                } else {
                    // On failure the error goes on the total field, which is made focusable so it
                    // can take focus. It also gets this listener, so tapping it repeats the check.
                    totalTXT.setFocusable(true);
                    totalTXT.setOnClickListener(this);
                    totalTXT.requestFocus();
                    totalTXT.setError("Fill in all boxes");
                    Toast.makeText(View8b.this, "Fill in all boxes", Toast.LENGTH_SHORT).show();
                }
            }
        });
        }


        /**
         * Stores totalint as the Water count: the first entry named Water is overwritten;
         * otherwise a new Water entry with null as its third argument is appended. Both paths open
         * the civilian load screen with plain startActivity.
         */
        private void openCivilianLoadView() {
            Intent intent = new Intent(this, CivilianLoadView.class);
            for ( Commodities com : Data.LoadSummary.commodities ) {
                if (com.getComm_name().equals("Water")) {
                    com.setCount(totalint);
                    startActivity(intent);
                    // Returning after the first match updates only that entry and opens the screen
                    // once.
                    return;
                }
            }
            Data.LoadSummary.commodities.add(new Commodities("Water", totalint, null));
            startActivity(intent);
        }

}
