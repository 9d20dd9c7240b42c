/*
 * Loads the live groups through two chained POST requests that share one params map. The
 * get_live_categories reply adds each category that is not hidden to ChannelCache.favouriteGroups
 * and then sends get_live_streams. That second reply adds each stream to every group with the same
 * category id and indexes it by name. a() tells the two replies apart by the action currently
 * stored in params, so only one request may be in flight at a time. A failure at any step is
 * printed and ends the chain.
 */
package com.selvato.worlditv.LiveTv;

import com.selvato.worlditv.HomeActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;

import app.adapter.CategoryAdapter;
import app.db.CategoryDatabase2;
import app.model.CategoryItem;
import app.model.ChannelItem;
import app.ui.AppConfig;
import app.ui.ChannelCache;
import app.ui.VolleyErrorListener;

/**
 * Fills the live groups that ATvBoxExoTvPlayerActivity lists (ChannelCache.favouriteGroups, each
 * category with its streams, and ChannelItem.channelsByName) from the player API: the categories
 * not hidden in "catptable", then every live stream. Then it lists them and shows the first group,
 * as onCreate does when they are already loaded.
 */
public final class LiveGroupsLoader implements d1.q_2.b_2 {
    public final ATvBoxExoTvPlayerActivity activity;
    /**
     * Shared by both requests. request() overwrites action before the second send, and y() returns
     * this same map.
     */
    public final HashMap<String, String> params = new HashMap<>();

    public LiveGroupsLoader(ATvBoxExoTvPlayerActivity activity) {
        this.activity = activity;
    }

    public static void load(ATvBoxExoTvPlayerActivity activity) {
        new LiveGroupsLoader(activity).request("get_live_categories");
    }

    private void request(String action) {
        params.put("username", AppConfig.username);
        params.put("password", AppConfig.password);
        params.put("action", action);
        d1.o_2 request = new e1.k_2(1, AppConfig.loginPassword2 + AppConfig.playerApiPathAlt, this, new VolleyErrorListener()) {
            @Override
            public Map<String, String> u() {
                return android.support.v4.media.a_2.g("Content-Type", "application/x-www-form-urlencoded");
            }

            @Override
            public Map<String, String> y() {
                return params;
            }
        };
        request.o = new d1.f_2(10000, 1);
        request.m = false;
        e1.m.a(activity).a(request);
    }

    @Override
    public void a(Object response) {
        try {
            JSONArray array = new JSONArray((String) response);
            // The action still in params identifies which reply this is, because request()
            // replaces it only when the next request starts.
            if (params.get("action").equals("get_live_categories")) {
                // Hidden entries are keyed as AppConfig.loginPassword2 plus the category name.
                Vector<String> hidden = new CategoryDatabase2(activity).getCategories("catptable");
                for (int i = 0; i < array.length(); i++) {
                    CategoryItem category = CategoryItem.fromJson(array.getJSONObject(i));
                    // A category whose key is in the table is skipped, for example the server URL
                    // followed by Sports. Its streams are dropped later because no group matches
                    // their category id.
                    if (!hidden.contains(AppConfig.loginPassword2 + category.name)) {
                        ChannelCache.favouriteGroups.add(category);
                    }
                }
                request("get_live_streams");
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                ChannelItem channel = ChannelItem.fromJson(array.getJSONObject(i));
                // A stream goes into every group whose id matches. A stream whose category is not
                // listed is neither added nor indexed by name.
                for (CategoryItem category : ChannelCache.favouriteGroups) {
                    if (category.categoryId.equals(channel.categoryId)) {
                        category.channels.add(channel);
                        ChannelItem.channelsByName.put(channel.name, channel);
                    }
                }
            }
            boolean tv = HomeActivity.isTvMode(activity.uiModeManager, activity.displayMetrics.densityDpi);
            // Adapter mode is 1 on TV and 0 otherwise, using the same test as HomeActivity.
            activity.categoryList.setAdapter(new CategoryAdapter(activity, ChannelCache.getFavouriteGroupNames(), tv ? 1 : 0));
            activity.refreshFavourites("no");
            activity.loadFirstCategory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
