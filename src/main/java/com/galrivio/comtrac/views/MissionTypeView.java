/*
 * Mission type picker: the title shows the name of the first current event. Each of the two
 * buttons records the mission type in the shared Data.MissionData.MissionType and then opens the
 * matching rank screen.
 */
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

public class MissionTypeView extends AppCompatActivity {

    private TextView title;
    private Button truckButton;
    private Button busButton;

    public MissionTypeView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mission_type_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        title = findViewById(R.id.app_title);
        title.setText(Data.getEventName(Data.getFirstCurrentEvent()));

        truckButton = findViewById(R.id.v3_btn_1);
        truckButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openTruckRankView();
            }
        });

        busButton = findViewById(R.id.v3_btn_2);
        busButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusRankView();
            }
        });
    }

    private void openTruckRankView() {
        // The type is stored in static shared state before the next screen starts so that later
        // screens can read it; this activity is not finished, so back returns here.
        Data.MissionData.MissionType = "Com";
        Intent intent = new Intent(this, TruckRankView.class);
        startActivity(intent);
    }

    private void openBusRankView() {
        Data.MissionData.MissionType = "Bus";
        Intent intent = new Intent(this, BusRankView.class);
        startActivity(intent);
    }

}
