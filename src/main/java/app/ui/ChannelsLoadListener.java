/*
 * Success callback for the category request of XExoPlayerM3UActivity. It shares state through the
 * static ChannelCache.favouriteChannels list, which it appends to without clearing first. It also
 * shares the activity's requestParams map, which it rebuilds before calling
 * XExoPlayerM3UActivity.fetchVodStreams. That call receives only the activity, so the parameters
 * must already be in place.
 */
package app.ui;

import android.widget.ListView;

import com.selvato.worlditv.HomeActivity;
import com.selvato.worlditv.XExoPlayerM3UActivity;

import java.util.HashMap;
import java.util.Vector;

import app.adapter.CategoryAdapter;
import app.db.CategoryDatabase2;
import app.model.CategoryItem;
import org.json.JSONArray;

/**
 * Parses the category list response, keeps the allowed categories in ChannelCache.favouriteChannels, binds
 * the category list, then requests the streams of the first kept category.
 */
public final class ChannelsLoadListener implements d1.q_2.b_2 {
   public final XExoPlayerM3UActivity activity;

   public ChannelsLoadListener(XExoPlayerM3UActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void a(Object response) {
      String json = (String)response;

      try {
         // Hidden entries are read once from "catptable". Each is stored as
         // AppConfig.loginPassword2 followed by the category name, and the test below builds the
         // same key.
         Vector hiddenCategories = (new CategoryDatabase2(this.activity)).getCategories("catptable");
         JSONArray array = new JSONArray(json);

         for(int i = 0; i < array.length(); ++i) {
            CategoryItem category = CategoryItem.fromJson(array.getJSONObject(i));
            // adult categories and the ones the user has hidden are skipped
            if (!category.name.toLowerCase().contains("adults") && !category.name.toLowerCase().contains("adult") && !hiddenCategories.contains(AppConfig.loginPassword2 + category.name)) {
               // Names are lowercased before matching, so "Adult Movies" and "XXX ADULTS" are both
               // dropped.
               ChannelCache.favouriteChannels.add(category);
            }
         }

         ListView list;
         // TV mode passes 1 to CategoryAdapter and other devices pass 0; the list and names are
         // the same either way.
         if (HomeActivity.isTvMode(this.activity.uiModeManager, this.activity.displayMetrics.densityDpi)) {
            list = this.activity.categoryList;
            CategoryAdapter adapter = new CategoryAdapter(this.activity, ChannelCache.getFavouriteChannelNames(), 1);
            list.setAdapter(adapter);
         } else {
            list = this.activity.categoryList;
            CategoryAdapter adapter = new CategoryAdapter(this.activity, ChannelCache.getFavouriteChannelNames(), 0);
            list.setAdapter(adapter);
         }

         this.activity.categoryList.setSelection(1);
         this.activity.categoryList.requestFocus();
         // If no category was kept, get(0) throws. The catch then prints the error, leaving the
         // adapter bound and no stream request sent.
         this.activity.channelsCategory.setText(ChannelCache.favouriteChannels.get(0).name);
         // A fresh map replaces any earlier parameters, so only these four keys reach the stream
         // request. category_id comes from the first kept category.
         this.activity.requestParams = new HashMap<>();
         this.activity.requestParams.clear();
         this.activity.requestParams.put("username", AppConfig.username);
         this.activity.requestParams.put("password", AppConfig.password);
         this.activity.requestParams.put("action", "get_live_streams");
         this.activity.requestParams.put("category_id", ChannelCache.favouriteChannels.get(0).categoryId);
         XExoPlayerM3UActivity.fetchVodStreams(this.activity);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
