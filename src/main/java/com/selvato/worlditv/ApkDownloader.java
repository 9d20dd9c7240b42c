/*
 * Runs in two steps. doInBackground streams the URL's body into update.apk under the app's
 * external files directory and returns the file, or null on any exception. onPostExecute then
 * either shows a failure toast or starts a view intent with the APK MIME type, so the installer
 * opens the file.
 */
package com.selvato.worlditv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the offered APK into the app's files and hands it to the package installer; the update
 * offers of Splash and Settings run it as their ApkDownloadTask.
 */
public class ApkDownloader extends AsyncTask<String, Integer, File> {
    public final Context context;

    public ApkDownloader(Context context) {
        this.context = context;
    }

    @Override
    protected File doInBackground(String... urls) {
        // The fixed name means each download overwrites the previous one.
        File file = new File(context.getExternalFilesDir(null), "update.apk");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop; each chunk of up
                // to 8192 bytes is written as it is read.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // NEW_TASK lets the intent start from a context that need not be an activity.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
