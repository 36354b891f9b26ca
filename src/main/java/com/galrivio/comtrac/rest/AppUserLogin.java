package com.galrivio.comtrac.rest;

/**
 * Sign-in request and reply for the AppUserLogin call: the credentials go out, and the portal
 * answers with whether they belong to an admin and a message.
 */
public class AppUserLogin {

    /**
     * The field names are the JSON keys of the request and the reply, so renaming one changes what
     * is sent or read.
     */
    private String username;
    private String password;
    /**
     * Boxed, so it is null when the reply omits it.
     */
    private Boolean success;
    private String message;

    public AppUserLogin(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * Callers must handle null as well as true and false.
     */
    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
