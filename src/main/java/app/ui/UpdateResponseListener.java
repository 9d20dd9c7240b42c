/*
 * When the trimmed response is anything but "[]", parses it as a JSON object, stores its "file"
 * value in apkUrlPrimary and shows an update dialog, kept in loadingDialog. The Update button gets
 * a StoragePermissionRetryListener and Cancel gets an UpdateCancelClickListener, both built with
 * this listener.
 */
package app.ui;

import android.os.Build;

import androidx.appcompat.app.AlertController;

import com.selvato.worlditv.R;
import com.selvato.worlditv.SplashActivity;
import com.selvato.worlditv.StoragePermissionRetryListener;

import org.json.JSONObject;

public final class UpdateResponseListener implements d1.q_2.b_2 {
    public final SplashActivity activity;

    public UpdateResponseListener(SplashActivity splashActivity) { this.activity = splashActivity; }

    @Override
    public final void a(Object obj) {
        JSONObject jSONObject;
        String str = (String) obj;
        // " [] " with surrounding spaces also counts as no update; any other text goes to the JSON
        // parser.
        if (!str.trim().equals("[]")) {
            try {
                // destroyed is set before parsing, so it stays true even when the response is not
                // valid JSON or lacks "file" and no dialog appears.
                this.activity.destroyed = true;
                jSONObject = new JSONObject(str);
                this.activity.apkUrlPrimary = jSONObject.getString("file");
                // On SDK 23 and later the builder uses MyAlertDialogStyle; older versions get the
                // default theme.
                androidx.appcompat.app.b_2.a_2 builder = Build.VERSION.SDK_INT >= 23 ? new androidx.appcompat.app.b_2.a_2(this.activity, R.style.MyAlertDialogStyle) : new androidx.appcompat.app.b_2.a_2(this.activity);
                AlertController.b_2 params = builder.a;
                params.f = "Update is available to download. Download the latest version you will get the latest features, improvements and bug fixes.\n";
                params.k = false;
                builder.b("Update", new StoragePermissionRetryListener(this));
                UpdateCancelClickListener dialogListener = new UpdateCancelClickListener(this);
                AlertController.b_2 cancelParams = builder.a;
                cancelParams.i = "Cancel";
                cancelParams.j = dialogListener;
                this.activity.loadingDialog = builder.a();
                try {
                    this.activity.loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
