/*
 * Runs off the main thread as an AsyncTask. It connects to Data.connectionURL plus "apk", streams
 * the body into the first file passed to execute, and maps that file to a content Uri through the
 * FileProvider authority. A non-200 status or any IOException is logged and yields null, which the
 * caller must expect.
 */
package com.galrivio.comtrac.rest.startup;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.galrivio.comtrac.datas.Data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the portal's current APK into the given file and returns its FileProvider content
 * Uri for the install intent, or null when the download fails.
 */
public class UpdateAppJob extends AsyncTask<File, Void, Uri> {

    private final Context context;

    public UpdateAppJob(Context context) {
        this.context = context;
    }

    @Override
    protected Uri doInBackground(File... files) {
        // Only the first file is used, and execute must be given at least one.
        File apk = files[0];
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Data.connectionURL + "apk").openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.println(Log.ERROR, "Update", "Error Code: " + connection.getResponseCode());
                return null;
            }
            // Creates missing parent directories so the FileOutputStream can open; the result is
            // ignored because it is false when the directories already exist.
            apk.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    // Writes only the bytes read, since the final chunk is usually shorter than
                    // 8192.
                    out.write(buffer, 0, read);
                }
            }
            return FileProvider.getUriForFile(context, "com.galrivio.comtrac.fileprovider", apk);
        } catch (IOException e) {
            Log.println(Log.ERROR, "Update", "APK download failed: " + e);
            return null;
        }
    }
}
