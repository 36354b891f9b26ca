/*
 * Request body that carries only a hardware id, which AdminView posts through PortalAPI.createPost
 * when a mission is marked complete.
 */
package com.galrivio.comtrac.rest.startup;

public class MarkComplete {

    private String hardwareID;

    public MarkComplete(String id){
        this.hardwareID = id;
    }

    public String getHardwareID() {
        return hardwareID;
    }

    public void setHardwareID(String hardwareID) {
        this.hardwareID = hardwareID;
    }
}
