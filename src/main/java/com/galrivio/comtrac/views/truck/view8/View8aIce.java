/*
 * Gathers three whole numbers, shows their product in the total view, and on save replaces any
 * "Ice Bags" entry in the shared Data.LoadSummary commodity list with a single one that carries
 * that product, then opens MilitaryLoadView. The three TextWatchers share the entry fields and
 * filled flags. Each resets its entry to 1 before an edit and parses the new text afterwards. The
 * save handler checks the flags before writing anything.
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

public class View8aIce extends AppCompatActivity {


    private TextView title;
    private EditText et1, et2, et3;
    private TextView totalTXT;
    private Button saveBTN;
    /**
     * Values parsed from et1 to et3. A typed 0 becomes 1, and before every edit the value is set
     * back to 1, which stays if the new text is empty or fails to parse.
     */
    private int entry1, entry2, entry3;
    /**
     * Each flag is true only while its box holds parsed text; parse failures and empty text clear
     * it, and saving needs all three.
     */
    private boolean et1IsFilled=false;
    private boolean et2IsFilled=false;
    private boolean et3IsFilled=false;
    private String total;
    /**
     * The product stored as the commodity count. It starts at 1 in onCreate.
     */
    private int totalint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view8a_ice);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = findViewById(R.id.app_title);
        title.setText(Data.getEventName(Data.MissionData.EventCode));


        totalint=1;
        et1 = findViewById(R.id.v8_a_ice_et_1);
        et2 = findViewById(R.id.v8_a_ice_et_2);
        et3 = findViewById(R.id.v8_a_ice_et_3);
        totalTXT = findViewById(R.id.v8_a_ice_tv_5);

        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clearing to 1 here means a failed parse below leaves a neutral factor instead of
                // the previous number.
                entry1=1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the error while the text is empty, ahead of the after-change handling.
                if (TextUtils.isEmpty(et1.getText().toString())) {
                    et1.setError("Please Input a Number");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


                if( TextUtils.isEmpty(et1.getText().toString())) {
                    et1.setError("Please Input a Number");
                    et1IsFilled=false;
                }

                // Repeats the emptiness test above; every non-empty text takes the else branch.
                if(et1.getText().length()==0){
                    et1.setError("Please Input a Number");
                    et1IsFilled=false;
                }



                else{


                    try {
                        // Input too large for an int throws here: the box gets an error, stays
                        // unfilled, and the handler returns before touching the total.
                        entry1=Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        et1.setError("Number is too large");
                        et1IsFilled=false;
                        return;
                    }
                    // Zero is treated as one, so 5, 0 and 3 produce a total of 15.
                    if(entry1==0){
                        entry1=1;
                    }
                    et1IsFilled=true;

                    // The total changes only when the other two boxes are already filled; for
                    // example, 10 × 6 × 3 shows 30.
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

                    // An empty box resets its factor to 1 here; the error mark is set by the
                    // length check that follows.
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
                    // Zero becomes one here too, so that this box cannot make the product zero.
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
                    // This recomputation does not wait for et1 and et2 to be filled; every
                    // successful parse here shows the product of the current three entries.
                    totalint=1;
                    if(entry3==0){
                        entry3=1;
                    }
                    totalint=(entry1*entry2*entry3);
                    total=String.valueOf(totalint);
                    totalTXT.setText(total);
                    // The flag is set only after the product is shown.
                    et3IsFilled=true;
                }

            }
        });


        saveBTN = findViewById(R.id.v8_a_ice_btn_1);
        saveBTN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // When a box is unfilled, the total view is focused and marked, and a short toast
                // repeats the message.
                if(et1IsFilled && et2IsFilled & et3IsFilled){
                    openMilitaryLoadView();
                }else{
                    totalTXT.setFocusable(true);
                    // Attaching this handler to the total view makes a tap on it rerun the same
                    // check.
                    totalTXT.setOnClickListener(this);
                    totalTXT.requestFocus();
                    totalTXT.setError("Fill in all boxes");
                    Toast.makeText(View8aIce.this, "Fill in all boxes",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Removes every "Ice Bags" entry through the iterator, so that the list is not changed behind
     * the loop, which would make the iteration throw ConcurrentModificationException. It then
     * appends one entry carrying totalint, so a repeated save leaves exactly one such entry.
     */
    private void openMilitaryLoadView() {
        Iterator<Commodities> iterator = Data.LoadSummary.commodities.iterator();
        while (iterator.hasNext()) {
            Commodities com = iterator.next();

            if(com.getComm_name().equals("Ice Bags")){
                iterator.remove();
            }
        }

        Data.LoadSummary.commodities.add(new Commodities("Ice Bags",totalint,null));
        Intent intent = new Intent(this, MilitaryLoadView.class);
        startActivity(intent);
    }

}
