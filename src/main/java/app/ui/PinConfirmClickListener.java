/*
 * PIN confirm handler for the movie detail fragment's PIN dialog. A toast is shown and the dialog
 * stays open when the input fails either check. When the check against AppConfig.serverPort
 * passes, the dialog closes and the fragment's pendingMovie plays: a custom-source movie through a
 * PlayerLauncher on a new thread, any other through playMovie.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public final class PinConfirmClickListener implements View.OnClickListener {
    public final EditText pinInput;
    public final Dialog dialog;
    public final MovieDetailFragment host;

    @Override
    public final void onClick(View v) {
        String message;
        // Either check passing leads to the "Field cannot be empty" toast; nothing else runs.
        if (androidx.fragment.app.q0_2.j(this.pinInput, "") || androidx.fragment.app.w_2.e(this.pinInput)) {
            message = "Field cannot be empty";
        } else {
            // Only when this check passes does the dialog close; otherwise the "Incorrect Pin"
            // toast is shown.
            if (android.support.v4.media.a_2.h(this.pinInput, AppConfig.serverPort)) {
                if (this.host.pendingMovie != null) {
                    if (this.dialog.isShowing()) {
                        this.dialog.dismiss();
                    }
                    if (this.host.pendingMovie.isCustomSource()) {
                        String[] parts = this.host.pendingMovie.cmd.split(" ");
                        String lastPart = parts[parts.length - 1];
                        java.lang.Thread thread = new java.lang.Thread(this.host.new PlayerLauncher(host.getActivity(), this.host.pendingMovie));
                        thread.start();
                        return;
                    }
                    MovieDetailFragment movieDetailFragment = this.host;
                    Channel channel = this.host.pendingMovie;
                    movieDetailFragment.playMovie(channel.channelId, movieDetailFragment.pendingMovie.cmd, channel.description, channel.logoUrl, channel.name, 0);
                }
                // pendingMovie is cleared after a direct play or when none was pending; the thread
                // path returns earlier and keeps it set.
                this.host.pendingMovie = null;
                return;
            }
            message = "Incorrect Pin";
        }
        Toast.makeText(this.host.getActivity(), message, 0).show();
    }

    public PinConfirmClickListener(MovieDetailFragment movieDetailFragment, EditText editText, Dialog dialog) {
        this.host = movieDetailFragment;
        this.pinInput = editText;
        this.dialog = dialog;
    }
}
