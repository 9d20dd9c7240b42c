/*
 * Handles the update check response. A body of [] only shows a toast. Any other body is read as
 * JSON and its file URL is stored on SettingActivity. A dialog with Update and Cancel buttons is
 * then built, kept in updateDialog and shown.
 */
package app.ui;

import android.widget.Toast;

import com.selvato.worlditv.R;
import com.selvato.worlditv.SettingActivity;
import com.selvato.worlditv.StoragePermissionListener;

import org.json.JSONObject;

/**
 * The update pane's answer: [] means this version is the latest; otherwise {"file": url} is
 * offered in a dialog whose "Update" downloads it (StoragePermissionListener).
 */
public final class UpdateCheckListener implements d1.q_2.b_2 {
    public final SettingActivity activity;

    public UpdateCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        String str = (String) obj;
        // Trimming lets a [] with surrounding whitespace or a trailing newline still count as up
        // to date.
        if (str.trim().equals("[]")) {
            Toast.makeText(activity, "You have the latest version.", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // A body that is not JSON, or has no file key, throws here before downloadUrl is set,
            // so no dialog appears.
            activity.downloadUrl = new JSONObject(str).getString("file");
            androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(activity, R.style.MyAlertDialogStyle);
            builder.a.f = "Update is available to download. Download the latest version you will get the latest features, improvements and bug fixes.\n";
            builder.a.k = false;
            builder.b("Update", new StoragePermissionListener(this));
            builder.a.i = "Cancel";
            builder.a.j = new CancelDialogClickListener();
            activity.updateDialog = builder.a();
            activity.updateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
