/*
 * Reads three whole numbers, displays their product as a running total, and on save writes that
 * product as the count of the "Masks" entry in the shared Data.LoadSummary.commodities list, then
 * opens CivilianLoadView. Every box's TextWatcher sets its entry to 1 before an edit, parses the
 * text after it, and keeps a filled flag per box. Boxes 1 and 2 refresh the total only once the
 * other two are flagged filled; box 3 refreshes it on each valid edit. The save button continues
 * only with all three flags true, else it flags the total label and shows a toast.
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

public class View8bPPE extends AppCompatActivity {
    private EditText et1;
    private EditText et2;
    private EditText et3;
    private TextView totalTXT;
    private Button saveBTN;
    /**
     * Keeps the most recent product shown in totalTXT; this is the value saved as the Masks count.
     */
    private int totalint;
    private String total;
    /**
     * Every entry begins at 1 and returns to 1 during an edit, when empty or when parsing fails,
     * so an unset box multiplies the total by 1.
     */
    private int entry1;
    private int entry2;
    private int entry3;
    /**
     * Set true only once the box's text parses as an int; all three must be true to save.
     */
    private boolean et1IsFilled = false;
    private boolean et2IsFilled = false;
    private boolean et3IsFilled = false;

    private TextView title;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view8b_ppe);


        // With these starting values, filling only box 3 with 7 shows 1 * 1 * 7 = 7.
        entry1 = 1;
        entry2 = 1;
        entry3 = 1;

        totalint = 1;
        /**************************************************************************************
         * START POINT                                                                *
         *************************************************************************************/

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Find app title TextView
        title = findViewById(R.id.app_title);
        // Set event name as app title
        title.setText(Data.getEventName(Data.MissionData.EventCode));


        //Assign Values
        et1 = findViewById(R.id.v8_b_other1_et_1);
        et2 = findViewById(R.id.v8_b_other1_et_2);
        et3 = findViewById(R.id.v8_b_other1_et_3);
        totalTXT = findViewById(R.id.v8_b_other1_tv_5);



        // if number 1 is empty then what
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Called before each edit, so a cleared or unparseable box leaves entry1 at 1
                // instead of its old number.
                entry1 = 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Shows an error while the box is empty; afterTextChanged checks again and clears
                // the filled flag.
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


                // Parsing happens only in the else branch, so empty text is never handed to
                // parseInt.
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
                    // A typed 0 is treated as 1, so 0, 2 and 5 total 10 rather than 0.
                    if (entry1 == 0) {
                        entry1 = 1; //TODO figure out why preventing 0.
                    }

                    et1IsFilled = true;

                    // If either other box is not yet flagged filled, the total is left as it was.
                    if (et3IsFilled && et2IsFilled) {


                        totalint = 1;


                        if (entry1 == 0) {
                            entry1 = 1; //TODO figure out why preventing 0.
                        }
                        // Entries 3, 4 and 5 give 60 here.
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

                // This branch sets entry2 back to 1 without its own error call; the empty-box
                // error is set in onTextChanged.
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
                    if (entry2 == 0) {
                        entry2 = 1; //TODO figure out why preventing 0.
                    }

                    et2IsFilled = true;

                    if (et3IsFilled && et1IsFilled) {


                        totalint = 1;


                        if (entry2 == 0) {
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
                // An empty box sets entry3 back to 1 and marks it unfilled, leaving the error to
                // onTextChanged.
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
                    // Box 3 recomputes on each valid parse regardless of the other flags, with 1
                    // standing in for any box not yet set.
                    totalint = 1;

                    if (entry3 == 0) {
                        entry3 = 1; //TODO figure out why preventing 0.
                    }
                    totalint = (entry1 * entry2 * entry3);
                    total = String.valueOf(totalint);


                    totalTXT.setText(total);


                    // Flag is raised only after the total is displayed, so the product never waits
                    // on it.
                    et3IsFilled = true;
                }


            }
        });











        saveBTN = findViewById(R.id.v8_b_other1_btn_1);


        saveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three filled flags must be true; the total is not rechecked before saving.
                if (et1IsFilled && et2IsFilled & et3IsFilled) {
                    openCivilianLoadView();

                } else {
                    totalTXT.setFocusable(true);
                    // Gives the total label this same click listener, so tapping it repeats the
                    // check and saves once the boxes are complete.
                    totalTXT.setOnClickListener(this);
                    totalTXT.requestFocus();
                    totalTXT.setError("Fill in all boxes");


                    Toast.makeText(View8bPPE.this, "Fill in all boxes", Toast.LENGTH_SHORT).show();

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



        // Updates the first commodity named "Masks" in the shared list, or adds a new one with
        // this count when there is none, then starts CivilianLoadView exactly once.
        boolean itemExists = false;
        List<Commodities> temp = Data.LoadSummary.commodities;
        for (Commodities com : temp){
            if (com.getComm_name().equals("Masks")){
                com.setCount(totalint);
                itemExists = true;
                startActivity(intent);
                // Only the first "Masks" match is updated; the loop ends here.
                break;

            }
        }
        if (!itemExists){
            List<Commodities> commList = Data.LoadSummary.commodities;
            commList.add(new Commodities("Masks", totalint, null));
            startActivity(intent);
        }






    }




}
