/*
 * Collects three whole numbers from text fields, keeps their product as a tarp count, and on save
 * stores it in the shared load summary before opening the military load screen. Each field's
 * watcher parses its text into an entry value and a filled flag, and the watchers keep the product
 * in totalint up to date. The save button checks the three flags, then replaces any "Tarps"
 * commodity in Data.LoadSummary.commodities with one carrying totalint and starts
 * MilitaryLoadView.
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

import java.util.Iterator;

public class View8aTarps extends AppCompatActivity {

    /**
     * Text of totalint as shown in totalTXT.
     */
    private String total;
    private EditText et1, et2, et3;
    /**
     * Each entry holds its box's parsed number, with a parsed 0 replaced by 1; totalint is the
     * product of the three.
     */
    private int totalint,entry1,entry2,entry3;
    /**
     * True only after the box parsed successfully; empty text or a parse failure clears it; save
     * checks all three.
     */
    private boolean et1IsFilled=false,et2IsFilled=false, et3IsFilled=false;
    private Button saveBTN;
    private TextView totalTXT, title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view8a_tarps);

        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        title =  findViewById(R.id.app_title);
        // The title shows the event name for the current mission's event code from shared Data.
        title.setText(Data.getEventName(Data.MissionData.EventCode));


        totalint = 1;
        et1 = findViewById(R.id.v8_a_tarp_et_1);
        et2 = findViewById(R.id.v8_a_tarp_et_2);
        et3 = findViewById(R.id.v8_a_tarp_et_3);
        totalTXT = findViewById(R.id.v8_a_tarp_tv_5);

        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Reset before each edit so an empty or unparsable result leaves entry1 at 1
                // rather than the old value.
                entry1 = 1;
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the error as soon as an edit empties the box.
                if (TextUtils.isEmpty(et1.getText().toString())) {
                    et1.setError("Please Input a Number");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Two independent ifs: empty text hits both and sets the error twice, while the
                // else belongs only to the length check, so only non-empty text is parsed.
                if(TextUtils.isEmpty(et1.getText().toString())){
                    et1.setError("Please Input a Number");
                    et1IsFilled = false;
                } if (et1.getText().length() == 0){
                    et1.setError("Please Input a Number");
                    et1IsFilled = false;
                }
                else {
                    // On NumberFormatException, for example a number past int range, the box is
                    // marked unfilled and the total is left as it was.
                    try {
                        entry1 = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        et1.setError("Number is too large");
                        et1IsFilled = false;
                        return;
                    }
                    // Zero is treated as 1, so a "0" box does not zero the product.
                    if (entry1 == 0){
                         entry1 = 1;
                     }
                     et1IsFilled = true;
                    // Recomputes only when the other two boxes are filled; with 5, 2 and 3 the
                    // total becomes 30.
                    if (et3IsFilled && et2IsFilled){
                        totalint = 1;
                        if(entry1 == 0){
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
                // Empty text resets entry2 to 1 and clears the flag; the next if then sets the
                // error and clears the flag again.
                if(TextUtils.isEmpty(et2.getText().toString())){
                    entry2 = 1;
                    et2IsFilled = false;
                } if (et2.getText().length() == 0){
                    et2.setError("Please Input a Number");
                    et2IsFilled = false;
                }
                else {
                    try {
                        entry2 = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        et2.setError("Number is too large");
                        et2IsFilled = false;
                        return;
                    }
                     if (entry2 == 0){
                        entry2 = 1;
                     }
                    et2IsFilled = true;
                    // Same gating as the first box: the product waits until the other two are
                    // filled.
                    if (et3IsFilled && et1IsFilled){
                        totalint = 1;
                        if(entry2 == 0){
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
                 // An else-if chain, so empty text takes only this branch, which resets entry3 and
                 // clears the flag; the error comes from onTextChanged.
                 if(TextUtils.isEmpty(et3.getText().toString())){
                    entry3 = 1;
                    et3IsFilled = false;
                }
                else if (et3.getText().length() == 0){
                     et3.setError("Please Input a Number");
                     et3IsFilled = false;
                 }
                else {
                    try {
                        entry3 = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        et3.setError("Number is too large");
                        et3IsFilled = false;
                        return;
                    }
                    // This watcher recomputes on every successful parse regardless of the other
                    // flags, using entry1 and entry2 as they stand, which is 0 for a box not yet
                    // edited since int fields start at 0.
                    totalint = 1;
                     if (entry3 == 0){
                         entry3 = 1;
                     }
                    totalint = entry1 * entry2 * entry3;
                    total = String.valueOf(totalint);
                    totalTXT.setText(total);
                    et3IsFilled = true;
                }

            }
        });

        saveBTN = findViewById(R.id.v8_a_tarp_btn_1);
        saveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With booleans, & matches && in result but evaluates both sides.
                if (et1IsFilled && et2IsFilled&  et3IsFilled){
                    openMilitaryLoadView();
                } else {
                    // The error is shown on the total view, made focusable and focused to bring it
                    // up; giving it this listener makes a tap on the total rerun the check.
                    totalTXT.setFocusable(true);
                    totalTXT.setOnClickListener(this);
                    totalTXT.requestFocus();
                    totalTXT.setError("Fill in all boxes");
                    Toast.makeText(View8aTarps.this, "Fill in all boxes", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Swaps the shared "Tarps" entry for one holding totalint and opens MilitaryLoadView.
     */
    private void openMilitaryLoadView(){
        // Iterator removal avoids ConcurrentModificationException; every matching entry is
        // removed, so duplicates collapse.
        for (Iterator<Commodities> iterator = Data.LoadSummary.commodities.iterator(); iterator.hasNext(); ){
            Commodities com = iterator.next();
            if(com.getComm_name().equals("Tarps")){
                iterator.remove();
            }
        }
        // Added after the loop, so this method leaves exactly one Tarps entry.
        Data.LoadSummary.commodities.add(new Commodities("Tarps",totalint,null));
        Intent intent = new Intent(this, MilitaryLoadView.class);
        // Started with plain startActivity, so no result comes back to this screen.
        startActivity(intent);
    }

}
