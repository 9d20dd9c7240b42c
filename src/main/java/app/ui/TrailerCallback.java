/*
 * Success callback for a trailer lookup. It skips responses that are empty, "[]" or an HTML page,
 * takes the first entry of "results", binds the activity's trailer player view, stores that
 * entry's key and starts playback through MoviesVivaDramaDetailActivity.playYoutubeTrailer.
 */
package app.ui;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.selvato.worlditv.MoviesVivaDramaDetailActivity;
import com.selvato.worlditv.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrailerCallback implements d1.q_2.b_2 {
    public final MoviesVivaDramaDetailActivity activity;


    public TrailerCallback(MoviesVivaDramaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        String jsonObject = (String) obj;
        try {
            // The "[]" check trims whitespace but the empty check does not. A body missing
            // "results" throws and is only logged.
            if (!jsonObject.trim().equals("[]") && !jsonObject.isEmpty() && !jsonObject.startsWith("<!DOCTYPE")) {
                JSONArray jsonArray = new JSONObject(jsonObject).getJSONArray("results");
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                    // resumed and the player view are set before the key is checked, so they
                    // change even when no trailer plays.
                    activity.resumed = true;
                    activity.trailerPlayer = (YouTubePlayerView) activity.findViewById(R.id.youtube_player_view);
                    activity.h.a(activity.trailerPlayer);
                    activity.trailerVideoId = jsonObject2.getString("key");
                    // Playback starts only for a key that is non-empty and not "n/a" in any case.
                    if (!(activity.trailerVideoId == null || activity.trailerVideoId.isEmpty() || activity.trailerVideoId.equalsIgnoreCase("n/a"))) {
                        MoviesVivaDramaDetailActivity.playYoutubeTrailer(activity, activity.trailerVideoId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
