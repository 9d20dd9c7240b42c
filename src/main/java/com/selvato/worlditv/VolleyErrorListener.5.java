package com.selvato.worlditv;

import androidx.fragment.app.q0_2;

/**
 * Only reports the failure; nothing on screen changes when a request fails.
 */
public final class VolleyErrorListener implements d1.q_2.a_2 {

    public VolleyErrorListener() {
    }
    @Override
    public void a(d1.t_2 error) {
        q0_2.g(error, android.support.v4.media.c_2.k("Volley error : "), "mylog");
    }
}
