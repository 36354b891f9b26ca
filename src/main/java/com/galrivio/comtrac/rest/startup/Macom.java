/*
 * Named entry shown and ordered by macom_name, ignoring case, so "alpha" sorts before "Beta";
 * macom_id and $id have no setters and stay null on constructed objects.
 */
package com.galrivio.comtrac.rest.startup;

public class Macom implements Comparable {

    private final String macom_name ;
    private String macom_id ;
    private String $id ;

    public Macom (String name){ macom_name = name; }

    public String getMacom_name() {
        return macom_name;
    }

    public String getMacom_id() {
        return macom_id;
    }

    public String get$id() {
        return $id;
    }

    @Override
    public String toString() {
        return macom_name;
    }

    @Override
    public int compareTo(Object o) {
        // Any non-Macom object gives -1; null throws.
        if (o.getClass() == Macom.class){
            return this.macom_name.compareToIgnoreCase(((Macom) o).getMacom_name());
        }
        return -1;
    }
}
