/*
 * Changes the parental password held by a ParentalControlFragment. Both fields must give false
 * from q0_2.j with "" and from w_2.e, or "Field cannot be empty" is shown. The current text must
 * equal AppConfig.serverPort; on a match, the trimmed new text is saved as "portalpass" in
 * "Preferences" and copied into AppConfig.serverPort.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public final class ParentPasswordClickListener implements View.OnClickListener {
    public final EditText currentPassword;
    public final EditText newPassword;
    public final ParentalControlFragment owner;

    public ParentPasswordClickListener(ParentalControlFragment parentalControlFragment, EditText editText, EditText editText2) {
        this.owner = parentalControlFragment;
        this.currentPassword = editText;
        this.newPassword = editText2;
    }

    @Override
    public final void onClick(View view) {
        Toast makeText;
        if (!androidx.fragment.app.q0_2.j(this.currentPassword, "") && !androidx.fragment.app.w_2.e(this.currentPassword) && !androidx.fragment.app.q0_2.j(this.newPassword, "") && !androidx.fragment.app.w_2.e(this.newPassword)) {
            // The current text is compared untrimmed, while the new one is stored trimmed: saving
            // "1234 " stores "1234", so typing "1234 " as the current password later fails.
            if (!this.currentPassword.getText().toString().equals(AppConfig.serverPort)) {
                makeText = Toast.makeText(this.owner.h(), "Please enter correct parent password", 1);
            } else {
                SharedPreferences.Editor edit = this.owner.h().getSharedPreferences("Preferences", 0).edit();
                edit.putString("portalpass", this.newPassword.getText().toString().trim());
                edit.commit();
                AppConfig.serverPort = this.newPassword.getText().toString().trim();
                makeText = Toast.makeText(this.owner.h(), "Parent Password Updated Successfully", 0);
            }
        } else {
            makeText = Toast.makeText(this.owner.h(), "Field cannot be empty", 0);
        }
        makeText.show();
    }
}
