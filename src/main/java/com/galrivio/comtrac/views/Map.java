/*
 * Lets the user place one named pin on a Google Map, either at a geocoded street address or at the
 * device coordinates held in Data.MissionData, then drag it and save it as Data.MissionData.pin.
 * onCreate asks for the map asynchronously and wires the add and save buttons. onMapReady stores
 * the map, hooks up drag tracking and redraws any saved pin. The fields markerName, fullAddress,
 * lat and lng are shared state: the dialog, the drag listener and onMapReady write them, and the
 * save button reads them to build the Pin. Drawing code relies on mMap, which stays null until
 * onMapReady has run.
 */
package com.galrivio.comtrac.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galrivio.comtrac.R;
import com.galrivio.comtrac.datas.Data;
import com.galrivio.comtrac.rest.location.Pin;

import java.util.List;

public class Map extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Assigned only in onMapReady, so the dialog handlers that clear and draw on it assume the map
     * is already ready.
     */
    private GoogleMap mMap;
    /**
     * Rebound to the views of each newly inflated dialog, so validateAddressFields always reads
     * the most recently opened dialog.
     */
    private EditText marker_address, marker_city, marker_state, marker_zip, marker_name;
    private Button add_marker_button, save_marker_button;
    /**
     * Stays null until a pin is placed or restored; while it is null the save button does nothing.
     */
    private String markerName;
    /**
     * Holds the combined "street, city state zip" text, or null when the pin was placed at the
     * device position.
     */
    private String fullAddress;
    /**
     * lat and lng track the current pin position and are updated on placement, on drag end and
     * when a saved pin is restored.
     */
    private double lat;
    private double lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_view);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is invoked later, so mMap is still null when the buttons below are wired.
        mapFragment.getMapAsync(this);

        add_marker_button = findViewById(R.id.add_marker_button);
        add_marker_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press builds a fresh dialog and its own views, so nothing typed into an
                // earlier dialog carries over.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Map.this);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_map_marker, null);
                marker_name = dialogView.findViewById(R.id.marker_name);
                marker_address = dialogView.findViewById(R.id.marker_address);
                marker_city = dialogView.findViewById(R.id.marker_city);
                marker_state = dialogView.findViewById(R.id.marker_state);
                marker_zip = dialogView.findViewById(R.id.marker_zip);
                dialogBuilder.setView(dialogView);
                final AlertDialog show_dialog = dialogBuilder.create();
                Button dialog_submit_button = dialogView.findViewById(R.id.marker_submit);

                dialog_submit_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A name is required on every path; when it is empty the error is shown
                        // and the dialog stays open.
                        if (marker_name.getText().length() < 1){
                            marker_name.setError("You must at least enter a marker name");
                        }
                        else if (validateAddressFields()) {
                            // For example "12 Main St", "Springfield", "IL" and "62701" give "12
                            // Main St, Springfield IL 62701".
                            fullAddress = marker_address.getText().toString() + ", " + marker_city.getText().toString() + " " + marker_state.getText().toString() + " " + marker_zip.getText().toString();
                            markerName = marker_name.getText().toString();
                            // Gets the latLng value back in lat lng coordinates
                            LatLng destPin = getLocationFromAddress(Map.this, fullAddress);

                            // A null result means geocoding failed or found nothing; the dialog
                            // stays open so the address can be corrected.
                            if (destPin != null) {
                                lat = destPin.latitude;
                                lng = destPin.longitude;
                                show_dialog.cancel();
                                // Clearing first removes the previous marker, so only the new pin
                                // is left on the map.
                                mMap.clear();
                                mMap.addMarker(new MarkerOptions().position(destPin).title(markerName).draggable(true));
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(destPin, 14));

                            } else {
                                Toast.makeText(Map.this, "Entered Address is not a valid Address", Toast.LENGTH_LONG).show();
                            }
                        }
                        else{
                            // If the user only passed a name and no address, we assume they want their current location.
                            markerName = marker_name.getText().toString();
                            // No address belongs to the device position.
                            fullAddress = null;

                            show_dialog.cancel();
                            // LatLng takes latitude first, so y_coord is used as latitude and
                            // x_coord as longitude, matching how SplashScreen stores them.
                            LatLng currentLocation = new LatLng(Data.MissionData.y_coord , Data.MissionData.x_coord);
                            lat = currentLocation.latitude;
                            lng = currentLocation.longitude;
                            mMap.clear();
                            mMap.addMarker(new MarkerOptions().position(currentLocation).title(markerName).draggable(true));
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 14));
                        }
                    }
                });
                show_dialog.show();
            }
        });

        save_marker_button = findViewById(R.id.save_marker_button);
        save_marker_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (markerName != null) {
                    // When the pin was placed at the device position, fullAddress is null.
                    Data.MissionData.pin = new Pin(markerName, lat, lng, fullAddress);
                    returnToPreviousView();
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        mMap.setMyLocationEnabled(true);

        mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {

            }

            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                // Only the end of a drag updates the coordinates; the name and fullAddress keep
                // the values the pin was placed with.
                LatLng dragActionPosition = marker.getPosition();
                lat = dragActionPosition.latitude;
                lng = dragActionPosition.longitude;
            }
        });

        // pin found
        if(Data.MissionData.pin != null){
            fullAddress = Data.MissionData.pin.getAddress();
            lat = Data.MissionData.pin.getLat();
            lng = Data.MissionData.pin.getLng();
            markerName = Data.MissionData.pin.getPinName();
            LatLng currentPin = new LatLng(lat, lng);
            mMap.addMarker(new MarkerOptions().position(currentPin).title((Data.MissionData.pin.getPinName())).draggable(true));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPin, 14));
        }
        // no pin found
        else{
            // With no saved pin only the camera moves; markerName stays null, so save does nothing
            // until a pin is added.
            LatLng currentLocation = new LatLng(Data.MissionData.y_coord , Data.MissionData.x_coord);
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 14));
        }
    }

    /**
     * Asks the Geocoder for up to five matches and uses the first. It returns null for a null
     * list, for an empty list (get(0) throws and the exception is caught) and for any other
     * exception such as an IOException.
     */
    private LatLng getLocationFromAddress(Context context, String strAddress) {
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;

        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }

            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();

            p1 = new LatLng(location.getLatitude(), location.getLongitude());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // p1 is still null here whenever anything inside the try threw.
        return p1;
    }

    /**
     * True only when all four address fields are non-empty; whitespace counts as text.
     */
    private boolean validateAddressFields() {
        if (marker_address.getText().length() >= 1 && marker_city.getText().length() >= 1 && marker_state.getText().length() >= 1 && marker_zip.getText().length() >= 1){
            return true;
        }
        else{
            return false;
        }
    }


    private void returnToPreviousView()
    {
        // The only caller already checks markerName, so the result is always set, with the name
        // under the "markerName" extra.
        if(markerName != null){
            Intent returnIntent = new Intent();
            returnIntent.putExtra("markerName", markerName);
            setResult(RESULT_OK, returnIntent);
        }


        finish();
    }

}
