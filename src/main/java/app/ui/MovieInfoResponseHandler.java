/*
 * Takes a movie-info response string and copies nine values from its info object into the
 * activity's filterText fields. It then fills the activity's poster, text views and rating bar
 * from those fields. A key missing from info becomes "n/a", which later steps test for. The poster
 * and the rating each have their own catch, so a failed image request or an unreadable rating
 * still leaves the text views filled.
 */
package app.ui;

import android.util.Log;

import com.selvato.worlditv.MoviesOneActivity;
import com.selvato.worlditv.R;

import org.json.JSONObject;

public final class MovieInfoResponseHandler implements d1.q_2.b_2 {
    private final MoviesOneActivity activity;
    private final String movieName;

    public MovieInfoResponseHandler(MoviesOneActivity activity, String movieName) {
        this.activity=activity;
        this.movieName=movieName;
    }

    @Override
    public final void a(Object o) {
        String str = (String) o;
        try {
            // If the text is not JSON or has no info object, the outer catch prints the error
            // before any field or view changes.
            JSONObject jO = new JSONObject(str).getJSONObject("info");
            if(jO.has("movie_image")){
                // A key that is present with a JSON null value is read by getString as the text
                // "null", not as "n/a".
                activity.filterTextOne =jO.getString("movie_image");
            }else {
                activity.filterTextOne ="n/a";
            }
            if(jO.has("genre")){
                activity.filterTextTwo =jO.getString("genre");
            }else {
                activity.filterTextTwo ="n/a";
            }
            if(jO.has("plot")){
                activity.filterTextThree =jO.getString("plot");
            }else {
                activity.filterTextThree ="n/a";
            }
            if(jO.has("cast")){
                activity.filterTextFour =jO.getString("cast");
            }else {
                activity.filterTextFour ="n/a";
            }
            if(jO.has("rating")){
                activity.filterTextFive =jO.getString("rating");
            }else {
                activity.filterTextFive="n/a";
            }
            if(jO.has("director")){
                activity.filterTextSix =jO.getString("director");
            }else {
                activity.filterTextSix ="n/a";
            }
            if(jO.has("releasedate")){
                activity.filterTextSeven =jO.getString("releasedate");
            }else {
                activity.filterTextSeven ="n/a";
            }
            if(jO.has("duration")){
                activity.filterTextEight =jO.getString("duration");
            }else {
                activity.filterTextEight ="n/a";
            }
            if(jO.has("age")){
                activity.filterTextNine =jO.getString("age");
            }else {
                activity.filterTextNine ="n/a";
            }
            try{
                s7.v request;
                // A poster counts only if it is non-empty and not n/a in any letter case. Its
                // value goes to e, with placeholderblue1 passed to d. Otherwise only
                // placeholderblue1 is requested. Both paths set request.c to true and hand
                // posterImage to c.
                if (activity.filterTextOne != null && !activity.filterTextOne.isEmpty() && !activity.filterTextOne.equalsIgnoreCase("n/a")) {
                    request = s7.r_2.g(activity).e(activity.filterTextOne);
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
            activity.movieNameText.setText(movieName);
            // Adding "" turns each value into text. Every field used here was set in this call
            // from getString or "n/a", so none is null.
            activity.ageText.setText(""+ activity.filterTextNine);
            activity.genreText.setText(activity.filterTextTwo);
            activity.yearText.setText(activity.filterTextSeven);
            activity.lengthText.setText(activity.filterTextEight);
            activity.directorText.setText(""+ activity.filterTextSix);
            activity.actorsText.setText(""+ activity.filterTextFour);
            activity.descriptionText.setText(activity.filterTextThree);
            try {
                Log.d("MoviesOneActivity", "onCreateView: "+ activity.filterTextFive);
                // The rating is halved before display, so "7.4" becomes 3.7. null, the text
                // "null", empty text and N/A in any case all give 0. Text that is not a number
                // throws, and the bar keeps its previous rating.
                if (activity.filterTextFive == null || activity.filterTextFive.equals("null") || activity.filterTextFive.isEmpty()) {
                    activity.ratingBar.setRating(0.0f);
                }
                else {
                    if (!activity.filterTextFive.equalsIgnoreCase("N/A")){
                        float rating = Float.parseFloat(activity.filterTextFive)/2;
                        Log.d("MoviesOneActivity", "onCreateView: "+rating);
                        activity.ratingBar.setRating(rating);
                    }
                    else {
                        activity.ratingBar.setRating(0.0f);
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
