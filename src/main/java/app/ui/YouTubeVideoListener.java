/*
 * Drives a player for the detail activity. It loads videoId from position 0 when e is called,
 * which is logged as onReady, and again when playback ends. Each time it stores the player in
 * activity.playerController.
 */
package app.ui;

import android.util.Log;

import com.selvato.worlditv.MoviesVivaDramaDetailActivity;

public final class YouTubeVideoListener extends j7.a_2 {
    private final MoviesVivaDramaDetailActivity activity;
    private final String videoId;

    public YouTubeVideoListener(MoviesVivaDramaDetailActivity activity,String videoId){
        this.activity=activity;
        this.videoId=videoId;
    }
    @Override
    public void e(i7.e_2 youTubePlayer){
        // Both branches load videoId at 0 and store the player. When activity.resumed is false,
        // the player is also paused straight after loading.
        if(activity.resumed){
            Log.d("MoviesVivaDramaDetailAc", "onReady: in if");
            youTubePlayer.f(videoId, 0);
            activity.playerController=youTubePlayer;

        }else {
            Log.d("MoviesVivaDramaDetailAc", "onReady: in else");
            youTubePlayer.f(videoId, 0);
            activity.playerController=youTubePlayer;
            youTubePlayer.pause();
        }

    }

    @Override
    public void h(i7.e_2 youTubePlayer, i7.d playerState) {
        super.h(youTubePlayer, playerState);
        // The state is matched by its string form, so only the exact texts PLAYING, PAUSED and
        // ENDED pick a branch. Only the ENDED branch reloads the video.
        String state = String.valueOf(playerState);
        Log.d("MoviesVivaDramaDetailAc", "onStateChange: "+state);
        if (state.equals("PLAYING")) {

        }
        else if (state.equals("PAUSED")) {

        }
        else if (state.equals("ENDED")) {
            // restart the video when it ends
            Log.d("MoviesVivaDramaDetailAc", "onStateChange1: "+playerState);
            youTubePlayer.f(videoId, 0);
            activity.playerController=youTubePlayer;
        }
    }

    @Override
    public void m(i7.e_2 youTubePlayer, float value) {
    }

    @Override
    public void r(i7.e_2 youTubePlayer, float value) {
    }
}
