/*
 * Collects the people, disabled-people and pet counts for a bus load and checks the people count
 * against a range of 0 to 72. It writes all three counts into the shared Data.LoadSummary and
 * opens DestinationView. A text watcher on the people field keeps peopleCount and the total label
 * in step while the user types. The Next click uses peopleCount for the range test, then parses
 * all three fields again when saving. The SummaryType extra from the launching intent is passed on
 * unchanged.
 */
package com.galrivio.comtrac.views.bus;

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
import com.galrivio.comtrac.views.DestinationView;

public class BusLoadView extends AppCompatActivity {

    private EditText numPeople, numDisabledPeople, numPets;
    private TextView title, totalTXT;
    private Button nextButton;
    /**
     * Last parsed value of the people field; text that does not parse as an int leaves it outside
     * 0..72, so the click handler refuses to continue.
     */
    private int peopleCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_load_view);

        // peopleCount starts at 1 so the click check passes on its range test until the watcher
        // parses a real value.
        peopleCount = 1;
        numPeople = findViewById(R.id.v17editText);
        numDisabledPeople = findViewById(R.id.v17editText2);
        numPets = findViewById(R.id.v17_editText3);

        totalTXT = findViewById(R.id.v17_textView_total);

        //ToolBar title
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = findViewById(R.id.app_title);
        title.setText(Data.getEventName(Data.MissionData.EventCode));

        numPeople.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Reset to 1 on every edit; afterTextChanged then sets the final value for the new
                // text.
                peopleCount = 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                peopleCount = 1;
            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty field falls back to 1, which passes the range test, but the click
                // handler rejects empty fields separately.
                if (TextUtils.isEmpty(numPeople.getText().toString())) {
                    peopleCount = 1;

                } else {
                    try {
                        peopleCount = Integer.parseInt(numPeople.getText().toString());
                    } catch (NumberFormatException e) {
                        // Digits past the int range are out of range too.
                        peopleCount = Integer.MAX_VALUE;
                    }

                    // Example: typing 80 sets peopleCount to 80, shows the error and leaves the
                    // total label at its previous value; typing 70 updates the label to 70.
                    if(peopleCount > 72 || peopleCount < 0){
                        numPeople.setError("Number must be less than 73");
                    } else {
                        totalTXT.setText(String.valueOf(peopleCount));
                    }

                }
            }
        });

        // The launching intent is read once here so its SummaryType extra can be forwarded when
        // Next is clicked.
        final Intent intent = getIntent();
        nextButton = findViewById(R.id.v17button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three fields must be non-empty; parsing in openDestinationView relies on this
                // check having passed.
                if (!numPeople.getText().toString().equals("") && !numDisabledPeople.getText().toString().equals("") && !numPets.getText().toString().equals("")){
                    // Only the people count is range-checked; the disabled-people and pets fields
                    // are only checked for being non-empty.
                    if (peopleCount > 72 || peopleCount < 0) {
                        Toast.makeText(BusLoadView.this, "You have exceeds Max capacity or have enter a negative capacity", Toast.LENGTH_LONG).show();
                    } else {
                    try {
                        // The disabled-people and pets fields are parsed only inside
                        // openDestinationView, so a value there that does not fit an int surfaces
                        // as this NumberFormatException.
                        openDestinationView(intent.getStringExtra("SummaryType"));
                    } catch (NumberFormatException e) {
                        Toast.makeText(BusLoadView.this, "Number is too large", Toast.LENGTH_LONG).show();
                    }

                    }

                } else {
                    Toast.makeText(BusLoadView.this, "Please input a value for all fields", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    private void openDestinationView(String summaryType) {

        // The counts go into static Data.LoadSummary fields before startActivity, so they are
        // already set when DestinationView is created.
        Data.LoadSummary.people = Integer.parseInt(numPeople.getText().toString());
        Data.LoadSummary.disablePeople = Integer.parseInt(numDisabledPeople.getText().toString());
        Data.LoadSummary.pets = Integer.parseInt(numPets.getText().toString());

        Intent intent = new Intent(this, DestinationView.class);
        intent.putExtra("SummaryType", summaryType);
        startActivity(intent);

    }

}
