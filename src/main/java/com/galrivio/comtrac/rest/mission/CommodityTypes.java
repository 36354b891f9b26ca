/*
 * A commodity type from the portal dropdowns, owning its list of kinds; SpinnerHelpers.getKinds
 * finds a type by comm_name and returns its kinds sorted.
 */
package com.galrivio.comtrac.rest.mission;

import java.util.List;

public class CommodityTypes implements Comparable{

    private List<CommodityKinds> CommodityKinds;
    private int comm_id;
    private String comm_name;
    /**
     * These boxed Booleans stay null when the JSON omits them, and unboxing a null one throws
     * NullPointerException.
     */
    private Boolean is_other;
    private Boolean is_ppe;

    public List<CommodityKinds> getCommodityKinds() {
        return CommodityKinds;
    }

    public int getComm_id() {
        return comm_id;
    }

    public String getComm_name() {
        return comm_name;
    }

    public Boolean getIs_other() {
        return is_other;
    }

    public Boolean getIs_ppe() {
        return is_ppe;
    }

    @Override
    public String toString()
    {
        return comm_name;
    }

    @Override
    public int compareTo(Object o) {

        // Compares case-insensitively by comm_name; an object of any other class compares as -1.
        if(o.getClass()== CommodityTypes.class){
            return comm_name.compareToIgnoreCase(((CommodityTypes)o).getComm_name());
        }

        return -1;
    }
}
