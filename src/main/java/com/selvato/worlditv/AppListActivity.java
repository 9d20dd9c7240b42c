/*
 * Sets up a full-screen, keep-awake screen that hosts a SystemAppsFragment, picking one of three
 * grid layouts from TV mode and a tablet resource flag. onCreate applies the window flags and
 * measures the display before choosing the layout, because HomeActivity.isTvMode receives the
 * measured density. The background image request reports through an anonymous callback that either
 * installs the delivered drawable or paints a fixed setting color. When a launched activity
 * returns, the system UI is hidden again.
 */
package com.selvato.worlditv;

import android.app.ActionBar;
import android.app.UiModeManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.a_2;
import androidx.fragment.app.x;

import app.ui.SystemAppsFragment;
import e.h_2;

public class AppListActivity extends h_2 {
    /**
     * Filled in onCreate from the default display; its densityDpi is what the TV-mode check
     * receives when the layout is chosen.
     */
    public DisplayMetrics displayMetrics;
    /**
     * Looked up after setContentView; the image callback and the catch block both write to it, so
     * each of the three layouts is expected to contain top_relative_layout.
     */
    public RelativeLayout backgroundLayout;
    /**
     * Read from the isTablet resource in onCreate; it chooses the window setup and, outside TV
     * mode, the tablet grid.
     */
    public boolean tablet;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The assignment inside the condition stores the resource flag and branches on it. Tablets
        // also hide the action bar and system UI, while other devices only get full screen and
        // keep-screen-on.
        if(tablet = getResources().getBoolean(R.bool.isTablet)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // ekranı açık tut

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//tam ekran oluyor
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);//TAM EKRAN MOD

            ActionBar actionBar = this.getActionBar();
            if(actionBar != null) {
                actionBar.hide();
            }

            HomeActivity.hideSystemUi(this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//tam ekran oluyor
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        Log.d("AppListActivity", "onCreate: " + tablet + " " + displayMetrics.densityDpi + " " + displayMetrics.density + " " + displayMetrics.widthPixels + " " + displayMetrics.heightPixels);

        UiModeManager uiModeManager = (UiModeManager)getSystemService(UI_MODE_SERVICE);
        // TV mode wins over the tablet flag and the mobile grid is the default, so a tablet that
        // isTvMode reports as TV gets apps_grid_tv.
        int layout = R.layout.apps_mobile_grid;
        if(HomeActivity.isTvMode(uiModeManager, displayMetrics.densityDpi)) {
            layout = R.layout.apps_grid_tv;
        } else if(tablet){
            layout = R.layout.apps_grid;
        }

        // Must come before every findViewById below, since they search this layout.
        setContentView(layout);

        try {
            backgroundLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
            // If building or starting the image request throws, the catch block paints the setting
            // color instead.
            f1.c_2.c(this).c(this).m(R.drawable.back111)
                    .p().f(l1.l_2.a).w(new c2.c_2<Drawable>() {
                // Both d and f paint the plain setting color instead of an image.
                @Override
                public void d(Drawable drawable) {
                    backgroundLayout.setBackgroundColor(z.a_2.b(AppListActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void f(Drawable drawable) {
                    backgroundLayout.setBackgroundColor(z.a_2.b(AppListActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void h(Drawable drawable) {

                }

                // Receives the image as an Object and casts it to Drawable before making it the
                // background.
                @Override
                public void i(Object o) {
                    Drawable data = (Drawable) o;
                    backgroundLayout.setBackground(data);
                }
            });

        } catch (Exception e) {
            backgroundLayout.setBackgroundColor(z.a_2.b(AppListActivity.this, R.color.colorSettingBackground));
            e.printStackTrace();
        }

        TextView myapps;
        myapps = (TextView) findViewById(R.id.myapps1);
        Typeface face=Typeface.createFromAsset(getAssets(),"santor.otf");
        //yazının fontu değişiyor
        myapps.setTypeface(face);


        // A fresh SystemAppsFragment is created on each onCreate and placed in apps_container,
        // which each layout must provide.
        SystemAppsFragment f = new SystemAppsFragment();
        x fm = p();
        a_2 ft = new a_2(fm);
        ft.d(R.id.apps_container, f);
        ft.f = 4099;
        ft.f();

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new SystemUiVisibilityListener());

    }

    /**
     * Hides the system UI after every result, whatever the request or result code, unlike
     * onCreate, which does so only on tablets.
     */
    @Override
    public final void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HomeActivity.hideSystemUi(this);
    }
}
