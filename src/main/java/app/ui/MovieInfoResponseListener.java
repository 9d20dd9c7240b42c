/*
 * Turns a movie details response into a launch of MoviesOneSingleActivity. a parses the text as
 * JSON, reads optional fields from info with fallbacks, and reads the required stream id, name and
 * extension from movie_data. It then starts the screen with request code 7274, passing the
 * activity's favourites flag, the clicked position and the selected category. Any parse failure is
 * printed and no screen opens.
 */
package app.ui;

import android.content.Intent;
import android.util.Log;

import com.selvato.worlditv.MoviesOneActivity;
import com.selvato.worlditv.MoviesOneSingleActivity;

import org.json.JSONObject;

public final class MovieInfoResponseListener implements d1.q_2.b_2 {
    public final MoviesOneActivity activity;
    /**
     * Index of the clicked movie, passed on unchanged as the mIndex extra.
     */
    public final int position;

    public MovieInfoResponseListener(final MoviesOneActivity activity, final int position) {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void a(final Object o) {
        final String s = (String)o;
        try {
            Log.d("MoviesOneActivity", "onResponse: " + s);
            final JSONObject jsonObject = new JSONObject(s);
            // info is required. A missing or non-object value throws JSONException, and the method
            // ends in the outer catch.
            final JSONObject jsonObject2 = jsonObject.getJSONObject("info");
            // Each optional field falls back to the text n/a when its key is absent.
            String youtube_trailer = "n/a";
            if (jsonObject2.has("youtube_trailer")) {
                youtube_trailer = jsonObject2.getString("youtube_trailer");
            }
            String movie_image = "n/a";
            if (jsonObject2.has("movie_image")) {
                movie_image = jsonObject2.getString("movie_image");
            }
            String genre = "n/a";
            if (jsonObject2.has("genre")) {
                genre = jsonObject2.getString("genre");
            }
            String plot = "n/a";
            if (jsonObject2.has("plot")) {
                plot = jsonObject2.getString("plot");
            }
            String cast = "n/a";
            if (jsonObject2.has("cast")) {
                cast = jsonObject2.getString("cast");
            }
            String rating = "n/a";
            if (jsonObject2.has("rating")) {
                rating = jsonObject2.getString("rating");
            }
            String director = "n/a";
            if (jsonObject2.has("director")) {
                director = jsonObject2.getString("director");
            }
            String releasedate = "n/a";
            if (jsonObject2.has("releasedate")) {
                releasedate = jsonObject2.getString("releasedate");
            }
            String duration = "n/a";
            if (jsonObject2.has("duration")) {
                duration = jsonObject2.getString("duration");
            }
            // Unlike the other fields this one falls back to the text null, and only the first
            // element of the backdrop_path array is used.
            String coverBack = "null";
            try {
                if (jsonObject2.has("backdrop_path")) {
                    coverBack = (String)jsonObject2.getJSONArray("backdrop_path").get(0);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                coverBack = "null";
            }
            final JSONObject jsonObject3 = jsonObject.getJSONObject("movie_data");
            // getString also accepts a numeric stream_id and turns it into text. A missing key
            // throws, and no screen is started.
            final String string = jsonObject3.getString("stream_id");
            final String string2 = jsonObject3.getString("name");
            final String string3 = jsonObject3.getString("container_extension");
            final Intent intent = new Intent(this.activity, MoviesOneSingleActivity.class);
            intent.putExtra("movieImage", movie_image);
            intent.putExtra("movieGenre", genre);
            intent.putExtra("moviePlot", plot);
            intent.putExtra("movieCast", cast);
            intent.putExtra("movieRating", rating);
            intent.putExtra("movieDirector", director);
            intent.putExtra("releaseDate", releasedate);
            intent.putExtra("duration", duration);
            intent.putExtra("coverback", coverBack);
            intent.putExtra("youtube", youtube_trailer);
            intent.putExtra("streamId", string);
            intent.putExtra("name", string2);
            intent.putExtra("streamExt", string3);
            // isFav and catIndex are read from the activity when the response arrives, not when
            // the request was made.
            intent.putExtra("isFav", this.activity.showingFavorites);
            intent.putExtra("mIndex", this.position);
            intent.putExtra("catIndex", this.activity.selectedCategory);
            this.activity.startActivityForResult(intent, 7274);
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }
}
