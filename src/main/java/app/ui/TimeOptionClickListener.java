/*
 * Handles the click on a dialog of six check boxes shown from SplashActivity. When at least one
 * box is checked, it writes a single integer under PrefTimePlayerName in the private
 * PrefTimePlayer preferences and then closes the dialog. When none is checked, it only shows a
 * toast.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.selvato.worlditv.SplashActivity;

public final class TimeOptionClickListener implements View.OnClickListener {
	public final SplashActivity activity;
	/**
	 * The boxes are tested in order from option1 to option6, and that order decides which value is
	 * stored.
	 */
	public final CheckBox option1;
	public final CheckBox option2;
	public final CheckBox option3;
	public final CheckBox option4;
	public final CheckBox option5;
	public final CheckBox option6;
	public final Dialog dialog;

	public TimeOptionClickListener(SplashActivity activity, CheckBox option1,
							CheckBox option2, CheckBox option3,
							CheckBox option4, CheckBox option5,
							CheckBox option6, Dialog dialog) {
		this.activity = activity;
		this.option1 = option1;
		this.option2 = option2;
		this.option3 = option3;
		this.option4 = option4;
		this.option5 = option5;
		this.option6 = option6;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		try {
			// With no box checked, nothing is saved and the dialog stays open so another choice
			// can be made.
			if (!this.option1.isChecked() &&
					!this.option2.isChecked() && !this.option3.isChecked()
					&& !this.option4.isChecked() && !this.option5.isChecked()
					&& !this.option6.isChecked()) {
				Toast.makeText(this.activity, "Please choose an option.", Toast.LENGTH_SHORT).show();
			} else {
				SharedPreferences.Editor editor;
				// If several boxes are checked, the lowest-numbered one wins. The values for boxes
				// 1 to 6 are 5000, 10000, 15000, 20000, 25000 and 35000. For example, with boxes 2
				// and 5 checked, 10000 is stored.
				if (this.option1.isChecked()) {
					// apply updates the in-memory preferences at once and writes them to disk in
					// the background. This happens in every branch below.
					editor = this.activity.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE).edit();
					editor.putInt("PrefTimePlayerName", 5000);
					editor.apply();
				} else if (this.option2.isChecked()) {
					editor = this.activity.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE).edit();
					editor.putInt("PrefTimePlayerName", 10000);
					editor.apply();
				} else if (this.option3.isChecked()) {
					editor = this.activity.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE).edit();
					editor.putInt("PrefTimePlayerName", 15000);
					editor.apply();
				} else if (this.option4.isChecked()) {
					editor = this.activity.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE).edit();
					editor.putInt("PrefTimePlayerName", 20000);
					editor.apply();
				} else if (this.option5.isChecked()) {
					editor = this.activity.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE).edit();
					editor.putInt("PrefTimePlayerName", 25000);
					editor.apply();
				} else if (this.option6.isChecked()) {
					editor = this.activity.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE).edit();
					editor.putInt("PrefTimePlayerName", 35000);
					editor.apply();
				}

				// The dialog is closed only after a value has been saved, and only if it is still
				// showing.
				if (this.dialog.isShowing()) {
					this.dialog.dismiss();
				}
			}
		} catch (Exception e) {
			// An exception anywhere above is printed and leaves the dialog open.
			e.printStackTrace();
		}
	}
}
