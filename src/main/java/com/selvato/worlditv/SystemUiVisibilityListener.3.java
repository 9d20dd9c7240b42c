package com.selvato.worlditv;

import android.os.Handler;
import android.view.View;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // Flag 4 is fullscreen and flag 2 is hide-navigation; if either is clear, a bar is
        // showing.
        if ((visibility & 4) == 0 || (visibility & 2) == 0) {
            new Handler().postDelayed(new HideRunnable(), 2000L);
        }
    }
}
