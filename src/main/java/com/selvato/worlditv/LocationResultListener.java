/*
 * Callback that takes a JSON result, stores its "lat" and "lon" strings in AppConfig.deviceToken
 * and AppConfig.sessionToken, and starts a new thread running the activity's
 * LocationUpdateRunnable.
 */
package com.selvato.worlditv;

import org.json.JSONObject;

import app.ui.AppConfig;

public final class LocationResultListener implements d1.q_2.b_2 {
    public final HomeActivity activity;

    public LocationResultListener(HomeActivity activity) {
        this.activity=activity;
    }

        @Override
        public final void a(final Object obj) {
            // The cast sits outside the try, so a result that is not a JSONObject throws to the
            // caller. A missing key is caught, possibly after "lat" was stored, and then no thread
            // starts.
            final JSONObject jsonObject = (JSONObject)obj;
            try {
                AppConfig.deviceToken = jsonObject.getString("lat");
                AppConfig.sessionToken = jsonObject.getString("lon");
                HomeActivity.LocationUpdateRunnable runnable = activity.new LocationUpdateRunnable();
                // Any earlier worker is only dereferenced here, not stopped.
                activity.workerThread = null;
                activity.workerThread=new Thread(runnable);
                activity.workerThread.start();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
