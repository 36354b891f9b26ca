/*
 * Lets the user choose military or civilian for a truck mission, records the choice in
 * Data.MissionData.Rank as "Mil" or "Civ", and opens the matching mission entry screen.
 */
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

public class TruckRankView extends AppCompatActivity {
    private Button militaryButton, civilianButton;
    private  TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.truck_rank_view);
        militaryButton = findViewById(R.id.v5button);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = findViewById(R.id.app_title);
        title.setText(Data.getEventName(Data.MissionData.EventCode));


        militaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMilComMissionView();
            }
        });
        civilianButton = findViewById(R.id.v5button2);
        civilianButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCivComMissionView();
            }
        });
    }
    /**
     * This screen is not finished, so Back returns here and a new tap overwrites Rank; the stored
     * value later goes into the Mission that MilComSummaryView builds.
     */
    private void openMilComMissionView(){
        Data.MissionData.Rank = "Mil";
        Intent intent = new Intent(this, MilComMissionView.class);
        startActivity(intent);
    }
    private void openCivComMissionView(){
        Data.MissionData.Rank = "Civ";
        Intent intent = new Intent(this, CivComMissionView.class);
        startActivity(intent);
    }
}
