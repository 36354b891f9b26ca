/*
 * Parish entry shown by its name, which is fixed at construction; PARISH_CODE and $id have no
 * setters, so constructed objects leave them null.
 */
package com.galrivio.comtrac.rest.startup;

public class Parish {

    private String PARISH_CODE ;
    private final String NAME ;

    private String $id ;

    public Parish (String parish){ NAME = parish; }


    public String getPARISH_CODE() {
        return PARISH_CODE;
    }

    public String get$id() {
        return $id;
    }

    public String getNAME() {
        return NAME;
    }

    @Override
    public String toString() {return NAME;}
}
