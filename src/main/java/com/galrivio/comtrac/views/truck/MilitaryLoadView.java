/*
 * Presents the commodity choices for a military truck load and hands off to one entry screen per
 * commodity, finishing itself each time. The Submit button asks whether more cargo remains: Yes
 * reopens this same screen, and No moves on to DestinationView tagged as a military truck summary.
 * Apart from the toolbar title, nothing here reads or writes Data.
 */
package com.galrivio.comtrac.views.truck;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galrivio.comtrac.R;
import com.galrivio.comtrac.datas.Data;
import com.galrivio.comtrac.views.DestinationView;
import com.galrivio.comtrac.views.truck.view8.View8Other1;
import com.galrivio.comtrac.views.truck.view8.View8Other2;
import com.galrivio.comtrac.views.truck.view8.View8a;
import com.galrivio.comtrac.views.truck.view8.View8aIce;
import com.galrivio.comtrac.views.truck.view8.View8aMeals;
import com.galrivio.comtrac.views.truck.view8.View8aPPE;
import com.galrivio.comtrac.views.truck.view8.View8aTarps;
import com.galrivio.comtrac.views.truck.view8.View8aVentilators;

public class MilitaryLoadView extends AppCompatActivity {
    private Button btnWater, btnFood, btnTarps, btnIce, btnPPE, btnVents, btnSubmit;
    private Button btnOther1, btnOther2;
    private TextView title;

    public EditText et;
    public String st, st2;
    private boolean firstOther = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.military_load_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = findViewById(R.id.app_title);
        title.setText(Data.getEventName(Data.MissionData.EventCode));

        // Every commodity button follows the same pattern of opening its own screen and finishing
        // this one, so this screen is not left beneath it in the back stack.
        btnWater = findViewById(R.id.v8button_water);
        btnWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openView8a_water();
            }
        });
        btnFood = findViewById(R.id.v8button_food);
        btnFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openView8a_meals();
            }
        });
        btnTarps = findViewById(R.id.v8button_tarps);
        btnTarps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openView8a_tarps();
            }
        });
        btnIce = findViewById(R.id.v8button_ice);
        btnIce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openView8a_ice();
            }
        });
        btnPPE = findViewById(R.id.v8button_ppe);
        btnPPE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openView8a_PPE();
            }
        });
        btnVents = findViewById(R.id.v8button_ventilators);
        btnVents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openView8a_Ventilators();
            }
        });
        btnSubmit = findViewById(R.id.v8button_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting only asks the cargo question; nothing is saved or sent at this point.
                submission();
            }
        });
        btnOther1 = findViewById(R.id.v8button_other1);
        btnOther1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openView8Other1();
            }
        });
    }

    private void submission() {
        // setCancelable(false) stops Back and taps outside the dialog from closing it, so one of
        // the two answers must be chosen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Is there any additional cargo in this load")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Yes starts a fresh copy of this screen and finishes the current one,
                        // giving another pass through the commodity buttons.
                        openMilitaryLoadView();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // No leaves the cargo loop for the destination step.
                        openDestinationView();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    // open the matching view and close this one
    private void openView8a_water(){
        // Water opens View8a, while each other commodity has its own named screen.
        Intent intent = new Intent(this, View8a.class);
        startActivity(intent);
        finish();
    }
    private void openView8a_meals(){
        Intent intent = new Intent(this, View8aMeals.class);
        startActivity(intent);
        finish();
    }
    private void openView8a_tarps(){
        Intent intent = new Intent(this, View8aTarps.class);
        startActivity(intent);
        finish();
    }
    private void openView8a_ice(){
        Intent intent = new Intent(this, View8aIce.class);
        startActivity(intent);
        finish();
    }
    private void openView8a_PPE(){
        Intent intent = new Intent(this, View8aPPE.class);
        startActivity(intent);
        finish();
    }
    private void openView8a_Ventilators(){
        Intent intent = new Intent(this, View8aVentilators.class);
        startActivity(intent);
        finish();
    }
    private void openView8Other1(){
        Intent intent = new Intent(this, View8Other1.class);
        startActivity(intent);
        finish();
    }
    private void openView8Other2(){
        Intent intent = new Intent(this, View8Other2.class);
        startActivity(intent);
        finish();
    }
    private void openMilitaryLoadView(){
        Intent intent = new Intent(this, MilitaryLoadView.class);
        startActivity(intent);
        finish();
    }
    private void openDestinationView(){
        Intent intent = new Intent(this, DestinationView.class);
        // The extra SummaryType = "MilitaryTruck" travels with the intent for DestinationView to
        // read.
        intent.putExtra("SummaryType", "MilitaryTruck");
        startActivity(intent);
        finish();
    }
}
