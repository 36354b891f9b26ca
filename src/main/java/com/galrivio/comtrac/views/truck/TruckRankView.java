package com.galrivio.comtrac.views.truck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galrivio.comtrac.R;
import com.galrivio.comtrac.datas.Data;

/**
 * Asks whether the driver is military or civilian. It records Rank in Data and opens the matching
 * mission screen.
 */
public class TruckRankView extends AppCompatActivity {
    private Button button, button2;
    private  TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.truck_rank_view);
        button = findViewById(R.id.v5button);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = findViewById(R.id.app_title);
        title.setText(Data.getEventName(Data.MissionData.EventCode));


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openView6();
            }
        });
        button2 = findViewById(R.id.v5button2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openView7();
            }
        });
    }
    private void openView6(){
        // Rank is stored as "Mil" or "Civ" and later sent with the mission.
        Data.MissionData.Rank = "Mil";
        Intent intent6 = new Intent(this, MilComMissionView.class);
        // This activity is not finished, so Back returns here to change the choice.
        startActivity(intent6);
    }
    private void openView7(){
        Data.MissionData.Rank = "Civ";
        Intent intent7 = new Intent(this, CivComMissionView.class);
        startActivity(intent7);
    }
}
