/*
 * Handles a string response by taking the first entry of its "backdrops" array and showing the
 * image at AppConfig.imageBaseUrl plus that entry's file_path in the activity's mainImg view.
 */
package app.ui;

import android.widget.ImageView;

import com.selvato.worlditv.MoviesVivaDramaDetailActivity;
import com.selvato.worlditv.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BackdropResponseListener implements d1.q_2.b_2 {
   public final MoviesVivaDramaDetailActivity activity;

   public BackdropResponseListener(MoviesVivaDramaDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void a(Object response) {
      String body = (String)response;
      try {
         // Skips "[]" after trimming, an empty body and an HTML page; malformed JSON, a missing
         // key or a null body throws and is only printed below.
         if (!body.trim().equals("[]") && !body.isEmpty() && !body.startsWith("<!DOCTYPE")) {
            JSONArray backdrops = new JSONObject(body).getJSONArray("backdrops");
            if (backdrops != null && backdrops.length() > 0) {
               JSONObject backdrop = backdrops.getJSONObject(0);
               String imageUrl = AppConfig.imageBaseUrl + backdrop.getString("file_path");
               ImageView imageView = (ImageView)this.activity.findViewById(R.id.mainImg);
               s7.r_2.g(this.activity).e(imageUrl).c(imageView, null);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
