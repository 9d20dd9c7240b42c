/*
 * Live TV category screen. onCreate styles the header, clears the shared content caches, wires the
 * category grid and starts CategoryLoadTask. In the background, the task opens and authenticates a
 * session if PendingStreamHolder has none, then fetches categories into ContentCache.
 * onPostExecute then fills the grid with ContentCache.getChannelNames(). Clicking a category opens
 * a channel screen chosen by the saved live-player preference, passing the grid position and the
 * category name.
 */
package com.selvato.worlditv;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

import app.ui.ApiClient;
import app.ui.Channel;
import app.ui.ChannelCategory;
import app.ui.ContentCache;
import app.ui.PendingStreamHolder;

public class TvCatActivity extends e.h_2 {

    public RelativeLayout topLayout;
    public GridView categoryGrid;
    public app.adapter.TextItemAdapter categoryAdapter;
    public TextView categoryTitle;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_cat);

        try {
            this.topLayout = this.findViewById(R.id.top_relative_layout);
            // Whichever callback fires, the header gets either the delivered drawable as
            // background or the colorSettingBackground color.
            f1.c_2.c(this).c(this).m(R.drawable.back15)
                    .w(new c2.c_2<Drawable>() {
                        @Override
                        public void d(Drawable drawable) {
                            topLayout.setBackgroundColor(z.a_2.b(TvCatActivity.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public void f(Drawable drawable) {
                            topLayout.setBackgroundColor(z.a_2.b(TvCatActivity.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public void h(Drawable drawable) {

                        }

                        @Override
                        public void i(Object drawable1) {
                            topLayout.setBackground((Drawable) drawable1);
                        }
                    });
        } catch (Exception e) {
            topLayout.setBackgroundColor(z.a_2.b(TvCatActivity.this, R.color.colorSettingBackground));
            e.printStackTrace();
        }

        // These shared static caches are emptied so the grid shows only what this screen's task
        // loads; channelIds is cleared here as well.
        ContentCache.pendingItems.clear();
        ContentCache.channels.clear();
        ChannelCategory.clearAll();
        Channel.clearAll();
        ContentCache.channelIds.clear();
        categoryTitle = (TextView) this.findViewById(R.id.live_tv_cat);
        categoryGrid = (GridView) this.findViewById(R.id.tv_cat_gridview);
        categoryGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    ContentCache.getChannelNames();
                    // The title uses the focused position as an index into the cached names, so a
                    // position past the list end throws and is caught below.
                    if (!ContentCache.getChannelNames().isEmpty()) {
                        categoryTitle.setText("TV - Categories - " + ContentCache.getChannelNames().get(i));
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View view, int pos, long paramAnonymousLong) {
                try {
                    Intent intent = null;
                    // The saved choice lives in the private "liveplayerPreferences" store; with no
                    // saved value the Android player branch runs.
                    String appPlayer = TvCatActivity.this.getSharedPreferences("liveplayerPreferences", Context.MODE_PRIVATE).getString("liveappplayer", "liveandroidplayer");

                    if (appPlayer.equalsIgnoreCase("liveandroidplayer")) {
                        Log.d("TvCatActivity", ": Android Player");
                        // The category name comes from the clicked cell's cat_name view, so each
                        // grid item layout must contain that id.
                        TextView catText = view.findViewById(R.id.cat_name);
                        // A Formuler box gets its own screen.
                        intent = new Intent(TvCatActivity.this, Build.MANUFACTURER.equalsIgnoreCase("Formuler") ? ChannelsFormulerActivity.class : ChannelsNewActivity5.class);
                        intent.putExtra("catPos", pos);
                        intent.putExtra("catName", catText.getText().toString());
                    } else if (appPlayer.equalsIgnoreCase("liveexoplayer")) {
                        Log.d("TvCatActivity", ": VLC Player");
                        TextView catText = view.findViewById(R.id.cat_name);
                        // An "liveexoplayer" setting opens ExoSmartTvPlayerActivity with the same
                        // two extras.
                        intent = new Intent(TvCatActivity.this, ExoSmartTvPlayerActivity.class);
                        intent.putExtra("catPos", pos);
                        intent.putExtra("catName", catText.getText().toString());
                    } else if (appPlayer.equalsIgnoreCase("liveexoplayer")) {
                        Log.d("TvCatActivity", ": EXO Player");
                        TextView catText = view.findViewById(R.id.cat_name);
                        intent = new Intent(TvCatActivity.this, ExoSmartTvPlayerActivity.class);
                        intent.putExtra("catPos", pos);
                        intent.putExtra("catName", catText.getText().toString());
                    } else {
                        // Any other saved value leaves the click without starting an activity.
                        return;
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs after the caches are cleared above, so the load fills empty caches.
        CategoryLoadTask categoryLoadTask = new CategoryLoadTask(this);
        categoryLoadTask.execute(new String[0]);
    }

    public final class CategoryLoadTask extends AsyncTask {

        public TvCatActivity activity;

        public CategoryLoadTask(TvCatActivity activity) {
            this.activity = activity;
        }

        @Override
        public final Object doInBackground(Object[] objects) {
            String[] args = (String[]) objects;
            // pendingUrl is static, so a session created by an earlier run is reused and
            // authentication is skipped.
            if (PendingStreamHolder.pendingUrl == null) {
                String url = ApiClient.createSession();
                // The URL is stored before authenticate runs, so when authentication fails, the
                // next run still finds it set and goes straight to getCategories.
                PendingStreamHolder.pendingUrl = url;
                int result = ApiClient.authenticate(url, activity);
                // A result of 2 throws, a result other than 0 ends the task without fetching
                // categories, and only 0 continues.
                if (result == 2) {
                    throw new NullPointerException();
                }

                if (result != 0) {
                    return null;
                }
            }

            Vector list = ApiClient.getCategories(PendingStreamHolder.pendingUrl);
            // An empty category list leaves ContentCache untouched.
            if (!list.isEmpty()) {
                ContentCache.addChannels(list, TvCatActivity.this);
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object object) {
            // doInBackground returns null on every path, so status is always null.
            String status = (String) object;
            try {
                // This runs even when the task stopped early, so the grid then shows whatever
                // names are cached, which may be none after the clears in onCreate.
                categoryAdapter = new app.adapter.TextItemAdapter(TvCatActivity.this, ContentCache.getChannelNames(), 3);
                categoryGrid.setAdapter(categoryAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
