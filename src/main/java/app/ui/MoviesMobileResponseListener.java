package app.ui;

import com.selvato.worlditv.MoviesMobileActivity;

import app.adapter.LockedCategoryAdapter;
import app.db.CategoryDatabase2;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;

import app.model.CategoryItem;

public final class MoviesMobileResponseListener implements d1.q_2.b_2 {

    public final MoviesMobileActivity activity;

    public MoviesMobileResponseListener(MoviesMobileActivity moviesMobileActivity) {
        this.activity = moviesMobileActivity;
    }

    @Override
    public final void a(Object obj) {
        String response = (String) obj;
        try {
            // Skips categories whose key, loginPassword2 followed by the name, is listed in the
            // "movieptable" table.
            Vector categories = new CategoryDatabase2(this.activity).getCategories("movieptable");
            JSONArray jSONArray = new JSONArray(response);
            for (int i = 0; i < jSONArray.length(); i++) {
                CategoryItem streamItem = CategoryItem.fromJson(jSONArray.getJSONObject(i));
                if (!categories.contains(AppConfig.loginPassword2 + streamItem.categoryName)) {
                    // Streams are appended without clearing ChannelCache.historyChannels first, so a repeated
                    // response adds the same streams again.
                    ChannelCache.historyChannels.add(streamItem);
                }
            }
            this.activity.categoryList.setAdapter(new LockedCategoryAdapter(this.activity, ChannelCache.getHistoryChannelNames(), 1));
            this.activity.categoryList.requestFocus();
            this.activity.categoryList.setSelection(2);
            // Requests the streams for the category of the first entry in ChannelCache.historyChannels. If that
            // list is empty, get(0) throws, and the follow-up request is skipped and only logged.
            this.activity.requestParams = new HashMap<>();
            this.activity.requestParams.clear();
            this.activity.requestParams.put("username", AppConfig.username);
            this.activity.requestParams.put("password", AppConfig.password);
            this.activity.requestParams.put("action", "get_vod_streams");
            this.activity.requestParams.put("category_id", ChannelCache.historyChannels.get(0).categoryId);
            MoviesMobileActivity.requestMovies(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
