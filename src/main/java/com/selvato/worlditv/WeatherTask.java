/*
 * Fetches a weather JSON document over HTTP in the background and, on the UI thread, reduces it to
 * a small JSON object with icon code, condition, location and temperatures. That reduced object is
 * then read back to set the icon, location and temperature views on the listener, which must be a
 * HomeActivity. If the reduction fails midway, the raw body reaches the display step instead.
 */
package com.selvato.worlditv;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气查询任务
 */
public final class WeatherTask extends AsyncTask {
    /**
     * Set by the caller before execute; when null, the response is parsed but nothing is
     * displayed.
     */
    public WeatherListener listener;
    public String weatherMain;
    public String iconCode;
    public String location;
    public String currentTemp;
    public String minTemp;
    public String maxTemp;

    public WeatherTask() {
        weatherMain = null;
        iconCode = null;
        location = null;
        currentTemp = null;
        minTemp = null;
        maxTemp = null;
    }

    @Override
    public final Object doInBackground(final Object[] params) {
        Log.d("Tomas", "doinBackground weather task");
        // The varargs array itself is cast to String[], so execute must be called with String
        // arguments and the first one is the request URL.
        final String url = ((String[]) params)[0];
        final StringBuffer sb2 = new StringBuffer();
        InputStream inputStream = null;
        HttpURLConnection httpConn = null;
        String result = null;
        try {
            httpConn = (HttpURLConnection) new URL(url).openConnection();
            httpConn.setRequestMethod("GET");
            // Only connecting is limited to 5 seconds; no read timeout is set here.
            httpConn.setConnectTimeout(5000);
            httpConn.setDoInput(true);
            httpConn.connect();
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream = httpConn.getInputStream()));
            while (true) {
                final String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                sb2.append(line + "\r\n");
            }

            inputStream.close();
            httpConn.disconnect();
            result = sb2.toString();
        }
        catch (Exception ex) {
            // On any failure result stays null, and onPostExecute then skips parsing and display.
            ex.printStackTrace();
        }
        finally {
            // These repeat the close and disconnect for the failure path; any exception they
            // raise, including when the stream or connection was never created, is only printed.
            try {
                inputStream.close();
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
            }
            try {
                httpConn.disconnect();
            }
            catch (Exception ex4) {
                ex4.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public final void onPostExecute(final Object o) {
        String weatherStr = (String) o;
        if (weatherStr != null) {
            if (weatherStr.length() > 5) {
                try {
                    Log.d("Tomas", weatherStr);
                    // icon and main come from the weather array; with no main value the method
                    // returns here and nothing is displayed.
                    iconCode = extractWeatherField(weatherStr, "icon");
                    weatherMain = extractWeatherField(weatherStr, "main");
                    if (weatherMain == null) {
                        return;
                    }
                    final JSONObject j0 = new JSONObject();
                    final JSONObject jsonObject = new JSONObject(weatherStr);
                    location = this.buildLocation(jsonObject);
                    // Temperatures come in Kelvin from the response's main object and become
                    // rounded Celsius; for example 293.65 gives 20.5, rounded to 21, shown as "21
                    // ℃" for temp and as "21°" for min and max, which then get the L: and H:
                    // prefixes.
                    currentTemp = this.formatTemp("temp", jsonObject);
                    minTemp = this.formatTemp("temp_min", jsonObject);
                    maxTemp = this.formatTemp("temp_max", jsonObject);
                    minTemp = "L: " + minTemp;
                    maxTemp = "H: " + maxTemp;
                    j0.put("image_code", iconCode);
                    j0.put("weather", weatherMain);
                    j0.put("location", location);
                    j0.put("current_temp", currentTemp);
                    j0.put("min_temp", minTemp);
                    j0.put("max_temp", maxTemp);
                    // image_str is set to the marker iconNotFound whenever an icon code exists,
                    // which sends the display step to a bundled drawable.
                    if (iconCode != null) {
                        j0.put("image_str", "iconNotFound");
                    }
                    weatherStr = j0.toString();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // listener is cast to HomeActivity, so any other WeatherListener implementation throws
        // ClassCastException here.
        if (listener != null) {
            final HomeActivity activity = (HomeActivity) listener;
            if (weatherStr != null) {
                try {
                    Log.d("HomeActivity", "Update weather: " + weatherStr);
                    final JSONObject jsonObject = new JSONObject(weatherStr);
                    if (!jsonObject.isNull("image_str")) {
                        final String imageStr = (String) jsonObject.get("image_str");
                        if (imageStr.equalsIgnoreCase("iconNotFound") && imageStr.equals("iconNotFound")) {
                            // 使用本地图标资源
                            final Resources resources = activity.getBaseContext().getResources();
                            // The drawable is looked up by name: the letter a plus the icon code,
                            // in this package; getIdentifier returns 0 when no such drawable
                            // exists, and the icon is then left unchanged.
                            final int identifier = activity.getResources()
                                    .getIdentifier("a" + (String) jsonObject.get("image_code"), "drawable",
                                    "com.selvato.worlditv");
                            if (identifier != 0) {
                                final Drawable drawable = resources.getDrawable(identifier);
                                activity.weatherIcon.setImageDrawable(drawable);
                            }
                        } else {
                            // Any other image_str is treated as Base64 image data with default
                            // flags and decoded to a bitmap.
                            final byte[] bytes = Base64.decode(imageStr, 0);
                            final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            activity.weatherIcon.setImageBitmap(bitmap);
                        }
                    }
                    // Shown only when a weather value exists; put drops null values, so a missing
                    // location or current_temp makes get throw JSONException, which is caught
                    // below.
                    if (!jsonObject.isNull("weather")) {
                        activity.weatherLocation.setText((String) jsonObject.get("location"));
                        activity.weatherTemp.setText((String) jsonObject.get("current_temp"));
                    }
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public final String formatTemp(final String str, final JSONObject jsonObject) {
        String formattedTemp;
        try {
            final double round = Math.round(((JSONObject) jsonObject.get("main")).getDouble(str) - 273.15);
            formattedTemp = ((str == "temp") ? (String.format("%.0f", round) + " ℃") : (String.format("%.0f", round) + '°'));
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            formattedTemp = null;
        }
        return formattedTemp;
    }

    /**
     * Builds "name, country" from the top-level name and sys.country, for example "Lyon, FR";
     * returns null if either is missing.
     */
    public final String buildLocation(final JSONObject jsonObject) {
        String str;
        try {
            final JSONObject jsonObject2 = (JSONObject) jsonObject.get("sys");
            str = jsonObject.getString("name") + ", " + jsonObject2.getString("country");
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            str = null;
        }
        return str;
    }

    /**
     * The loop overwrites on each pass, so the value comes from the last element of the weather
     * array; null input, a missing or empty array, or a JSON error give null, and a non-string
     * value throws ClassCastException, which the caller's catch handles.
     */
    public final String extractWeatherField(final String str, final String str2) {
        String weatherField = null;
        if (str != null) {
            try {
                final JSONObject jsonObject = new JSONObject(str);
                weatherField = null;
                if (!jsonObject.isNull("weather")) {
                    final JSONArray jsonArray = (JSONArray) jsonObject.get("weather");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        weatherField = (String) ((JSONObject) jsonArray.get(i)).get(str2);
                    }
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return weatherField;
    }

    @Override
    public final void onPreExecute() {
        // Only checks that the listener is non-null, so it changes no state.
        if (listener != null) {
            Objects.requireNonNull(listener);
        }
    }

    public interface WeatherListener {
    }
}
