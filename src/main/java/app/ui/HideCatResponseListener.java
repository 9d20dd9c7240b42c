/*
 * Parses a response string holding a JSON array of objects and stores each element's category_name
 * in the activity's cleared vodCategories list, then calls HideCatActivity.loadSeriesCategories.
 * Any error stops parsing and skips that call.
 */
package app.ui;

import com.selvato.worlditv.HideCatActivity;

import org.json.JSONArray;

public final class HideCatResponseListener implements d1.q_2.b_2 {
    public final HideCatActivity activity;

    @Override
    public final void a(Object response) {
        try {
            activity.vodCategories.clear();
            JSONArray categories = new JSONArray((String) response);
            for (int i = 0; i < categories.length(); i++) {
                activity.vodCategories.add(categories.getJSONObject(i).getString("category_name"));
            }
            HideCatActivity.loadSeriesCategories(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HideCatResponseListener(HideCatActivity activity) {
        this.activity = activity;
    }
}
