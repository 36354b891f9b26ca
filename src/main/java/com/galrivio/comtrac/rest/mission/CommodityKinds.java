/*
 * A kind under a commodity type; toString shows its kind text, and SpinnerHelpers.getKinds sorts
 * lists of them.
 */
package com.galrivio.comtrac.rest.mission;

public class CommodityKinds implements Comparable{

    private int comm_id;
    private String kind;

    public CommodityKinds(String kind) {
        this.kind = kind;
    }

    public int getComm_id() {
        return comm_id;
    }

    public String getKind() {
        return kind;
    }

    @Override
    public String toString(){
        return kind;
    }

    @Override
    public int compareTo(Object o) {
       if(o.getClass()==CommodityKinds.class){
           return kind.compareToIgnoreCase(((CommodityKinds)o).getKind());
       }
        return -1;
    }
}
