/*
 * Success callback for a movie-info request. It parses the response text as JSON, takes the
 * descriptive fields from "info" and the stream fields from "movie_data", and opens
 * MoviesM3uDetailActivity for a result with everything passed as extras. Any failure to parse or
 * read a required field is logged and no screen is opened.
 */
package app.ui;

import android.content.Intent;

import com.selvato.worlditv.MoviesM3uDetailActivity;
import com.selvato.worlditv.MoviesMobileActivity;

import org.json.JSONObject;

public final class MovieInfoCallback implements d1.q_2.b_2 {
    public final MoviesMobileActivity activity;
    /**
     * Passed through unchanged as the mIndex extra.
     */
    public final int index;

    public MovieInfoCallback(MoviesMobileActivity activity, int index) {
        super();
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void a(Object obj) {
        String youtubeTrailer;
        String movieImage;
        String genre;
        String plot;
        String cast;
        String rating;
        String director;
        String releaseDate;
        String backdropPath;
        String duration;
        String extension;
        // The response arrives as plain JSON text; a missing "info" object throws and abandons the
        // launch.
        String jsonObject = (String) obj;
        try {
            JSONObject jsonObject2 = new JSONObject(jsonObject);
            JSONObject jsonObject3 = jsonObject2.getJSONObject("info");
            // Each optional info field that is absent becomes the text "n/a", so the detail screen
            // always receives a value.
            if(jsonObject3.has("youtube_trailer"))
                youtubeTrailer = jsonObject3.getString("youtube_trailer");
            else youtubeTrailer = "n/a";
            if(jsonObject3.has("movie_image"))
                movieImage = jsonObject3.getString("movie_image");
            else movieImage = "n/a";
            if(jsonObject3.has("genre"))
                genre = jsonObject3.getString("genre");
            else genre = "n/a";
            if(jsonObject3.has("plot"))
                plot = jsonObject3.getString("plot");
            else plot = "n/a";
            if(jsonObject3.has("cast"))
                cast = jsonObject3.getString("cast");
            else cast = "n/a";
            if(jsonObject3.has("rating"))
                rating = jsonObject3.getString("rating");
            else rating = "n/a";
            if(jsonObject3.has("director"))
                director = jsonObject3.getString("director");
            else director = "n/a";
            if(jsonObject3.has("releasedate"))
                releaseDate = jsonObject3.getString("releasedate");
            else releaseDate = "n/a";
            if(jsonObject3.has("duration"))
                duration = jsonObject3.getString("duration");
            else duration = "n/a";
            // Only the first backdrop entry is used. A missing key, an empty array or a non-array
            // value gives the text "null" rather than "n/a", so receivers must check for that
            // value separately.
            try {
                if(jsonObject3.has("backdrop_path")) {
                    backdropPath = (String) jsonObject3.getJSONArray("backdrop_path").get(0);
                } else {
                    backdropPath = "null";
                }
            } catch (Exception e){
                e.printStackTrace();
                backdropPath = "null";
            }
            // stream_id, name and container_extension are required; if any is missing the whole
            // launch is skipped.
            JSONObject jsonObject5 = jsonObject2.getJSONObject("movie_data");
            String streamId = jsonObject5.getString("stream_id");
            String name = jsonObject5.getString("name");
            extension = jsonObject5.getString("container_extension");
            Intent intent = new Intent(this.activity, MoviesM3uDetailActivity.class);
            intent.putExtra("movieImage", movieImage);
            intent.putExtra("movieGenre", genre);
            intent.putExtra("moviePlot", plot);
            intent.putExtra("movieCast", cast);
            intent.putExtra("movieRating", rating);
            intent.putExtra("movieDirector", director);
            intent.putExtra("releaseDate", releaseDate);
            intent.putExtra("duration", duration);
            intent.putExtra("coverback", backdropPath);
            intent.putExtra("youtube", youtubeTrailer);
            intent.putExtra("streamId", streamId);
            intent.putExtra("name", name);
            intent.putExtra("streamExt", extension);
            // isFav is always empty and catIndex always 0 here.
            intent.putExtra("isFav", "");
            intent.putExtra("mIndex", this.index);
            intent.putExtra("catIndex", 0);
            // The detail screen's result returns to the activity's onActivityResult under request
            // code 7274.
            this.activity.startActivityForResult(intent, 7274);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
