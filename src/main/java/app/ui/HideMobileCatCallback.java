/*
 * Handles a response text by parsing it as a JSON array and refilling the activity's
 * seriesCategories with each element's category_name, in array order. It then logs the sizes of
 * the live, VOD and series lists and calls bindCategoryLists to show them.
 */
package app.ui;

import android.util.Log;

import com.selvato.worlditv.HideMobileCatActivity;

import org.json.JSONArray;

public final class HideMobileCatCallback implements d1.q_2.b_2 {
	public final HideMobileCatActivity activity;

	public HideMobileCatCallback(HideMobileCatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(Object result) {
		String response_msg = (String) result;
		try {
			// The list is cleared first, so a repeated response replaces it instead of appending.
			// If parsing fails part way, the list keeps only the names read before the failure and
			// bindCategoryLists is not called.
			this.activity.seriesCategories.clear();
			JSONArray categories0 = new JSONArray(response_msg);
			for (int q = 0; q < categories0.length(); ++q) {
				this.activity.seriesCategories.add(
						categories0.getJSONObject(q)
								.getString("category_name"));
			}

			Log.d("HideMobileCatActivity", "onCreate: " + this.activity.liveCategories.size());
			Log.d("HideMobileCatActivity", "onCreate: " + this.activity.vodCategories.size());
			Log.d("HideMobileCatActivity", "onCreate: " + this.activity.seriesCategories.size());

			HideMobileCatActivity.bindCategoryLists(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
