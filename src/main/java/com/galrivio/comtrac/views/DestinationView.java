/*
 * Collects the departure point, free-text destination, planned departure time and ETA for a
 * mission, writes them into the shared Data.MissionData, then starts one of four summary
 * activities chosen by the launching intent's "SummaryType" extra. Parish spinners narrow the
 * pickup-point lists through SpinnerHelpers, the four date and time buttons default to now and
 * open pickers that write back into the button text, and the map button starts Map for a result
 * whose "markerName" fills the destination field. The list fields are read from Data.dropdowns
 * when the activity object is created, so the dropdowns must already be loaded by then.
 */
package com.galrivio.comtrac.views;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galrivio.comtrac.R;
import com.galrivio.comtrac.datas.Data;
import com.galrivio.comtrac.datas.SpinnerHelpers;
import com.galrivio.comtrac.rest.startup.DropDowns;
import com.galrivio.comtrac.rest.startup.Parish;
import com.galrivio.comtrac.rest.startup.Pickup_points;
import com.galrivio.comtrac.views.bus.CivBusSummaryView;
import com.galrivio.comtrac.views.bus.MilBusSummaryView;
import com.galrivio.comtrac.views.truck.CivComSummaryView;
import com.galrivio.comtrac.views.truck.MilComSummaryView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DestinationView extends AppCompatActivity {

  /**
   * Field initialisers run when the activity is instantiated, before onCreate; the next two lines
   * dereference this value, so a null Data.dropdowns fails here.
   */
  private final DropDowns dropdowns = Data.dropdowns;
  private final List<Parish> parishes = dropdowns.getParish();
  private final List<Pickup_points> pickup_points = dropdowns.getPickup_points();
  private List<Pickup_points> correctDestinationPoints = new ArrayList<>();
  private List<Pickup_points> correctDeparturePoints = new ArrayList<>();

  private Spinner departureParishSpinner;
  private Spinner destinationParishSpinner;

  private Spinner destinationSpinner;
  private Spinner departureSpinner;
  private EditText destinationEdit;

  private Button PlannedDepartureDateButton;
  private Button PlannedDepartureTimeButton;
  private Button ETADateButton;
  private Button ETATimeButton;

  private TextView title;

  private Button destinationMapButton;

  private Button submit_button;

  private ArrayAdapter<Parish> parishAdapter;
  private ArrayAdapter<Pickup_points> destinationPointsArrayAdapter;
  private ArrayAdapter<Pickup_points> departurePointsArrayAdapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.destination_view);

    submit_button = findViewById(R.id.v18_submit);

    final Intent intent = getIntent();

    destinationMapButton = findViewById(R.id.v18_map_loc_2);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    title = findViewById(R.id.app_title);
    title.setText(Data.getEventName(Data.MissionData.EventCode));

    // Two-digit day, abbreviated month name in the default locale and four-digit year;
    // handleDateButton writes the same pattern, so the button text has one shape whether defaulted
    // or picked.
    Date currentDate = Calendar.getInstance().getTime();
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    String formattedDate = dateFormat.format(currentDate);

    PlannedDepartureDateButton = findViewById(R.id.PlannedDepartureDate);
    ETADateButton = findViewById(R.id.ETADate);

    ETADateButton.setText(formattedDate);
    PlannedDepartureDateButton.setText(formattedDate);

    Date currentTime = Calendar.getInstance().getTime();
    // 24-hour clock with seconds, e.g. 14:07:33; a time picked later always ends in :00 instead.
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    String formattedTime = timeFormat.format(currentTime);

    PlannedDepartureTimeButton = findViewById(R.id.PlannedDepartureTime);
    ETATimeButton = findViewById(R.id.ETATime);

    ETATimeButton.setText(formattedTime);
    PlannedDepartureTimeButton.setText(formattedTime);

    // The extra is read at click time; the launching intent must carry "SummaryType", since a
    // switch on a null String throws NullPointerException.
    submit_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
          openSummaryView(intent.getStringExtra("SummaryType"));
      }
    });

    destinationMapButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openMapView();
      }
    });

    // For all of the spinners
    departureParishSpinner = findViewById(R.id.v18_et_parish_1);
    destinationParishSpinner = findViewById(R.id.v18_et_parish_2);
    departureSpinner = findViewById(R.id.v18_departure_location);
    destinationEdit = findViewById(R.id.v18_destination_location);

    // One adapter backs both parish spinners, so they list the same parishes in the same order.
    parishAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, parishes);
    parishAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    departureParishSpinner.setAdapter(parishAdapter);
    destinationParishSpinner.setAdapter(parishAdapter);

    // Both point adapters start with every pickup point, unfiltered, until a parish selection
    // replaces them.
    destinationPointsArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, pickup_points);
    destinationPointsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    departurePointsArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, pickup_points);
    departurePointsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    departureSpinner.setAdapter(departurePointsArrayAdapter);

    departureParishSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Finds the parish ID by the selected item's display text, keeps only pickup points with
        // that ID, and swaps in a new adapter, which resets the departure selection to the first
        // entry; a parish with no points leaves the spinner empty.
        departurePointsArrayAdapter = new ArrayAdapter<>(DestinationView.this, android.R.layout.simple_spinner_item, SpinnerHelpers.getCorrectPoints(pickup_points,SpinnerHelpers.getParishID(parishes, departureParishSpinner.getSelectedItem().toString())));
        departurePointsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        departureSpinner.setAdapter(departurePointsArrayAdapter);

      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });

    destinationParishSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Builds the filtered destination list the same way as the departure listener, from the
        // destination parish's text.
        destinationPointsArrayAdapter = new ArrayAdapter<>(DestinationView.this, android.R.layout.simple_spinner_item, SpinnerHelpers.getCorrectPoints(pickup_points,SpinnerHelpers.getParishID(parishes, destinationParishSpinner.getSelectedItem().toString())));
        destinationPointsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });

    // Each button is passed to the shared handler so the picker writes its result back into that
    // same button; the button text is the only place the value is kept.
    PlannedDepartureDateButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        handleDateButton(PlannedDepartureDateButton);
      }
    });

    ETADateButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        handleDateButton(ETADateButton);
      }
    });

    PlannedDepartureTimeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        handleTimeButton(PlannedDepartureTimeButton);
      }
    });

    ETATimeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        handleTimeButton(ETATimeButton);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // request code 1 is the map picker started in openMapView
    super.onActivityResult(requestCode, resultCode, data);
    // Only code 1 from openMapView with RESULT_OK updates the field; a cancelled map or any other
    // code leaves the typed destination as it was.
    if(requestCode == 1 && resultCode == RESULT_OK)
    {
      destinationEdit.setText(data.getStringExtra("markerName"));
    }
  }

  /**
   * Opens a date picker preset to today rather than to the date already on the button; Calendar
   * and DatePicker both use 0-based months, so the values pass straight through.
   */
  private void handleDateButton(final Button dateButton) {
    Calendar cal = Calendar.getInstance();
    int YEAR = cal.get(Calendar.YEAR);
    int MONTH = cal.get(Calendar.MONTH);
    int DATE = cal.get(Calendar.DATE);
    new DatePickerDialog(DestinationView.this, new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker datePicker, int year, int month, int dateOfMonth) {
        // Starts from the current instant and overwrites year, month and day; the time-of-day
        // fields do not matter because the pattern prints only the date.
        Calendar userSelectedDate = Calendar.getInstance();
        userSelectedDate.set(Calendar.YEAR, year);
        userSelectedDate.set(Calendar.MONTH, month);
        userSelectedDate.set(Calendar.DATE, dateOfMonth);
        CharSequence dateStr = DateFormat.format("dd-MMM-yyyy", userSelectedDate);
        dateButton.setText(dateStr);
        // Black text marks a value the user chose, as opposed to the default set in onCreate.
        dateButton.setTextColor(Color.BLACK);
      }
    }, YEAR, MONTH, DATE).show();
  }

  /**
   * The picker shows 12- or 24-hour input by device setting, but the stored text is always
   * 24-hour: 9:05 PM becomes "21:05:00".
   */
  private void handleTimeButton(final Button timeButton) {
    Calendar cal = Calendar.getInstance();
    int HOUR = cal.get(Calendar.HOUR_OF_DAY);
    int MINUTE = cal.get(Calendar.MINUTE);
    boolean is24Hour = DateFormat.is24HourFormat(this);
    new TimePickerDialog(DestinationView.this, new TimePickerDialog.OnTimeSetListener() {
      @Override
      public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
        Calendar userSelectedTime = Calendar.getInstance();
        userSelectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        userSelectedTime.set(Calendar.MINUTE, minuteOfHour);
        // Zeroing seconds keeps the text from carrying the seconds of the moment the picker was
        // confirmed.
        userSelectedTime.set(Calendar.SECOND, 0);
        CharSequence timeStr = DateFormat.format("HH:mm:ss", userSelectedTime);
        timeButton.setText(timeStr);
        timeButton.setTextColor(Color.BLACK);
      }
    }, HOUR, MINUTE, is24Hour).show();
  }

  /**
   * Validates the departure choice, saves all screen values into Data.MissionData, then maps the
   * summary type string to a summary activity.
   */
  private void openSummaryView(String summaryType) {

    // A parish with no pickup points leaves nothing to depart from.
    if (departureSpinner.getSelectedItem() == null) {
      Toast.makeText(this, "Please select a departure location.", Toast.LENGTH_SHORT).show();
      return;
    }
    Data.MissionData.Departure = departureSpinner.getSelectedItem().toString();
    // The destination is free text and may be empty; it is stored without checks.
    Data.MissionData.Destination = destinationEdit.getText().toString();
    // Date and time are joined with one space, giving e.g. "<date text> 21:05:00"; the same
    // applies to PlannedDeparture.
    Data.MissionData.ETA = ETADateButton.getText().toString() + " " + ETATimeButton.getText().toString();
    Data.MissionData.PlannedDeparture = PlannedDepartureDateButton.getText().toString() + " " + PlannedDepartureTimeButton.getText().toString();

    int type;

    // Unknown strings map to -1, which matches no case below, so the mission fields are still
    // saved but no activity starts.
    switch (summaryType) {
      case "CivilianBus":
        type = 0;
        break;
      case "MilitaryBus":
        type = 1;
        break;
      case "CivilianTruck":
        type = 2;
        break;
      case "MilitaryTruck":
        type = 3;
        break;
      default:
        type = -1;
    }

    switch (type) {
      case 0:
        Intent CivilianBus = new Intent(this, CivBusSummaryView.class);
        startActivity(CivilianBus);
        break;
      case 1:
        Intent MilitaryBus = new Intent(this, MilBusSummaryView.class);
        startActivity(MilitaryBus);
        break;
      case 2:
        Intent CivilianTruck = new Intent(this, CivComSummaryView.class);
        startActivity(CivilianTruck);
        break;
      case 3:
        Intent MilitaryTruck = new Intent(this, MilComSummaryView.class);
        startActivity(MilitaryTruck);
        break;
    }
  }

  private void openMapView() {
    // Request code 1 must match the check in onActivityResult for the picked marker name to be
    // applied.
    Intent mapIntent = new Intent(this, Map.class);

// make it start an activity that expects result
    startActivityForResult(mapIntent, 1);
  }



}
