package app.model;

import java.util.Calendar;

import org.json.JSONObject;

/** An Xtream series (get_series); the series favourites and history store the same fields. */
public final class Channel2 {
    public String id, number, name, logoUrl, categoryId, rating, releaseDate, trailer, added;
    /** added as "MM-dd-yyyy HH:mm:ss", the form the date comparators parse; dateTime is the same value. */
    public String date, dateTime;

    /** Absent keys give ""; an absent or non-numeric "last_modified" leaves the dates null. */
    public static Channel2 fromJson(JSONObject json, Calendar calendar) {
        Channel2 series = new Channel2();
        series.id = json.optString("series_id");
        series.number = json.optString("num");
        series.name = json.optString("name");
        series.logoUrl = json.optString("cover");
        series.categoryId = json.optString("category_id");
        series.rating = json.optString("rating");
        series.releaseDate = json.optString("releaseDate");
        series.trailer = json.optString("youtube_trailer");
        series.added = json.optString("last_modified");
        series.date = series.dateTime = Movie.formatDate(series.added, calendar);
        return series;
    }
}
