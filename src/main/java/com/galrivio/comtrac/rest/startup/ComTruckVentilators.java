/*
 * Holds a type name, a serial number and a list of ComTruckVentItems, each with a getter and
 * setter; the list is stored and returned as the same reference and is null until set.
 */
package com.galrivio.comtrac.rest.startup;

import java.util.List;

public class ComTruckVentilators {

    private String type_name ;
    private String serial_numer ;
    private List<ComTruckVentItems> ComTruckVentItems;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getSerial_numer() {
        return serial_numer;
    }

    public void setSerial_numer(String serial_numer) {
        this.serial_numer = serial_numer;
    }

    public List<ComTruckVentItems> getComTruckVentItems() {
        return ComTruckVentItems;
    }

    public void setComTruckVentItems(List<ComTruckVentItems> comTruckVentItems) {
        ComTruckVentItems = comTruckVentItems;
    }
}
