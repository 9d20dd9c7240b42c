package app.ui;

import android.content.Intent;
import android.util.Log;

import com.selvato.worlditv.HomeActivity;
import com.selvato.worlditv.SplashActivity;

import model.HistoryGroupItem;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SplashResponseListener3 implements d1.q_2.b_2 {
   public final SplashActivity activity;

   public SplashResponseListener3(SplashActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void a(Object response) {
      String body = (String)response;
      try {
         JSONArray array = new JSONArray(body);

         // Each element is handed to HistoryGroupItem.parse, and the logged count is read
         // afterwards.
         for(int i = 0; i < array.length(); ++i) {
            JSONObject item = array.getJSONObject(i);
            HistoryGroupItem.parse(item);
         }

         StringBuilder message = new StringBuilder();
         message.append("onResponse: ");
         message.append(HistoryGroupItem.items.size());
         Log.d("SplashActivity", message.toString());
         // Nothing opens once the splash is gone, or while an update offer waits.
         if (this.activity.destroyed) return;
         // Navigation runs only after the whole array has parsed. A body that is not an array, or
         // a failing element, shows the login layout without navigating.
         this.activity.showLoginLayout();
         Intent intent = new Intent(this.activity, HomeActivity.class);
         this.activity.startActivity(intent);
         // Finishing drops the splash screen from the back stack, so Back does not return to it.
         this.activity.finish();
      } catch (Exception e) {
         e.printStackTrace();
         this.activity.showLoginLayout();
      }

   }
}
