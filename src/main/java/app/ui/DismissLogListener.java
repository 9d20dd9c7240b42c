/*
 * Dismiss handler that only writes a debug log line tagged MoviesSingleFragment and changes no
 * state.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;

public final class DismissLogListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
        Log.d("MoviesSingleFragment", "onDismiss: ");
    }
}
