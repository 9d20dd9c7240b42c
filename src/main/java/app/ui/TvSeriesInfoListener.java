package app.ui;

import android.util.Log;

import com.selvato.worlditv.R;
import com.selvato.worlditv.TvSeriesOneActivity;

import org.json.JSONObject;

/**
 * Parses a series info response into TvSeriesOneActivity's info fields and panel views.
 */
public final class TvSeriesInfoListener implements d1.q_2.b_2 {
    private final TvSeriesOneActivity activity;

    public TvSeriesInfoListener(TvSeriesOneActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void a(Object o) {
        String str = (String) o;
        try {
            // Invalid JSON, or no "info" object, throws here and leaves every field and view
            // unchanged. Each missing key becomes "n/a".
            JSONObject jO = new JSONObject(str).getJSONObject("info");
            activity.pendingText0 = jO.optString("cover", "n/a");
            activity.pendingText1 = jO.optString("genre", "n/a");
            activity.pendingText2 = jO.optString("plot", "n/a");
            activity.pendingText3 = jO.optString("cast", "n/a");
            activity.pendingText4 = jO.optString("rating", "n/a");
            activity.pendingText5 = jO.optString("director", "n/a");
            activity.pendingText6 = jO.optString("releaseDate", "n/a");
            activity.pendingText7 = jO.optString("episode_run_time", "n/a");
            try{
                s7.v request;
                // A poster is requested only for a non-empty value other than "n/a".
                if (!activity.pendingText0.isEmpty() && !activity.pendingText0.equalsIgnoreCase("n/a")) {
                    request = s7.r_2.g(activity).e(activity.pendingText0);
                    request.c = true;
                    request.d(R.drawable.placeholderblue1);
                }
                else {
                    // no poster: show the placeholder image
                    request = s7.r_2.g(activity).d(R.drawable.placeholderblue1);
                    request.c = true;
                }
                request.c(activity.posterImage, null);
            }catch (Exception e){
                e.printStackTrace();
            }
            activity.movieNameText.setText(jO.optString("name"));
            activity.genreText.setText(activity.pendingText1);
            activity.yearText.setText(activity.pendingText6);
            activity.lengthText.setText(activity.pendingText7);
            activity.directorText.setText(""+ activity.pendingText5);
            activity.actorsText.setText(""+ activity.pendingText3);
            activity.descriptionText.setText(activity.pendingText2);
            // A rating that is not a number only skips the rating bar, after the texts are set.
            try {
                Log.d("TvSeriesOneActivity", "onResponse: "+ activity.pendingText4);
                if (activity.pendingText4.isEmpty() || activity.pendingText4.equals("null") || activity.pendingText4.equalsIgnoreCase("n/a")) {
                    activity.ratingBar.setRating(0.0f);
                }
                else {
                    // The rating is halved: "7.4" sets 3.7 on the bar.
                    activity.ratingBar.setRating(Float.parseFloat(activity.pendingText4)/2);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
