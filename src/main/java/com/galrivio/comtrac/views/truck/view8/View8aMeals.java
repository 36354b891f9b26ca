/*
 * Reads three whole numbers, multiplies them into a total that is shown on screen, and on save
 * makes that total the only "Food" entry in the shared Data.LoadSummary commodity list before
 * opening MilitaryLoadView. Before each edit, a box's TextWatcher puts its entry back to 1. After
 * the edit it parses the text and sets a filled flag that the save button checks. The total is
 * refreshed when the other flags allow it, or on every parse of the third box.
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

public class View8aMeals extends AppCompatActivity {

    private TextView title;
    private EditText et1, et2, et3;
    private TextView totalTXT;
    private Button saveBTN;
    /**
     * Entries parsed from the three boxes. Each is 1 during an edit and after an empty or failed
     * parse, and a typed 0 is kept as 1.
     */
    private int entry1, entry2, entry3;
    /**
     * These flags record whether each box currently holds a parsed number; the save handler
     * requires all three.
     */
    private boolean et1IsFilled=false;
    private boolean et2IsFilled=false;
    private boolean et3IsFilled=false;
    private String total;
    /**
     * The value saved as the "Food" count. It is initialized to 1 in onCreate.
     */
    private int totalint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view8a_meals);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = findViewById(R.id.app_title);
        title.setText(Data.getEventName(Data.MissionData.EventCode));


        totalint=1;
        et1 = findViewById(R.id.v8_a_meals_et_1);
        et2 = findViewById(R.id.v8_a_meals_et_2);
        et3 = findViewById(R.id.v8_a_meals_et_3);
        totalTXT = findViewById(R.id.v8_a_meals_tv_5);

        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Resetting before each change means entry1 holds 1 unless the parse in
                // afterTextChanged succeeds.
                entry1=1;
            }

            // Unlike the other two boxes, nothing is flagged while typing here; afterTextChanged
            // marks an empty box.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if( TextUtils.isEmpty(et1.getText().toString())) {
                    et1.setError("Please Input a Number");
                    et1IsFilled=false;
                }

                // A length of 0 is the same case as the emptiness test above, so only non-empty
                // text reaches the parse.
                if(et1.getText().length()==0){
                    et1.setError("Please Input a Number");
                    et1IsFilled=false;
                }


                else{


                    try {
                        // A number beyond the int range throws; the box is marked, stays unfilled,
                        // and the total is left as it was.
                        entry1=Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        et1.setError("Number is too large");
                        et1IsFilled=false;
                        return;
                    }
                    // Zero is stored as one, so 0, 8 and 5 yield 40.
                    if(entry1==0){
                        entry1=1;
                    }

                    et1IsFilled=true;

                    // Shows the product only once both other boxes are filled; 12, 10 and 3 give
                    // 360.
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

        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                entry2=1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(et2.getText().toString())) {
                    et2.setError("Please Input a Number");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if( TextUtils.isEmpty(et2.getText().toString())) {

                    // Clearing the box restores a factor of 1; the error mark comes from the next
                    // check.
                    entry2=1;
                    et2IsFilled=false;
                }

                if(et2.getText().length()==0){
                    et2.setError("Please Input a Number");
                    et2IsFilled=false;
                }
                else{
                    try {
                        entry2=Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        et2.setError("Number is too large");
                        et2IsFilled=false;
                        return;
                    }
                    // A zero here would otherwise zero the whole product, so it is stored as 1.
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

        et3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                entry3=1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(et3.getText().toString())) {
                    et3.setError("Please Input a Number");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                if( TextUtils.isEmpty(et3.getText().toString())) {

                    entry3=1;
                    et3IsFilled=false;
                }

                else if(et3.getText().length()==0){
                    et3.setError("Please Input a Number");
                    et3IsFilled=false;
                }
                else{
                    try {
                        entry3=Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        et3.setError("Number is too large");
                        et3IsFilled=false;
                        return;
                    }
                    // Here the product is computed and shown on every successful parse, whether or
                    // not the first two boxes are filled, using their current entries.
                    totalint=1;
                    if(entry3==0){
                        entry3=1;
                    }
                    totalint=entry1*entry2*entry3;

                    total=String.valueOf(totalint);
                    totalTXT.setText(total);
                    // This box counts as filled only after its product has been written to the
                    // display.
                    et3IsFilled=true;
                }

            }
        });


        saveBTN = findViewById(R.id.v8_a_meals_btn_1);
        saveBTN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Anything unfilled sends focus and an error to the total view, along with a short
                // toast.
                if(et1IsFilled && et2IsFilled & et3IsFilled){
                    openMilitaryLoadView();
                }else{
                    totalTXT.setFocusable(true);
                    // The total view gets this same listener, so a tap on it reruns the check.
                    totalTXT.setOnClickListener(this);
                    totalTXT.requestFocus();
                    totalTXT.setError("Fill in all boxes");
                    Toast.makeText(View8aMeals.this, "Fill in all boxes",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uses the iterator's remove to delete every "Food" entry while looping without a
     * ConcurrentModificationException. It then appends one entry with totalint, so repeated saves
     * keep a single "Food" entry before MilitaryLoadView opens.
     */
    private void openMilitaryLoadView() {
        Iterator<Commodities> iterator = Data.LoadSummary.commodities.iterator();
        while (iterator.hasNext()) {
            Commodities com = iterator.next();

            if(com.getComm_name().equals("Food")){
                iterator.remove();
            }
        }

        Data.LoadSummary.commodities.add(new Commodities("Food",totalint,null));
        Intent intent = new Intent(this, MilitaryLoadView.class);
        startActivity(intent);
    }
}
