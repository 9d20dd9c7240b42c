package com.selvato.worlditv;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;

import app.adapter.ChannelAdapter;
import app.model.CategoryItem;
import app.model.ChannelItem;
import app.ui.AdultErrorListener;
import app.ui.AdultPlayerListener;
import app.ui.AdultPostRequest;
import app.ui.AdultResponseListener;
import app.ui.AdultsRequest;
import app.ui.AppConfig;
import app.ui.M3uPlayerEventListener;

/**
 * The TV and tablet live screen limited to the adult category, opened from Settings after the PIN.
 * Its channels are the parent's channels, so the list, favourites, search and channel keys work as
 * in XExoPlayerM3UActivity.
 */
public class AdultActivity extends XExoPlayerM3UActivity {
    public Vector<ChannelItem> adultItems = channels;
    public ListView adultList;
    public AbsListView adultGrid;
    public ChannelAdapter adultAdapter;
    public TextView countText;
    public int currentPosition, totalCount, selectedPosition;
    public View loadingView;

    /**
     * Called by onCreate once the views are found. Lists the streams of the first category whose
     * name contains "adult"; with none, the list stays empty.
     */
    @Override
    public void loadCategories() {
        adultList = channelList;
        adultGrid = channelList;
        countText = channelsCountText;
        loadingView = videoViewLayout;
        requestParams = new HashMap<>();
        requestParams.put("username", AppConfig.username);
        requestParams.put("password", AppConfig.password);
        requestParams.put("action", "get_live_categories");
        send(new AdultsRequest(this, AppConfig.loginPassword2 + AppConfig.playerApiPathAlt, new d1.q_2.b_2() {
            @Override
            public void a(Object response) {
                try {
                    JSONArray array = new JSONArray((String) response);
                    for (int i = 0; i < array.length(); i++) {
                        CategoryItem category = CategoryItem.fromJson(array.getJSONObject(i));
                        if (category.name.toLowerCase().contains("adult")) {
                            channelsCategory.setText(category.name);
                            requestParams.put("action", "get_live_streams");
                            requestParams.put("category_id", category.categoryId);
                            send(new AdultPostRequest(AdultActivity.this, AppConfig.loginPassword2 + AppConfig.playerApiPathAlt,
                                    new AdultResponseListener(AdultActivity.this), new AdultErrorListener(AdultActivity.this)));
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new AdultErrorListener(this)));
    }

    private void send(d1.o_2 request) {
        request.o = new d1.f_2(10000, 1);
        request.m = false;
        e1.m.a(this).a(request);
    }

    /**
     * Plays as the parent does, on a player that reports to AdultPlayerListener; the list and the
     * channel keys go on from selectedPosition.
     */
    public void showItem(ChannelItem item) {
        channelAdapter = adultAdapter;
        currentIndex = selectedPosition;
        totalChannelCount = totalCount;
        if (player == null) {
            trackSelector = new v3.c_2(new v3.a_2.c_2());
            player = h2.i_2.a(this, new h2.g_2(this, 2), trackSelector, new h2.e_2());
            player.K();
            player.O(surfaceView);
            player.w(new AdultPlayerListener(this));
            player.F(new M3uPlayerEventListener(this));
        }
        playChannel(item);
    }
}
