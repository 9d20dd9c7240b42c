/*
 * When the dialog it watches is dismissed, calls HomeActivity.hideSystemUi on the
 * MoviesVivaDramaDetailActivity passed in and logs the event. Unlike the finish-on-dismiss
 * listeners, it leaves the activity open.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;

import com.selvato.worlditv.HomeActivity;
import com.selvato.worlditv.MoviesVivaDramaDetailActivity;

public final class VivaDramaDetailDismissListener
        implements DialogInterface.OnDismissListener {

    public final MoviesVivaDramaDetailActivity activity;

    public VivaDramaDetailDismissListener(MoviesVivaDramaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface unused) {
        HomeActivity.hideSystemUi(activity);
        Log.d("MoviesVivaDramaDetailAc", "onDismiss: ");
    }
}
