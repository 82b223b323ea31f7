/*
 * Fetches the latest available version code as plain text and compares it with the installed
 * package's versionCode. When the remote code is higher, it asks the service to show an update
 * notice. Any failure is only printed, and the shared downloading flag is cleared whatever the
 * outcome.
 */
package com.teldevio.android.api;

import android.content.pm.PackageInfo;
import android.util.Log;

import co.cloudman.android.app.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

class VersionCheckTask implements Runnable {
    final UpdateService service;

    VersionCheckTask(UpdateService svc) {
        this.service = svc;
    }

    @Override
    public void run() {
        try {
            // A system property with the same key overrides the URL from resources.
            URL url = new URL(System.getProperty("app_update_url", service.getString(R.string.app_update_url)));

            URLConnection ucon = url.openConnection();
            InputStream is = ucon.getInputStream();

            StringBuffer buffer = new StringBuffer("");

            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            // Lines are joined without separators, so the body must be a single integer. A body of
            // "42" followed by a newline still parses, but surrounding spaces make parseInt throw.
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }
            br.close();
            is.close();

            PackageInfo pInfo = service.getPackageManager().getPackageInfo(service.getPackageName(), 0);
            int newVer = Integer.parseInt(buffer.toString());
            int curVer = pInfo.versionCode;
            Log.d("UpdateService", "Aktualna wersja: " + curVer + " Wersja dostępna na stronie: " + newVer);

            // Example: a remote 42 against an installed 41 shows the notice, while an equal or
            // lower remote version does nothing.
            if (newVer > curVer) {
                service.showUpdateAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs after both success and exception, because the catch block does not return.
        UpdateService.downloading = false;
    }

}
