package com.selvato.worlditv;

import android.os.Handler;
import android.view.View;

/**
 * Reacts when either the status bar or the navigation bar becomes visible again.
 */
public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    @Override
    public final void onSystemUiVisibilityChange(int systemUiVisibility) {
        // This fires if either bit is cleared, not only when both are.
        if ((systemUiVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 || (systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            final Handler handler = new Handler();
            handler.postDelayed(new DelayedHideRunnable(), 2000L);
        }
    }
}
