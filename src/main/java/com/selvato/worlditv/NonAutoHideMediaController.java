/*
 * A MediaController built with the fast-forward flag set to true, whose show() calls hide(), so
 * calling show() hides it instead.
 */
package com.selvato.worlditv;

import android.content.Context;
import android.widget.MediaController;

public final class NonAutoHideMediaController extends MediaController {
    public NonAutoHideMediaController(Context context) {
        super(context, true);
    }

    @Override
    public final void show() {
        hide();
    }
}
