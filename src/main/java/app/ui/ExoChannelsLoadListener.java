/*
 * Success callback that rebuilds ExoMobileChannelsActivity.PlayVector from a JSON array of
 * ChannelItems. It passes the vector to ChannelCache.replacePendingChannels, then refreshes the
 * adapter and scrolls the list back to the first row.
 */
package app.ui;

import com.selvato.worlditv.ExoMobileChannelsActivity;

import app.model.ChannelItem;
import org.json.JSONArray;

public final class ExoChannelsLoadListener implements d1.q_2.b_2 {
   public final ExoMobileChannelsActivity activity;

   public ExoChannelsLoadListener(ExoMobileChannelsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void a(Object response) {
      String json = (String)response;

      try {
         // Clearing comes first, so a parse failure midway leaves only the items read so far. The
         // catch still notifies the adapter, so the list shows that partial or empty content.
         this.activity.PlayVector.clear();
         JSONArray array = new JSONArray(json);

         for(int i = 0; i < array.length(); ++i) {
            this.activity.PlayVector.add(ChannelItem.fromJson(array.getJSONObject(i)));
         }

         ChannelCache.replacePendingChannels(this.activity.PlayVector);
         this.activity.mediaAdapter.notifyDataSetChanged();
         this.activity.listView.invalidate();
         this.activity.listView.setSelection(0);
      } catch (Exception e) {
         e.printStackTrace();
         this.activity.mediaAdapter.notifyDataSetChanged();
      }
   }
}
