/*
 * Handles the movie category response for MoviesOneActivity. It parses the JSON array into
 * CategoryItem objects, drops those listed as hidden in the movieptable table, and appends the
 * rest to ChannelCache.historyChannels. It then fills categoryList with their names, using a
 * different adapter in TV mode, and builds a get_vod_streams request for the first kept category
 * before calling loadVodCategories.
 */
package app.ui;

import com.selvato.worlditv.HomeActivity;
import com.selvato.worlditv.MoviesOneActivity;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;

import app.adapter.LockedCategoryAdapter;
import app.adapter.SimpleTextAdapter;
import app.db.CategoryDatabase2;
import app.model.CategoryItem;

public final class MoviesLoadCallback implements d1.q_2.b_2 {
	public final MoviesOneActivity activity;

	public MoviesLoadCallback(MoviesOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(Object result) {
		String response_msg = (String) result;
		try {
			CategoryDatabase2 movieDatabase2 = new CategoryDatabase2(this.activity);
			Vector hiddenCategories = movieDatabase2.getCategories("movieptable");
			JSONArray movies00 = new JSONArray(response_msg);

			for (int i = 0; i < movies00.length(); ++i) {
				CategoryItem movie0 = CategoryItem.fromJson(movies00.getJSONObject(i));

				// Hidden entries are looked up as AppConfig.loginPassword2 joined directly to the
				// title, so an entry is kept only when that joined key is absent from the table.
				String movieId = AppConfig.loginPassword2 + movie0.title;
				if (!hiddenCategories.contains(movieId)) {
					// ChannelCache.historyChannels is appended to here and is not cleared first.
					ChannelCache.historyChannels.add(movie0);
				}
			}

			// TV mode is decided from the activity's UiModeManager and screen density. TV gets
			// SimpleTextAdapter and other devices get LockedCategoryAdapter, both fed the same
			// name list.
			if (HomeActivity.isTvMode(this.activity.uiModeManager,
					this.activity.displayMetrics.densityDpi)) {
				this.activity.categoryList.setAdapter(
						new SimpleTextAdapter(this.activity, ChannelCache.getHistoryChannelNames(), 1));
			} else {
				this.activity.categoryList.setAdapter(
						new LockedCategoryAdapter(this.activity, ChannelCache.getHistoryChannelNames(), 2));
			}

			this.activity.categoryList.requestFocus();
			this.activity.categoryList.setSelection(2);
			// The header text and category_id below both come from the first kept entry in
			// ChannelCache.historyChannels.
			this.activity.channelsCategoryText.setText("" + ChannelCache.historyChannels.get(0).title);
			// If the array was empty or every entry was hidden, get(0) above has already thrown.
			// The catch block then prints it, so no parameters are built and loadVodCategories is
			// not reached.
			this.activity.requestParams = new HashMap<>();
			this.activity.requestParams.clear();
			this.activity.requestParams.put("username", AppConfig.username);
			this.activity.requestParams.put("password", AppConfig.password);
			this.activity.requestParams.put("action", "get_vod_streams");
			this.activity.requestParams.put("category_id", ChannelCache.historyChannels.get(0).categoryId);
			// requestParams is fully rebuilt before this call, with the username, the password,
			// the action and the first kept category's categoryId.
			MoviesOneActivity.loadVodCategories(this.activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
