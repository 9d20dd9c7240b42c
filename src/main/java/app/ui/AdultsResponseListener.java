/*
 * Handles a category-list response for the adults screen by parsing the response string as a JSON
 * array and looking for an adults category. When one is found, it fills the activity's
 * requestParams with the AppConfig credentials, the action get_live_streams and that category's
 * id, then calls AdultsMobileActivity.loadLiveStreams. If no category matches, the activity is
 * left untouched. Parse or field errors are printed and dropped.
 */
package app.ui;

import android.util.Log;

import app.model.CategoryItem;

import com.selvato.worlditv.AdultsMobileActivity;

import java.util.HashMap;

import org.json.JSONArray;

public final class AdultsResponseListener implements d1.q_2.b_2 {
    public final AdultsMobileActivity activity;

    @Override
    public final void a(Object response) {
        String listResult = null;
        String response2 = (String) response;
        try {
            JSONArray jSONArray = new JSONArray(response2);
            for (int i = 0; i < jSONArray.length(); i++) {
                CategoryItem categoryItem = CategoryItem.fromJson(jSONArray.getJSONObject(i));
                Log.d("AdultsMobileActivity", "onResponse: " + categoryItem.categoryName);
                String catName = categoryItem.categoryName.toLowerCase();
                // Names are lower-cased first, so "Adult TV" becomes "adult tv" and matches. The
                // loop stops at the first match, so later adult categories are ignored.
                if (catName.contains("adults") || catName.contains("adult")) {
                    listResult = categoryItem.categoryId;
                    break;
                }
            }
            // A null or empty category id means no request is set up.
            if (listResult != null && !listResult.isEmpty()) {
                // A fresh map replaces the earlier one before the four keys go in, so keys from a
                // previous request never carry over.
                this.activity.requestParams = new HashMap();
                this.activity.requestParams.clear();
                this.activity.requestParams.put("username", AppConfig.username);
                this.activity.requestParams.put("password", AppConfig.password);
                this.activity.requestParams.put("action", "get_live_streams");
                this.activity.requestParams.put("category_id", listResult);
                AdultsMobileActivity.loadLiveStreams(this.activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdultsResponseListener(AdultsMobileActivity activity) {
        this.activity = activity;
    }
}
