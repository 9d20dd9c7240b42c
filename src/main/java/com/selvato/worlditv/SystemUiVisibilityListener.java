/*
 * When the status bar or navigation bar shows, posts a NoOpRunnable two seconds later through a
 * new Handler, which leaves visibility unchanged.
 */
package com.selvato.worlditv;

import android.os.Handler;
import android.view.View;

//AppListActivity
public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 || (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            new Handler().postDelayed(new NoOpRunnable(), 2000);
        }
    }
}
