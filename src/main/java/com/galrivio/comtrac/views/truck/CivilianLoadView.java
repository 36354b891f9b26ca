package com.galrivio.comtrac.views.truck;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galrivio.comtrac.R;
import com.galrivio.comtrac.datas.Data;
import com.galrivio.comtrac.views.DestinationView;
import com.galrivio.comtrac.views.truck.view8.View8Other2;
import com.galrivio.comtrac.views.truck.view8.View8b;
import com.galrivio.comtrac.views.truck.view8.View8bIce;
import com.galrivio.comtrac.views.truck.view8.View8bMeals;
import com.galrivio.comtrac.views.truck.view8.View8bPPE;
import com.galrivio.comtrac.views.truck.view8.View8bTarps;
import com.galrivio.comtrac.views.truck.view8.View8bVentilators;

/**
 * Menu of cargo categories for a civilian truck load; each category button opens its own entry
 * screen, and submit asks whether more cargo follows before moving on to the destination screen.
 */
public class CivilianLoadView extends AppCompatActivity {
    private Button button;
    private Button button2;
    private Button button3;
    private Button button4;
    private Button button5;
    private Button button6;
    private Button button7;
    private Button button8;
    private Button button9;
    private TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.civilian_load_view);
        button = (Button) findViewById(R.id.v8a_button_water);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = (TextView) findViewById(R.id.app_title);
        // The toolbar title shows the current event's name, so Data.MissionData.EventCode must be
        // set before this screen opens.
        title.setText(Data.getEventName(Data.MissionData.EventCode));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openView8b_water();
            }

        });
        button2 = (Button) findViewById(R.id.v8a_button_food);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openView8b_meals();
            }

        });
        button3 = (Button) findViewById(R.id.v8a_button_tarps);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openView8b_tarps();
            }

        });
        button4 = (Button) findViewById(R.id.v8a_button_ice);
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openView8b_ice();
            }

        });
        button5 = (Button) findViewById(R.id.v8a_button_ppe);
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openView8b_ppe();
            }

        });
        button6 = (Button) findViewById(R.id.v8a_button_ventilators);
        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openView8b_ventilators();
            }

        });
        button7 = (Button) findViewById(R.id.v8a_button_submit);
        button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submission();
            }

        });
        button8 = (Button) findViewById(R.id.v8a_button_other1);
        button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openView8Other2();
            }
        });
    }

    /**
     * Answering Yes starts a fresh copy of this screen on top of the current one, so each extra
     * load adds another entry to the back stack; No goes on to the destination screen. The dialog
     * cannot be dismissed without choosing.
     */
    private void submission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Is there any additional cargo in this load")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        openCivilianTruckView8();
                    }

                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        openView18();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void openView8b_water() {
        Intent intent8b_water = new Intent(CivilianLoadView.this, View8b.class);
        startActivity(intent8b_water);
    }

    private void openView8b_meals() {
        Intent intent8b_meals = new Intent(CivilianLoadView.this, View8bMeals.class);
        startActivity(intent8b_meals);
    }

    private void openView8b_tarps() {
        Intent intent8a_tarps = new Intent(CivilianLoadView.this, View8bTarps.class);
        startActivity(intent8a_tarps);
    }

    private void openView8b_ice() {
        Intent intent8b_ice = new Intent(CivilianLoadView.this, View8bIce.class);
        startActivity(intent8b_ice);
    }

    private void openView8b_ppe() {
        Intent intent8b_other1 = new Intent(CivilianLoadView.this, View8bPPE.class);
        startActivity(intent8b_other1);
    }

    private void openView8b_ventilators() {
        Intent intent8b_other2 = new Intent(CivilianLoadView.this, View8bVentilators.class);
        startActivity(intent8b_other2);
    }

    /**
     * Unlike the other category screens, this one finishes the menu, so pressing back from
     * View8Other2 does not return here.
     */
    private void openView8Other2() {
        Intent intent8Other2 = new Intent(CivilianLoadView.this, View8Other2.class);
        startActivity(intent8Other2);
        finish();
    }

    private void openCivilianTruckView8(){
        Intent intent8b = new Intent(CivilianLoadView.this, CivilianLoadView.class);
        startActivity(intent8b);
    }

    /**
     * DestinationView receives "CivilianTruck" as SummaryType, which tells it which kind of
     * summary to build.
     */
    private void openView18(){
        Intent intent18 = new Intent(CivilianLoadView.this, DestinationView.class);
        intent18.putExtra("SummaryType", "CivilianTruck");
        startActivity(intent18);
    }
}
