package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.selvato.worlditv.ExoMoviesPlayerActivity;
import com.selvato.worlditv.R;
import com.selvato.worlditv.VlcMoviesPlayerActivity;

/**
 * Detail of a film with neither files nor episodes (MoviesSingleActivity): the drama detail's
 * metadata with a play button. A censored film asks for the PIN first (PinConfirmClickListener),
 * and a film of the portal's own source gets its link from the portal first (PlayerLauncher).
 */
public class MovieDetailFragment extends MovieDetailFragment2 {
    /** The film waiting for the PIN. */
    public MediaItem2 pendingMovie;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View play = view.findViewById(R.id.play_movie_button);
        play.setVisibility(View.VISIBLE);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (movie.locked) {
                    pendingMovie = movie;
                    Dialog dialog = new Dialog(getActivity());
                    View lockDialog = getActivity().getLayoutInflater().inflate(R.layout.lock_dialog, null);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(lockDialog);
                    lockDialog.findViewById(R.id.lock_ok_button).setOnClickListener(new PinConfirmClickListener(MovieDetailFragment.this, (EditText) lockDialog.findViewById(R.id.lock_et), dialog));
                    lockDialog.findViewById(R.id.lock_cancel_button).setOnClickListener(new DismissDialogListener(dialog));
                    dialog.show();
                } else if (movie.isCustomSource()) {
                    new Thread(new PlayerLauncher(getActivity(), movie)).start();
                } else {
                    playMovie(movie.channelId, movie.cmd, movie.description, movie.logoUrl, movie.name, 0);
                }
            }
        });
    }

    /** Adds the film to the history, then opens it in the player "appplayer" names (Exo unless set otherwise). */
    public final void playMovie(int movieId, String url, String description, String logo, String name, int f) {
        try {
            if (!cacheHelper.containsMovieInHistory(movieId, AppConfig.signature)) {
                cacheHelper.insertMovieHistory(movie, AppConfig.signature);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean exo = getActivity().getSharedPreferences("playerPreferences", Context.MODE_PRIVATE).getString("appplayer", "vodexoplayer").equals("vodexoplayer");
        Intent intent = new Intent(getActivity(), exo ? ExoMoviesPlayerActivity.class : VlcMoviesPlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("vId", movieId);
        intent.putExtra("description", description);
        intent.putExtra("logo", logo);
        intent.putExtra("name", name);
        intent.putExtra("orgName", name);
        intent.putExtra("vodOrSeries", "vod");
        startActivityForResult(intent, 0);
    }

    /**
     * Asks the portal for the film's link off the UI thread (once more with a new session after a
     * refused token), then plays it, or tells that it cannot be played.
     */
    public final class PlayerLauncher implements Runnable {
        public final Activity activity;
        public final MediaItem2 movie;

        public PlayerLauncher(Activity activity, MediaItem2 movie) {
            this.activity = activity;
            this.movie = movie;
        }

        @Override
        public final void run() {
            String link = "";
            for (int attempt = 0; attempt < 2; attempt++) {
                if (attempt > 0 || PendingStreamHolder.pendingUrl == null) {
                    PendingStreamHolder.pendingUrl = ApiClient.createSession();
                    if (ApiClient.authenticate(PendingStreamHolder.pendingUrl, activity) != 0) {
                        break;
                    }
                }
                // As in StreamOpener: an absolute cmd is asked for by the film's number.
                String cmd = movie.cmd.matches("(https?|rtmp|rtsp)://.*") ? "/media/" + movie.number + ".mpg" : movie.cmd;
                link = ApiClient.createLink(PendingStreamHolder.pendingUrl, cmd, movie.note);
                if (ApiClient.lastStatusCode != 403) {
                    break;
                }
            }
            final String url = link.isEmpty() ? movie.cmd : link;
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The screen was left while the link was looked up.
                    if (getActivity() == null) return;
                    if (ApiClient.lastStatusCode != 0) {
                        AlertDialog dialog = new AlertDialog.Builder(activity).create();
                        dialog.setTitle("Error");
                        dialog.setMessage("Cannot Play at this time. please try later.");
                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "OK", new EmptyDialogClickListener());
                        dialog.setOnDismissListener(new DismissLogListener());
                        dialog.show();
                    } else {
                        playMovie(movie.channelId, url, movie.description, movie.logoUrl, movie.name, 0);
                    }
                }
            });
        }
    }
}
