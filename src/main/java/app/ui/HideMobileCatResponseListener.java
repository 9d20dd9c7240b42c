/*
 * Parses a JSON array response, replaces the activity's vodCategories with each element's
 * category_name, then calls HideMobileCatActivity.loadSeriesCategories. An element without
 * category_name throws: the loop stops, the names read so far remain, and loadSeriesCategories is
 * skipped.
 */
package app.ui;

import com.selvato.worlditv.HideMobileCatActivity;

import org.json.JSONArray;

public final class HideMobileCatResponseListener implements d1.q_2.b_2 {
    public final HideMobileCatActivity activity;

    public HideMobileCatResponseListener(HideMobileCatActivity hideMobileCatActivity) {
        this.activity = hideMobileCatActivity;
    }

    @Override
    public final void a(Object obj) {
        String str = (String) obj;
        try {
            this.activity.vodCategories.clear();
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                this.activity.vodCategories.add(jSONArray.getJSONObject(i).getString("category_name"));
            }
            HideMobileCatActivity.loadSeriesCategories(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
