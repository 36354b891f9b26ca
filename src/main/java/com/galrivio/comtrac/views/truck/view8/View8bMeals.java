/*
 * Collects three whole numbers, shows their product as a running total, and on save stores that
 * product as the count of the "Food" entry in the shared Data.LoadSummary.commodities list before
 * opening CivilianLoadView. Each box has a TextWatcher that resets its entry to 1 before an edit,
 * parses the new text afterwards, and sets a per-box filled flag. Boxes 1 and 2 refresh the total
 * only when the other two boxes are flagged filled, while box 3 refreshes it on every valid edit.
 * Save proceeds only when all three flags are true; otherwise the total label gets an error and a
 * toast is shown.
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

import java.util.List;

public class View8bMeals extends AppCompatActivity {
    private EditText et1;
    private EditText et2;
    private EditText et3;
    private  TextView totalTXT;
    private Button saveBTN;
    /**
     * Holds the last product written to totalTXT, and openCivilianLoadView records this value as
     * the Food count.
     */
    private int totalint;
    private String total;
    /**
     * Each entry starts at 1 and drops back to 1 while its box is being edited, is empty or fails
     * to parse, so an unset box leaves the product unchanged.
     */
    private int entry1;
    private int entry2;
    private int entry3;
    /**
     * Becomes true only after the box's text parses as an int; the save button needs all three
     * set.
     */
    private boolean et1IsFilled = false;
    private boolean et2IsFilled = false;
    private boolean et3IsFilled = false;

    private TextView title;







    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view8b_meals);

        // Starting at 1 keeps each entry neutral in the product: with only box 3 set to 5 the
        // total reads 1 * 1 * 5 = 5.
        entry1 = 1;
        entry2 = 1;
        entry3 = 1;

        totalint = 1;

        /**************************************************************************************
         * START POINT                                                                *
         *************************************************************************************/

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        /**************************************************************************************
         * INITIALIZATION POINT
         *************************************************************************************/


        // Find app title TextView
        title = findViewById(R.id.app_title);
        // Set event name as app title
       title.setText(Data.getEventName(Data.MissionData.EventCode));


        //Assign Values
        et1 = findViewById(R.id.v8_b_meals_et_1);
        et2 = findViewById(R.id.v8_b_meals_et_2);
        et3 = findViewById(R.id.v8_b_meals_et_3);
        totalTXT = findViewById(R.id.v8_b_meals_tv_5);


        // if number 1 is empty then what
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
             // Runs before every edit, so if the new text ends up empty or unparseable, entry1 is
             // already 1 rather than the previous number.
             entry1 = 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Marks the box while it is empty; afterTextChanged repeats this check and also
                // clears the filled flag.
                if (TextUtils.isEmpty(et1.getText().toString())) {
                    et1.setError("Please Input a Number");
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(et1.getText().toString())) {
                    et1.setError("Please Input a Number");
                    et1IsFilled =  false;



                }


                // Only this test's else branch parses, so empty text never reaches parseInt.
                if (et1.getText().length() == 0) {
                    et1.setError("Please Input a Number");

                    et1IsFilled = false;


                }
                else {
                    // Digits past the int range are refused: the box is flagged and counts as unfilled.
                    try {
                        entry1 = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        et1.setError("Number is too large");
                        et1IsFilled = false;
                        return;
                    }
                    // A typed 0 counts as 1, so entries 0, 3 and 4 give a total of 12, not 0.
                    if (entry1 == 0){
                        entry1 = 1; //TODO figure out why preventing 0.
                    }

                    et1IsFilled = true;

                    // Until the other two boxes are flagged filled, the product is not refreshed
                    // and totalTXT keeps its earlier value.
                    if (et3IsFilled  && et2IsFilled ) {


                        totalint = 1;


                        if (entry1 == 0){
                            entry1 = 1; //TODO figure out why preventing 0.
                        }
                        // With 2, 3 and 4 in the three boxes this gives 24.
                        totalint = (entry1 * entry2 * entry3);
                        total = String.valueOf(totalint);





                       totalTXT.setText(total);





                    }
                }
            }
        });


        // if number 2 is empty then what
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

                // Unlike box 1, this branch puts entry2 back to 1 and sets no error itself; the
                // error on an empty box comes from onTextChanged.
                if (TextUtils.isEmpty(et2.getText().toString())) {
                    entry2 = 1;
                    et2IsFilled =  false;
                }

                if (et2.getText().length() == 0) {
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
                        entry2 = 1; //TODO figure out why preventing 0.
                    }

                    et2IsFilled = true;

                    if (et3IsFilled && et1IsFilled) {


                        totalint = 1;


                        if (entry2 == 0){
                            entry2 = 1; //TODO figure out why preventing 0.
                        }
                        totalint = (entry1 * entry2 * entry3);
                        total = String.valueOf(totalint);



                        totalTXT.setText(total);
                    }
                }
            }
        });


        // if number 3 is empty then what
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
                // An empty box puts entry3 back to 1 and counts as unfilled, with the error text
                // coming from onTextChanged.
                if (TextUtils.isEmpty(et3.getText().toString())) {
                    entry3 = 1;
                    et3IsFilled =  false;

                }


                else if (et3.getText().length() == 0) {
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
                    // Box 3 recomputes the product on every valid parse whatever the other flags
                    // say, using 1 for any box not yet set.
                    totalint = 1;

                    if (entry3 == 0){
                        entry3 = 1; //TODO figure out why preventing 0.
                    }
                    totalint = (entry1 * entry2 * entry3);
                    total = String.valueOf(totalint);



                    totalTXT.setText(total);


                    // The flag is set only after the total is shown, so the product above does not
                    // depend on it.
                    et3IsFilled = true;
                }



            }
        });










        saveBTN = findViewById(R.id.v8_b_meals_btn_1);

        saveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Saving needs all three filled flags; the total value itself is not checked here.
                if (et1IsFilled && et2IsFilled & et3IsFilled) {
                    openCivilianLoadView();

                }else{
                    totalTXT.setFocusable(true);
                    // Hands this same listener to the total label, so tapping the label reruns the
                    // check and saves once every box is filled.
                    totalTXT.setOnClickListener(this);
                    totalTXT.requestFocus();
                    totalTXT.setError("Fill in all boxes");

                    Toast.makeText(View8bMeals.this, "Fill in all boxes", Toast.LENGTH_SHORT).show();

                }

            }

        });

    }

    /**************************************************************************************
     * Navigation Listener                                                                *
     *************************************************************************************/
    private void openCivilianLoadView() {
        //assign value for each
        Intent intent = new Intent(this, CivilianLoadView.class);



        // Updates the first commodity named "Food" in the shared list, or appends a new one with
        // this count if none is found, then opens CivilianLoadView; each path calls startActivity
        // once.
        boolean itemExists = false;
        List<Commodities> temp = Data.LoadSummary.commodities;
        for (Commodities com : temp){
            if (com.getComm_name().equals("Food")){
                com.setCount(totalint);
                itemExists = true;
                startActivity(intent);
                // Stopping at the first match leaves any later "Food" entries untouched.
                break;

            }
        }
        if (!itemExists){
            List<Commodities> commList = Data.LoadSummary.commodities;
            commList.add(new Commodities("Food", totalint, null));
            startActivity(intent);
        }












    }



}
