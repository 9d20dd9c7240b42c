/*
 * Shows a full-screen movie detail screen: it hides the status and action bars, copies the
 * "mIndex" and "catIndex" ints from the launching intent into a new argument bundle, and builds a
 * MovieDetailFragment from that bundle for the channel detail container.
 */
package com.selvato.worlditv;

import android.app.ActionBar;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.a_2;
import androidx.fragment.app.x;

import app.ui.MovieDetailFragment;

public class MoviesSingleActivity extends e.h_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_single);
        Log.d("MoviesSingleActivity", "onCreate: movies single activity");

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().getDecorView()
                .setSystemUiVisibility(
                        8);
        ActionBar actionBar = getActionBar();
        if (actionBar != null)
            actionBar.hide();

        Bundle arguments = new Bundle();
        // The launching intent must carry extras, because getExtras() returns null when it has
        // none and this line would then throw.
        arguments.putInt("mIndex", getIntent().getExtras().getInt("mIndex"));
        arguments.putInt("catIndex", getIntent().getExtras().getInt("catIndex"));
        MovieDetailFragment fragment = new MovieDetailFragment();
        fragment.Y(arguments);
        x t = p();
        a_2 transaction = new a_2(t);
        transaction.d(R.id.channel_detail_container, fragment);
        transaction.f();

    }
}
