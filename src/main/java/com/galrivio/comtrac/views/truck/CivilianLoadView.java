/*
 * Shows a menu of cargo categories, and each category button opens its own activity while this one
 * stays beneath it on the back stack. The title is the event name looked up from the shared
 * Data.MissionData.EventCode. The submit button asks through a dialog that cannot be dismissed
 * whether more cargo follows. Yes stacks a fresh copy of this screen, and No moves on to
 * DestinationView tagged as a civilian truck summary. The other-cargo button is the only path that
 * also finishes this activity after starting its target.
 */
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

public class CivilianLoadView extends AppCompatActivity {
    private Button btnWater, btnFood, btnTarps, btnIce, btnPPE, btnVents, btnSubmit;
    private Button btnOther1, btnOther2;
    private TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or each lookup returns
        // null and the setOnClickListener calls that follow throw.
        setContentView(R.layout.civilian_load_view);
        btnWater = findViewById(R.id.v8a_button_water);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Makes the layout's toolbar act as this activity's action bar.
        setSupportActionBar(toolbar);
        title = findViewById(R.id.app_title);
        // Relies on MissionData.EventCode having been set by an earlier screen; it is read only
        // once here, so a later change does not refresh the title.
        title.setText(Data.getEventName(Data.MissionData.EventCode));
        btnWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openView8b_water();
            }

        });
        btnFood = findViewById(R.id.v8a_button_food);
        btnFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openView8b_meals();
            }

        });
        btnTarps = findViewById(R.id.v8a_button_tarps);
        btnTarps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openView8b_tarps();
            }

        });
        btnIce = findViewById(R.id.v8a_button_ice);
        btnIce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openView8b_ice();
            }

        });
        btnPPE = findViewById(R.id.v8a_button_ppe);
        btnPPE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openView8b_ppe();
            }

        });
        btnVents = findViewById(R.id.v8a_button_ventilators);
        btnVents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openView8b_ventilators();
            }

        });
        btnSubmit = findViewById(R.id.v8a_button_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submission();
            }

        });
        btnOther1 = findViewById(R.id.v8a_button_other1);
        btnOther1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openView8Other2();
            }
        });
    }

    /**
     * setCancelable(false) ignores back presses and outside taps, so the dialog closes only
     * through Yes or No.
     */
    private void submission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Is there any additional cargo in this load")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Starts another instance of this activity on top instead of finishing
                        // this one, so each extra load adds a screen to the back stack; for
                        // example, two Yes answers leave three copies stacked.
                        openCivilianLoadView();
                    }

                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        openDestinationView();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Each category opener starts its target without finish(), so Back from the target returns to
     * this menu.
     */
    private void openView8b_water() {
        Intent intent = new Intent(CivilianLoadView.this, View8b.class);
        startActivity(intent);
    }

    private void openView8b_meals() {
        Intent intent = new Intent(CivilianLoadView.this, View8bMeals.class);
        startActivity(intent);
    }

    private void openView8b_tarps() {
        Intent intent = new Intent(CivilianLoadView.this, View8bTarps.class);
        startActivity(intent);
    }

    private void openView8b_ice() {
        Intent intent = new Intent(CivilianLoadView.this, View8bIce.class);
        startActivity(intent);
    }

    private void openView8b_ppe() {
        Intent intent = new Intent(CivilianLoadView.this, View8bPPE.class);
        startActivity(intent);
    }

    private void openView8b_ventilators() {
        Intent intent = new Intent(CivilianLoadView.this, View8bVentilators.class);
        startActivity(intent);
    }

    private void openView8Other2() {
        Intent intent = new Intent(CivilianLoadView.this, View8Other2.class);
        startActivity(intent);
        // Unlike the category openers, this removes the current screen, so Back from the target
        // does not return here.
        finish();
    }

    private void openCivilianLoadView(){
        Intent intent = new Intent(CivilianLoadView.this, CivilianLoadView.class);
        startActivity(intent);
    }

    private void openDestinationView(){
        Intent intent = new Intent(CivilianLoadView.this, DestinationView.class);
        // Tags the request with SummaryType set to CivilianTruck, which the started screen
        // receives through its intent extras.
        intent.putExtra("SummaryType", "CivilianTruck");
        startActivity(intent);
    }
}
