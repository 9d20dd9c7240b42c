package app.model;

import android.text.format.DateFormat;

import java.util.Calendar;

import org.json.JSONObject;

/** An Xtream film (get_vod_streams); the film favourites and history store the same fields. */
public final class Movie {
    public String id, number, name, logoUrl, categoryId, rating, added;
    /** added as "MM-dd-yyyy HH:mm:ss", the form the date comparators parse; date is the same value. */
    public String dateAdded, date;

    /** Absent keys give ""; an absent or non-numeric "added" leaves the dates null. */
    public static Movie fromJson(JSONObject json, Calendar calendar) {
        Movie movie = new Movie();
        movie.id = json.optString("stream_id");
        movie.number = json.optString("num");
        movie.name = json.optString("name");
        movie.logoUrl = json.optString("stream_icon");
        movie.categoryId = json.optString("category_id");
        movie.rating = json.optString("rating");
        movie.added = json.optString("added");
        movie.dateAdded = movie.date = formatDate(movie.added, calendar);
        return movie;
    }

    /** Unix seconds as "MM-dd-yyyy HH:mm:ss" in the calendar's zone, or null. */
    static String formatDate(String seconds, Calendar calendar) {
        try {
            calendar.setTimeInMillis(Long.parseLong(seconds) * 1000L);
            return DateFormat.format("MM-dd-yyyy HH:mm:ss", calendar).toString();
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
