/*
 * Success callback of the category request. The response must be a JSON array string, and its
 * entries are copied into the activity's list before the activity rebinds its lists.
 */
package app.ui;

import com.selvato.worlditv.HideCatActivity;

import org.json.JSONArray;

/**
 * Replaces seriesCategories with each category_name from the JSON array, then binds the three
 * lists.
 */
public final class HideCatCategoriesListener implements d1.q_2.b_2 {
    public final HideCatActivity activity;

    public HideCatCategoriesListener(HideCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object response) {
        try {
            // The list is cleared before parsing, so a malformed response leaves it empty or
            // partly filled, and the exception skips bindAdapters.
            activity.seriesCategories.clear();
            JSONArray categories = new JSONArray((String) response);
            for (int i = 0; i < categories.length(); i++) {
                activity.seriesCategories.add(categories.getJSONObject(i).getString("category_name"));
            }
            HideCatActivity.bindAdapters(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
