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

/**
 * Screen where the passenger count, disabled passengers and pets are entered before moving on to
 * the destination screen.
 */
public class BusLoadView extends AppCompatActivity {

    private EditText et1, et2, et3, et4;
    private TextView title, textView;
    private Button button;
    private String total;
    private int totalint;
    private int entry1, entry2, entry3;
    static int max = 60;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_load_view);

        // entry1 starts at 1 so the click check passes on its range test until the watcher parses
        // a real value.
        entry1 = 1;
        totalint = 1;
        et1 = (EditText) findViewById(R.id.v17editText);
        et2 = (EditText) findViewById(R.id.v17editText2);
        et3 = (EditText) findViewById(R.id.v17_editText3);

        textView = findViewById(R.id.v17_textView_total);

        //ToolBar title
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = findViewById(R.id.app_title);
        title.setText(Data.getEventName(Data.MissionData.EventCode));

        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Reset to 1 on every edit; afterTextChanged then sets the parsed value, so the
                // range check in onClick sees the latest text.
                entry1 = 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                entry1 = 1;
            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty field counts as 1 here, but onClick still rejects it through the
                // empty-text check.
                if (TextUtils.isEmpty(et1.getText().toString())) {
                    entry1 = 1;

                } else {
                    try {
                        entry1 = Integer.parseInt(et1.getText().toString());
                    } catch (NumberFormatException e) {
                        // Digits past the int range are out of range too.
                        entry1 = Integer.MAX_VALUE;
                    }

                    // Accepted range is 0 to 72 inclusive; out-of-range values leave the total
                    // label unchanged and only flag the field.
                    if(entry1 > 72 || entry1 < 0){
                        et1.setError("Number must be less than 73");
                    } else {
                        // The shown total is only the first field's count; the other two fields do
                        // not add to it.
                        total = String.valueOf(entry1);
                        textView.setText(total);
                    }

                }
            }
        });

        // Read the launching intent once so the click handler can pass its "SummaryType" extra on
        // unchanged.
        final Intent intent = getIntent();
        button =  (Button) findViewById(R.id.v17button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three fields must be non-empty; parsing in openView18 relies on this check
                // having passed.
                if (!et1.getText().toString().equals("") && !et2.getText().toString().equals("") && !et3.getText().toString().equals("")){
                    // Same 0..72 bound as the watcher, checked again because the watcher only
                    // marks the field and does not block the button.
                    if (entry1 > 72 || entry1 < 0) {
                        Toast.makeText(BusLoadView.this, "You have exceeds Max capacity or have enter a negative capacity", Toast.LENGTH_LONG).show();
                    } else {
                    String temp = intent.getStringExtra("SummaryType");
                    try {
                        openView18(temp);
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

    /**
     * Stores the three counts into the shared load summary, then opens the destination screen
     * carrying the same summary type.
     */
    private void openView18(String summaryType) {

        Data.LoadSummary.people = Integer.parseInt(et1.getText().toString());
        Data.LoadSummary.disablePeople = Integer.parseInt(et2.getText().toString());
        Data.LoadSummary.pets = Integer.parseInt(et3.getText().toString());

        Intent intent18a = new Intent(this, DestinationView.class);
        intent18a.putExtra("SummaryType", summaryType);
        startActivity(intent18a);

    }

}
