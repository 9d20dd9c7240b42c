package app.ui;

import app.adapter.SimpleTextAdapter;
import app.db.CategoryDatabase2;
import app.model.CategoryItem;
import com.selvato.worlditv.ExoMobileChannelsActivity;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;

/**
 * Parses the category list, keeps the allowed categories and shows them. It then asks for the live
 * streams of the first entry in ChannelCache.favouriteChannels.
 */
public final class LiveStreamsResponseListener implements d1.q_2.b_2 {
    public final ExoMobileChannelsActivity activity;

    public LiveStreamsResponseListener(final ExoMobileChannelsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void a(final Object o) {
        final String s = (String)o;
        try {
            // Hidden names are stored with AppConfig.loginPassword2 as a prefix, so the check
            // below adds the same prefix.
            final Vector<String> categoryNames = new CategoryDatabase2(this.activity).getCategories("catptable");
            final JSONArray jsonArray = new JSONArray(s);
            for (int n = 0; n < jsonArray.length(); ++n) {
                final CategoryItem category = CategoryItem.fromJson(jsonArray.getJSONObject(n));
                // adult categories and categories hidden by the user are skipped
                if (!category.name.toLowerCase().contains("adults")
                        && !category.name.toLowerCase().contains("adult")
                        && !categoryNames.contains(AppConfig.loginPassword2 + category.name)) {
                    ChannelCache.favouriteChannels.add(category);
                }
            }
            this.activity.categoryListView.setAdapter(new SimpleTextAdapter(this.activity, ChannelCache.getFavouriteChannelNames(), 0));
            this.activity.categoryListView.setSelection(1);
            (this.activity.requestParams = new HashMap<String, String>()).clear();
            this.activity.requestParams.put("username", AppConfig.username);
            this.activity.requestParams.put("password", AppConfig.password);
            this.activity.requestParams.put("action", "get_live_streams");
            // Any entries already in ChannelCache.favouriteChannels count here too. If the list is empty or
            // parsing fails, the catch is reached and no stream request is sent.
            this.activity.requestParams.put("category_id", ChannelCache.favouriteChannels.get(0).id);
            ExoMobileChannelsActivity.loadAllStreams(this.activity);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
