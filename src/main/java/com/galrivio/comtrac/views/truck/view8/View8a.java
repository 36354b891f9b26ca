/*
 * Collects three whole numbers, shows their product in the total view, and on save stores that
 * product as the count of the "Water" commodity in the shared Data.LoadSummary list before opening
 * MilitaryLoadView. Each box's TextWatcher resets its entry to 1 before an edit, parses the new
 * text afterwards and sets a filled flag. The save handler reads those flags and continues only
 * when all three are set.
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

public class View8a extends AppCompatActivity {

    private TextView title;
    private EditText numCaseInPallet, numBottleInCase, numPalletInLoad;
    private TextView totalTXT;
    private Button saveBTN;
    /**
     * Parsed box values. Each is reset to 1 before every edit, so a cleared or unparseable box
     * leaves 1 behind, and a typed 0 is stored as 1.
     */
    private int entry1, entry2, entry3;
    /**
     * Each flag is set only after its box's text parses and is cleared on empty text or a parse
     * failure; the save handler reads all three.
     */
    private boolean et1IsFilled=false;
    private boolean et2IsFilled=false;
    private boolean et3IsFilled=false;
    private String total;
    /**
     * The count that openMilitaryLoadView stores. It is set to 1 in onCreate and replaced whenever
     * a watcher computes a new product.
     */
    private int totalint;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view8a);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = findViewById(R.id.app_title);
        // The toolbar title is looked up from the event code held in shared mission state.
        title.setText(Data.getEventName(Data.MissionData.EventCode));


        totalint=1;
        numCaseInPallet = findViewById(R.id.v8_a_water_et_1);
        numBottleInCase = findViewById(R.id.v8_a_water_et_2);
        numPalletInLoad = findViewById(R.id.v8_a_water_et_3);
        totalTXT = findViewById(R.id.v8_a_water_tv_5);

        numCaseInPallet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every change, so the entry is 1 until afterTextChanged parses the
                // new text.
                entry1=1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Marks the box as soon as its text becomes empty, before afterTextChanged runs.
                if (TextUtils.isEmpty(numCaseInPallet.getText().toString())) {
                    numCaseInPallet.setError("Please Input a Number");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


                if( TextUtils.isEmpty(numCaseInPallet.getText().toString())) {
                    numCaseInPallet.setError("Please Input a Number");
                    et1IsFilled=false;
                }

                // Empty text has length 0, so this repeats the check above; the else branch
                // handles every non-empty text.
                if(numCaseInPallet.getText().length()==0){
                    numCaseInPallet.setError("Please Input a Number");
                    et1IsFilled=false;
                }

                else{


                    try {
                        // Text outside the int range makes parseInt throw, which leaves the box
                        // unfilled and entry1 at the 1 set before the edit.
                        entry1=Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        numCaseInPallet.setError("Number is too large");
                        et1IsFilled=false;
                        return;
                    }
                    // A typed 0 counts as 1, so entries of 0, 12 and 4 show a total of 48 instead
                    // of 0.
                    if(entry1==0){
                        entry1=1;
                    }
                    et1IsFilled=true;

                    // The product is shown only once the other two boxes also hold parsed numbers;
                    // for example, 40, 24 and 2 give 1920.
                    if (et3IsFilled && et2IsFilled) {
                        totalint=1;
                        if(entry1==0){
                            entry1=1;
                        }
                        totalint=(entry1*entry2*entry3);
                        total=String.valueOf(totalint);
                        totalTXT.setText(total);
                    }
                }

            }
        });

        numBottleInCase.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                entry2=1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(numBottleInCase.getText().toString())) {
                    numBottleInCase.setError("Please Input a Number");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if( TextUtils.isEmpty(numBottleInCase.getText().toString())) {

                    // Empty text puts the entry back to 1 without an error mark; the length check
                    // below adds the mark.
                    entry2=1;
                    et2IsFilled=false;
                }

                if(numBottleInCase.getText().length()==0){
                    numBottleInCase.setError("Please Input a Number");
                    et2IsFilled=false;
                }
                else{
                    try {
                        entry2=Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        numBottleInCase.setError("Number is too large");
                        et2IsFilled=false;
                        return;
                    }
                    if(entry2==0){
                        entry2=1;
                    }
                    et2IsFilled=true;

                    if (et3IsFilled && et1IsFilled) {
                        totalint=1;
                        if(entry2==0){
                            entry2=1;
                        }
                        totalint=(entry1*entry2*entry3);
                        total=String.valueOf(totalint);
                        totalTXT.setText(total);
                    }
                }

            }
        });

        numPalletInLoad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                entry3=1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(numPalletInLoad.getText().toString())) {
                    numPalletInLoad.setError("Please Input a Number");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if( TextUtils.isEmpty(numPalletInLoad.getText().toString())) {

                    entry3=1;
                    et3IsFilled=false;
                }

                else if(numPalletInLoad.getText().length()==0){
                    numPalletInLoad.setError("Please Input a Number");
                    et3IsFilled=false;
                }
                else{
                    try {
                        entry3=Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        numPalletInLoad.setError("Number is too large");
                        et3IsFilled=false;
                        return;
                    }
                    // This watcher does not check the other two flags: it recomputes and shows the
                    // product on every successful parse, using whatever entry1 and entry2 hold at
                    // that moment.
                    totalint=1;
                    if(entry3==0){
                        entry3=1;
                    }
                    totalint=(entry1*entry2*entry3);
                    total=String.valueOf(totalint);
                    totalTXT.setText(total);
                    et3IsFilled=true;
                }

            }
        });


        saveBTN = findViewById(R.id.v8_a_water_btn_1);
        saveBTN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // If any box is unfilled, the error is attached to the total view instead.
                if(et1IsFilled && et2IsFilled & et3IsFilled){
                    openMilitaryLoadView();
                }else{
                    totalTXT.setFocusable(true);
                    // Attaching this same listener to the total view means a tap on it reruns the
                    // fill check.
                    totalTXT.setOnClickListener(this);
                    totalTXT.requestFocus();
                    totalTXT.setError("Fill in all boxes");
                    Toast.makeText(View8a.this, "Fill in all boxes",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Writes totalint into the shared commodity list, then opens MilitaryLoadView. If an entry
     * named "Water" exists, the first one has its count overwritten and the method returns right
     * after starting the activity, so no second entry is added.
     */
    private void openMilitaryLoadView() {


        Intent intent = new Intent(this, MilitaryLoadView.class);


        for (Commodities com:Data.LoadSummary.commodities) {

            if(com.getComm_name().equals("Water")){
                com.setCount(totalint);
                startActivity(intent);
                return;
            }

        }

        // This line is reached only when the loop found no entry named "Water".
        Data.LoadSummary.commodities.add(new Commodities("Water",totalint,null));

        startActivity(intent);
    }


}
