package com.galrivio.comtrac.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galrivio.comtrac.R;
import com.galrivio.comtrac.datas.Data;
import com.galrivio.comtrac.views.bus.BusRankView;
import com.galrivio.comtrac.views.truck.TruckRankView;

/**
 * Picks the mission type, stores it globally, and opens the ranking screen for that type.
 */
public class MissionTypeView extends AppCompatActivity {

    private TextView title;
    private Button button;
    private Button button2;

    public MissionTypeView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mission_type_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        title = findViewById(R.id.app_title);
        // Relies on the dropdown data loaded in SplashScreen to resolve the event name.
        title.setText(Data.getEventName(Data.getFirstCurrentEvent()));

        button = findViewById(R.id.v3_btn_1);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openView5();
            }
        });

        button2 = findViewById(R.id.v3_btn_2);
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openView14();
            }
        });
    }

    private void openView5() {
        // The truck path stores "Com", not "Truck"; code that reads MissionType compares against
        // these exact strings.
        Data.MissionData.MissionType = "Com";
        Intent intent5 = new Intent(this, TruckRankView.class);
        startActivity(intent5);
    }

    private void openView14() {
        Data.MissionData.MissionType = "Bus";
        Intent intent14 = new Intent(this, BusRankView.class);
        startActivity(intent14);
    }

}
