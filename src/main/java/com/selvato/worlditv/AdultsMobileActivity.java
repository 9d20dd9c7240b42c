package com.selvato.worlditv;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Vector;

import app.adapter.MediaAdapter;
import app.model.ChannelItem;
import app.ui.AdultsMobileRequest;
import app.ui.AdultsMobileResponseListener;
import app.ui.AdultsPlayerListener;
import app.ui.AdultsResponseListener;
import app.ui.AppConfig;
import app.ui.ExoMobileTrackLoader;
import app.ui.LogVolleyErrorListener;

/**
 * The phone live screen limited to the adult category, opened from Settings after the PIN. Its
 * channels are the parent's PlayVector, so the list, favourites, search and channel keys work as
 * in ExoMobileChannelsActivity.
 */
public class AdultsMobileActivity extends ExoMobileChannelsActivity {
    public Vector<ChannelItem> items = PlayVector;
    public MediaAdapter adapter;
    public int selectedIndex;
    public String resolution;
    public TextView resolutionView;
    public View loadingView;
    public Runnable retryRunnable = runnable;

    /**
     * Called by onCreate once the views are found. AdultsResponseListener keeps the first category
     * named "adult" and loads its streams.
     */
    @Override
    public void loadLiveCategories() {
        resolutionView = videoResolution;
        loadingView = Channel_Info_Layout;
        requestParams = new HashMap<>();
        requestParams.put("username", AppConfig.username);
        requestParams.put("password", AppConfig.password);
        requestParams.put("action", "get_live_categories");
        send(this, new AdultsResponseListener(this));
    }

    public static void loadLiveStreams(AdultsMobileActivity activity) {
        send(activity, new AdultsMobileResponseListener(activity));
    }

    private static void send(AdultsMobileActivity activity, d1.q_2.b_2 listener) {
        d1.o_2 request = new AdultsMobileRequest(activity, AppConfig.loginPassword2 + AppConfig.playerApiPathAlt,
                listener, new LogVolleyErrorListener());
        request.o = new d1.f_2(10000, 1);
        request.m = false;
        e1.m.a(activity).a(request);
    }

    /**
     * Plays as the parent does, on a player that reports to AdultsPlayerListener; the list and the
     * channel keys go on from selectedIndex.
     */
    public void playItem(ChannelItem item) {
        mediaAdapter = adapter;
        touch_position = selectedIndex;
        if (player == null) {
            trackSelector = new v3.c_2(new v3.a_2.c_2());
            player = h2.i_2.a(this, new h2.g_2(this, 2), trackSelector, new h2.e_2());
            player.K();
            player.O(mVideoSurface);
            player.w(new AdultsPlayerListener(this));
            player.F(new ExoMobileTrackLoader(this));
        }
        playChannel(item);
    }
}
