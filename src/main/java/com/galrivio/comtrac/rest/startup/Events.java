package com.galrivio.comtrac.rest.startup;

/**
 * Relief event from the drop-down lists; the spinner text is its title.
 */
public class Events {

    /**
     * The underscored, capitalised names match the list's JSON keys and must stay as they are.
     */
    private int Event_Code;
    private String Event_Title;
    private boolean IsActive;

    public int getEvent_Code() {
        return Event_Code;
    }

    public String getEvent_Title() {
        return Event_Title;
    }

    public boolean isActive() {
        return IsActive;
    }

    /**
     * Both the spinner and AppTestSupport.pick match items on this string.
     */
    @Override
    public String toString() {
        return Event_Title;
    }
}
