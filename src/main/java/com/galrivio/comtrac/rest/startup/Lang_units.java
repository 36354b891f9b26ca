/*
 * Named entry shown by its unit name through toString and sorted by that name; macom_id and $id
 * have no setters, so they stay null on objects built with the constructor.
 */
package com.galrivio.comtrac.rest.startup;

public class Lang_units implements Comparable {

    private String macom_id;

    private  final String unit_name ;

    private String $id ;

    public Lang_units (String unit_name){  this.unit_name = unit_name; }

    public String getUnit_name() {
        return unit_name;
    }

    public String getMacom_id() {
        return macom_id;
    }

    public String get$id() {
        return $id;
    }

    @Override
    public String toString() {
        return unit_name;
    }

    @Override
    public int compareTo(Object o) {
        // Exact class match only; any other object gives -1, and a null argument throws
        // NullPointerException.
        if (o.getClass() == Lang_units.class){
            return this.unit_name.compareToIgnoreCase(((Lang_units) o).getUnit_name());
            }
        return -1;
    }
}
