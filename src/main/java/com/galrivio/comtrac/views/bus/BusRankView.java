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

/**
 * Lets the user pick a military or civilian bus mission; the choice is kept in the shared mission
 * data.
 */
public class BusRankView extends AppCompatActivity {

    private Button button;
    private Button button2;

    private TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_rank_view);

        button = (Button)findViewById(R.id.v14button);
        //ToolBar title
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = findViewById(R.id.app_title);
        title.setText(Data.getEventName(Data.MissionData.EventCode));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openView15();
            }
        });

        button2 = (Button)findViewById(R.id.v14button2);

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openView16();
            }
        });
    }

    private void openView15() {
        // Rank is set before the next screen starts so later screens read "Mil".
        Data.MissionData.Rank = "Mil";
        Intent intent15 = new Intent(this, MilBusMissionView.class);
        startActivity(intent15);
    }

    private void openView16() {
        // Rank is set before the next screen starts so later screens read "Civ".
        Data.MissionData.Rank = "Civ";
        Intent intent16 = new Intent(this, CivBusMissionView.class);
        startActivity(intent16);
    }


}
