/*
 * Lets the user choose between a military and a civilian bus mission. Each button records the
 * choice in the shared Data.MissionData.Rank field and then opens the matching mission screen,
 * MilBusMissionView or CivBusMissionView. The toolbar title shows the event name looked up from
 * the stored event code.
 */
package com.galrivio.comtrac.views.bus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galrivio.comtrac.R;
import com.galrivio.comtrac.datas.Data;

public class BusRankView extends AppCompatActivity {

    private Button militaryButton;
    private Button civilianButton;

    private TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_rank_view);

        militaryButton = findViewById(R.id.v14button);
        //ToolBar title
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = findViewById(R.id.app_title);
        title.setText(Data.getEventName(Data.MissionData.EventCode));

        militaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMilBusMissionView();
            }
        });

        civilianButton = findViewById(R.id.v14button2);

        civilianButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCivBusMissionView();
            }
        });
    }

    /**
     * Rank is set before startActivity so the value is already stored when the next screen starts.
     */
    private void openMilBusMissionView() {
        Data.MissionData.Rank = "Mil";
        Intent intent = new Intent(this, MilBusMissionView.class);
        startActivity(intent);
    }

    /**
     * Records "Civ" as the rank, the counterpart of the "Mil" value set by openMilBusMissionView.
     */
    private void openCivBusMissionView() {
        Data.MissionData.Rank = "Civ";
        Intent intent = new Intent(this, CivBusMissionView.class);
        startActivity(intent);
    }


}
