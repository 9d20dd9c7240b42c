package com.selvato.worlditv;

import android.app.ActionBar;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.x;

import app.ui.MovieDetailFragment2;
import base.BaseActivity;

/**
 * Shows a MovieDetailFragment2 full screen, handing it every extra of the launching intent as
 * its arguments.
 */
public class MoviesDramaDetailActivity extends BaseActivity {


    public MoviesDramaDetailActivity() {
    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before the fragment is added below, so that
        // channel_detail_container exists.
        setContentView(R.layout.activity_movies_detail);

        Log.d("MoviesDramaDetailActivi", "onCreate: Moviesdramadetail");


        // Enable fullscreen (hide system UI)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(8);

        // Hide the action bar for full immersive experience
        ActionBar actionBar = getActionBar();
        // getActionBar returns null under themes without an action bar.
        if (actionBar != null) {
            actionBar.hide();
        }

        //////////////////////////////////////////////////////////////////////////
        // Arguments
        //////////////////////////////////////////////////////////////////////////
        Bundle arguments = getIntent().getExtras();

        // New Movie Fragment
        androidx.fragment.app.m fragment = new MovieDetailFragment2();
        // If the intent carried no extras, the fragment receives null arguments.
        fragment.Y(arguments);

        // Set up fragment
        x fm = getHostFragmentManager();
        androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fm);

        fragmentTransaction.d(R.id.channel_detail_container, fragment);
        fragmentTransaction.f();

    }


}
