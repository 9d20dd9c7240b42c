/*
 * Each visit to the screen builds a fresh player. onCreate reads the url and name extras and wires
 * the controller and picker buttons. onResume calls startPlayer, which picks an HLS, DASH or
 * progressive source, seeks to the position stored for the name and starts playback. onPause
 * stores the position and drops the player. Player callbacks move the screen between loading,
 * ready and error, and the MediaPlayerControl methods let the controller drive the same player;
 * the pickers and the error dialog share the dialog field.
 */
package com.selvato.worlditv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import java.util.ArrayList;
import java.util.Vector;

import javax.net.ssl.HostnameVerifier;

import app.adapter.AspectRatioAdapter;
import app.adapter.AudioTrackAdapter;
import app.db.RecentSearchDatabase;
import app.model.AspectRatioItem;
import app.ui.AudioTrackItem;
import app.ui.PlayerDialogDismissListener;
import app.ui.PlayerDialogHolder;

/**
 * Plays a movie, an episode or a catch-up programme from the "url" extra and shows the "name" extra. The
 * position is kept under that name when the screen goes, and the next start of the same name resumes there.
 * A failed stream shows a dialog and closes the screen; a stream that played returns RESULT_OK. The other
 * player names the detail screens start are subclasses of this one.
 */
public class ExoMoviesPlayerActivity extends Activity implements h2.g0_2.a_2, MediaController.MediaPlayerControl {
    /**
     * Null from onPause until the next startPlayer, which is why every controller method checks
     * it.
     */
    public h2.l0_2 player;
    public v3.c_2 trackSelector;
    public SurfaceView surfaceView;
    public ProgressBar loadingBar;
    public NonAutoHideMediaController mediaController;
    /** The picker or error dialog on screen; PlayerDialogDismissListener closes it. */
    public Dialog dialog;
    public RecentSearchDatabase recentDb;
    public String url;
    public String name;
    /**
     * Holds the play state asked for through start, pause or startPlayer; isPlaying reports this
     * flag, not what the player is actually doing.
     */
    public boolean playing;
    /**
     * Ranges from 0 to 4, as applyAspectRatio reads it. Because it is a field, it outlasts the
     * player that is rebuilt on each resume.
     */
    public int aspectMode;
    public int selectedTrack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_exo_movies_player);
        url = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("name");
        recentDb = new RecentSearchDatabase(this);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
        ((TextView) findViewById(R.id.movie_name)).setText(name);
        mediaController = new NonAutoHideMediaController(this);
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView(findViewById(R.id.player_root));
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A timeout of 0 keeps the controller on screen until hide is called.
                mediaController.show(0);
            }
        });
        findViewById(R.id.audio_track_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAudioTracks();
            }
        });
        findViewById(R.id.aspect_ratio_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAspectRatios();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause dropping the player, so coming back to the screen always builds a
        // new player and resumes from the stored position.
        startPlayer();
    }

    /** Keeps the position of a stream that played, then lets the player go. */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // A position is stored only in state 3, the state f treats as ready. A stream that
            // never got ready leaves any earlier entry as it was.
            if (player.k() == 3) {
                storePosition(name, String.valueOf(player.getCurrentPosition()),
                        String.valueOf(player.getDuration()));
            }
            player.I();
            // Cleared so the controller methods see no player until startPlayer runs again.
            player = null;
        }
        mediaController.hide();
    }

    /** The media source is picked from the last path segment as XExoPlayerM3UActivity picks it. */
    public void startPlayer() {
        loadingBar.setVisibility(View.VISIBLE);
        // A new track selector is made per start, so showAudioTracks always reads the tracks of
        // the current player.
        trackSelector = new v3.c_2(new v3.a_2.c_2());
        player = h2.i_2.a(this, new h2.g_2(this, 2), trackSelector, new h2.e_2());
        player.K();
        player.O(surfaceView);
        player.w(this);
        v8.t_2.b_2 okHttpBuilder = new v8.t_2.b_2();
        // The verifier comes from hostnameVerifier(), so a subclass can change it by overriding
        // that method alone.
        okHttpBuilder.j = hostnameVerifier();
        y3.p_2 dataSource = new y3.p_2(this, new y3.m(), new n2.b_2(new v8.t_2(okHttpBuilder), "Kelvadro"));
        f3.a_2 mediaSource;
        // String.valueOf turns a URL with no path segment into "null", which falls to the
        // progressive branch. For example, a path ending in 12.m3u8 gives HLS, live.mpd gives DASH
        // and 7.mkv gives the progressive source. Only all-lower or all-upper spellings match.
        String lastSegmentOfUrl = String.valueOf(Uri.parse(url).getLastPathSegment());
        if (lastSegmentOfUrl.contains("m3u8") || lastSegmentOfUrl.contains("m3u")
                || lastSegmentOfUrl.contains("M3U8") || lastSegmentOfUrl.contains("M3U")) {
            HlsMediaSource.Factory mediaSourceFactory = new HlsMediaSource.Factory(dataSource);
            mediaSourceFactory.a(new k3.c_2());
            mediaSource = mediaSourceFactory.createMediaSource(Uri.parse(url));
        } else if (lastSegmentOfUrl.contains("mpd") || lastSegmentOfUrl.contains("MPD")) {
            mediaSource = new DashMediaSource.Factory(dataSource).createMediaSource(Uri.parse(url));
        } else {
            mediaSource = new f3.s_2(Uri.parse(url), dataSource, new o2.e_2(), new y3.s_2(), 1024 * 1024);
        }
        player.H(mediaSource, true, true);
        // The stored value is a millisecond string, so "90000" resumes at 1:30. The seek follows
        // the prepare call on the same player.
        String storedTime = storedPosition(name);
        if (storedTime != null) {
            player.seekTo(Long.parseLong(storedTime));
        }
        playing = true;
        player.c(true);
    }

    /** The stored position of this name in ms, or null when none is stored. */
    public String storedPosition(String name) {
        // Positions are keyed only by name, so two streams with the same name share one stored
        // position.
        return recentDb.getRecentNames().contains(name) ? recentDb.getRecentTime(name) : null;
    }

    public void storePosition(String name, String time, String totalTime) {
        // An update rewrites only the time; the total time is recorded once, on the first insert.
        if (recentDb.getRecentNames().contains(name)) {
            recentDb.updateRecentTime(name, time);
        } else {
            recentDb.insertRecent(name, time, totalTime);
        }
    }

    public HostnameVerifier hostnameVerifier() {
        return new ExoMoviesPlayerActivity$TrustAllHostnameVerifier();
    }

    /** The close button of the audio-track and aspect-ratio pickers. */
    public View.OnClickListener closeListener(Dialog picker, boolean aspectRatio) {
        return new ExoMoviesPlayerActivity$SafeDismissListener(picker);
    }

    /** Lists the audio tracks of the stream; the chosen row is marked. */
    public void showAudioTracks() {
        ArrayList<AudioTrackItem> audioTracks = new ArrayList<>();
        // Before tracks are known, the selector's info can be null, and the picker then opens with
        // no rows.
        v3.e_2.a_2 trackInfo = trackSelector == null ? null : trackSelector.c;
        if (player != null && trackInfo != null) {
            for (int renderer = 0; renderer < trackInfo.a; renderer++) {
                f3.z_2 groupArray = trackInfo.c[renderer];
                // Only renderers for which y returns 1 add rows; for any other renderer the group
                // loop ends at once.
                for (int i = 0; player.y(renderer) == 1 && i < groupArray.e; i++) {
                    for (int track = 0; track < groupArray.f[i].e; track++) {
                        // Adds one row per track of every group, so a list position is a flat
                        // index across renderers and groups, not a group index.
                        AudioTrackItem item = new AudioTrackItem(i, groupArray, renderer, groupArray.f[i].f[track].E);
                        item.selectedIndex = selectedTrack;
                        audioTracks.add(item);
                    }
                }
            }
        }
        showPicker(new AudioTrackAdapter(this, audioTracks), false, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedTrack = position;
                dialog.dismiss();
            }
        });
    }

    public void showAspectRatios() {
        Vector<AspectRatioItem> modes = new Vector<>();
        // Builds five rows, one per mode 0 to 4, and tells each the current mode so it can mark
        // itself.
        for (int mode = 0; mode < 5; mode++) {
            AspectRatioItem item = new AspectRatioItem();
            item.mode = mode;
            item.selectedIndex = aspectMode;
            modes.add(item);
        }
        showPicker(new AspectRatioAdapter(modes, this), true, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                aspectMode = position;
                // The mode is applied at once, then the picker closes through the shared dialog
                // field.
                applyAspectRatio();
                dialog.dismiss();
            }
        });
    }

    public void showPicker(ListAdapter adapter, boolean aspectRatio, AdapterView.OnItemClickListener onPick) {
        // Overwrites the shared field, so the item handlers dismiss this newest dialog.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_player_picker);
        ListView pickerList = (ListView) dialog.findViewById(R.id.picker_list);
        pickerList.setAdapter(adapter);
        pickerList.setOnItemClickListener(onPick);
        dialog.findViewById(R.id.picker_close).setOnClickListener(closeListener(dialog, aspectRatio));
        dialog.show();
    }

    /** Sizes the picture in the screen: 0 fit, 1 fixed width, 2 fixed height, 3 fill, 4 zoom. */
    public void applyAspectRatio() {
        View root = findViewById(R.id.player_root);
        h2.x format = player == null ? null : player.o;
        int width = root.getWidth();
        int height = root.getHeight();
        // Nothing changes until a format exists and the root has been laid out; f calls this again
        // when the stream is ready.
        if (format == null || width == 0 || height == 0) {
            return;
        }
        // Example in a 1920x1080 root. A 2.35 ratio is wider, so modes 0 and 1 give 1920x817 and
        // modes 2 and 4 give 2538x1080. A 1.33 ratio is not wider, so modes 0 and 2 give 1440x1080
        // and modes 1 and 4 give 1920x1440. Mode 3 keeps 1920x1080.
        float videoRatio = (float) format.r / format.s;
        boolean wider = videoRatio > (float) width / height;
        if (aspectMode == 1 || (aspectMode == 0 && wider) || (aspectMode == 4 && !wider)) {
            height = (int) (width / videoRatio);
        } else if (aspectMode != 3) {
            width = (int) (height * videoRatio);
        }
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    public void showError() {
        // Overrides any RESULT_OK set when the stream was ready, since the last result set before
        // finish is the one returned.
        setResult(RESULT_CANCELED);
        loadingBar.setVisibility(View.GONE);
        AlertDialog errorDialog = new AlertDialog.Builder(this).create();
        errorDialog.setTitle(name);
        errorDialog.setMessage("Cannot Play at this time. please try later.");
        errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                new PlayerDialogDismissListener(new PlayerDialogHolder(this)));
        // The screen ends whichever way the dialog closes, by OK or by back.
        errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog = errorDialog;
        errorDialog.show();
    }

    // Player events: ready hides the loading bar and shows the controls, an error ends in showError.
    @Override
    public void f(boolean playWhenReady, int playbackState) {
        // f may report state 3 more than once, and each time the bar, result, layout and
        // controller are set again.
        if (playbackState == 3) {
            loadingBar.setVisibility(View.GONE);
            setResult(RESULT_OK);
            applyAspectRatio();
            mediaController.show(0);
        }
    }

    @Override
    public void k(h2.h_2 error) {
        // Any player error ends in the error dialog and then finish.
        showError();
    }

    @Override public void A(boolean isLoading) { }
    @Override public void C(h2.m0_2 timeline, int reason) { }
    @Override public void d() { }
    @Override public void j(boolean shuffleModeEnabled) { }
    @Override public void l(int reason) { }
    @Override public void p(int repeatMode) { }
    @Override public void r(f3.z_2 trackGroups, v3.i_2 trackSelections) { }
    @Override public void x(h2.e0_2 playbackParameters) { }

    // The media controller's pause/resume, seek and progress act on the player.
    @Override
    public void start() {
        playing = true;
        if (player != null) player.c(true);
    }

    @Override
    public void pause() {
        playing = false;
        if (player != null) player.c(false);
    }

    @Override
    public int getDuration() {
        // A negative duration is reported as 0, so the controller never shows a negative length.
        return player == null || player.getDuration() < 0 ? 0 : (int) player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    @Override
    public void seekTo(int position) {
        if (player != null) player.seekTo(position);
    }

    @Override
    public boolean isPlaying() {
        return player != null && playing;
    }

    /**
     * No buffer share is reported, so the controller shows none.
     */
    @Override public int getBufferPercentage() { return 0; }
    @Override public boolean canPause() { return true; }
    @Override public boolean canSeekBackward() { return true; }
    @Override public boolean canSeekForward() { return true; }
    @Override public int getAudioSessionId() { return 0; }
}
