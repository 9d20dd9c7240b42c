package com.selvato.worlditv;

import androidx.fragment.app.q0_2;

/**
 * Only logs the failure, so a failed info load leaves the screen as it was.
 */
public final class VolleyErrorListener implements d1.q_2.a_2 {

    //This class is to show the error in case there's any


    @Override
    public final void a(d1.t_2 error) {
        //This handles the volley error request when loading data
        q0_2.g(error, android.support.v4.media.c_2.k("Volley error : "), "MoviesOneSingleActivity");

    }
}
