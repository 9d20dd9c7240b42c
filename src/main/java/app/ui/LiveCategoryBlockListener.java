package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvato.worlditv.HideMobileCatActivity;
import com.selvato.worlditv.R;

import app.db.CategoryDatabase2;

/**
 * Toggles a live category between blocked and allowed when its row is tapped. The icon's content
 * description holds the current state.
 */
public final class LiveCategoryBlockListener implements AdapterView.OnItemClickListener {
   public final CategoryDatabase2 store;
   public final HideMobileCatActivity activity;

   public LiveCategoryBlockListener(HideMobileCatActivity activity, CategoryDatabase2 store) {
      this.activity = activity;
      this.store = store;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      try {
         ImageView icon = (ImageView)view.findViewById(R.id.cat_img);
         TextView label = (TextView)view.findViewById(R.id.cat_name);
         String state;
         // "allowit" means allowed, so this tap blocks. Any other description unblocks. A row with
         // no description throws here, and the tap does nothing.
         if (icon.getContentDescription().equals("allowit")) {
            state = "lockit";
            Toast toast = Toast.makeText(this.activity, label.getText().toString() + " category is blocked.", 0);
            toast.show();
            String prefix = AppConfig.loginPassword2;
            CategoryDatabase2 database = this.store;
            // The key is AppConfig.loginPassword2 plus the label text, in "catptable". Insert and
            // delete must build it the same way.
            String key = prefix + label.getText().toString();
            database.insertEntry(key, "catptable");
            icon.setBackgroundResource(R.drawable.lock_pic);
         } else {
            state = "allowit";
            Toast toast = Toast.makeText(this.activity, label.getText().toString() + " category is unblocked.", 0);
            toast.show();
            String prefix = AppConfig.loginPassword2;
            CategoryDatabase2 database = this.store;
            String key = prefix + label.getText().toString();
            database.deleteEntry(key, "catptable");
            icon.setBackgroundResource(R.drawable.allow_pic);
         }

         // Set last, so the next tap reads the new state.
         icon.setContentDescription(state);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
