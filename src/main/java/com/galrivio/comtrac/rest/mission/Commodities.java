/*
 * One line of a truck's load: a commodity name, how many there are, and its kind. Gson fills it
 * from JSON keys named like the fields, and Data's helpers find entries by comm_name (getComCount,
 * getOtherCount) or by kind (getTypeByKind).
 */
package com.galrivio.comtrac.rest.mission;

public class Commodities {

    private String comm_name;
    private int count;
    private String kind;

    public Commodities(String comm_name, int count, String kind) {
        this.comm_name = comm_name;
        this.count = count;
        this.kind = kind;
    }

    public String getComm_name() {
        return comm_name;
    }

    public int getCount() {
        return count;
    }

    public String getKind() {
        return kind;
    }

    public void setComm_name(String comm_name) {
        this.comm_name = comm_name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
