package com.selvato.worlditv;

import android.os.Handler;
import android.view.View;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
	@Override
	public final void onSystemUiVisibilityChange(int systemUiVisibility) {
		// True when either the fullscreen flag or the hide-navigation flag is clear, that is, when
		// some system bar is shown.
		if ((systemUiVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 ||
				(systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
			// the system bars became visible: schedule a delayed task
			Handler runUiDelayed = new Handler();
			runUiDelayed.postDelayed(new DelayedUiRunnable(), 2000);
		}
	}
}
