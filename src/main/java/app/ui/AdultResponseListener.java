/*
 * Rebuilds AdultActivity's adultItems from a JSON array response string, then refreshes the screen
 * from that list. It passes the list to ChannelCache.replacePendingChannels, focuses adultList,
 * writes the position label, installs a new ChannelAdapter on adultGrid and shows the first item.
 * All the state it reads or writes belongs to the activity given to the constructor. An exception
 * outside the label step is printed and skips every later step.
 */
package app.ui;

import android.app.UiModeManager;
import android.widget.TextView;

import app.adapter.ChannelAdapter;
import app.model.ChannelItem;

import com.selvato.worlditv.AdultActivity;
import com.selvato.worlditv.HomeActivity;
import com.selvato.worlditv.R;

import org.json.JSONArray;

public final class AdultResponseListener implements d1.q_2.b_2 {
    public final AdultActivity activity;

    public AdultResponseListener(AdultActivity adultActivity) { this.activity = adultActivity; }

    @Override
    public final void a(Object obj) {
        String str = (String) obj;
        try {
            // The list is cleared before parsing, so a malformed response leaves it empty. If one
            // element fails in ChannelItem.fromJson, the elements before it stay and everything
            // after the loop is skipped.
            this.activity.adultItems.clear();
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                this.activity.adultItems.add(ChannelItem.fromJson(jSONArray.getJSONObject(i)));
            }
            ChannelCache.replacePendingChannels(this.activity.adultItems);
            this.activity.adultList.setSelection(1);
            this.activity.adultList.requestFocus();
            try {
                this.activity.currentPosition = 1;
                this.activity.totalCount = this.activity.adultItems.size();
                // The label is written only when countText exists; with 25 items it reads "(1 /
                // 25)". A failure here is caught on its own, so the adapter and first item are
                // still set up.
                if (this.activity.countText != null) {
                    TextView countText = this.activity.countText;
                    StringBuilder sb = new StringBuilder();
                    sb.append("(");
                    sb.append(this.activity.currentPosition);
                    sb.append(" / ");
                    sb.append(this.activity.totalCount);
                    sb.append(")");
                    countText.setText(sb.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // HomeActivity.isTvMode, given the UI mode service and screen density, picks the row
            // layout: text_item_androidtv in TV mode, text_item7 otherwise.
            if (HomeActivity.isTvMode((UiModeManager) this.activity.getSystemService("uimode"), this.activity.displayMetrics.densityDpi)) {
                this.activity.adultAdapter = new ChannelAdapter(this.activity, R.layout.text_item_androidtv, this.activity.adultItems);
            } else {
                this.activity.adultAdapter = new ChannelAdapter(this.activity, R.layout.text_item7, this.activity.adultItems);
            }
            this.activity.adultAdapter.notifyDataSetChanged();
            this.activity.adultGrid.setAdapter(this.activity.adultAdapter);
            // The first item is shown only for a non-empty list; selectedPosition is the
            // zero-based index of that item, while the label counts from 1.
            if (this.activity.adultItems != null && !this.activity.adultItems.isEmpty()) {
                this.activity.selectedPosition = 0;
                this.activity.showItem(this.activity.adultItems.get(0));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
