/*
 * Holds an Android version string and an android.net.Uri for an APK, each with a getter and
 * setter; nothing here compares versions.
 */
package com.galrivio.comtrac.rest.startup;

import android.net.Uri;

public class appVersion {

    private String androidVersion;
    private Uri apkURI;

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public Uri getApkURI() {
        return apkURI;
    }

    public void setApkURI(Uri apkURI) {
        this.apkURI = apkURI;
    }
}
