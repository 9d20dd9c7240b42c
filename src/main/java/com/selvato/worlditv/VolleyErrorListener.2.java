package com.selvato.worlditv;

import androidx.fragment.app.q0_2;

/**
 * Passes request errors to q0_2.g with a "Volley error : " prefix and "mylog".
 */
public final class VolleyErrorListener implements d1.q_2.a_2 {
    @Override
    public final void a(d1.t_2 error) {
        q0_2.g(error, android.support.v4.media.c_2.k("Volley error : "), "mylog");
    }
}
