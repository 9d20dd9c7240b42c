package com.selvato.worlditv;

import android.widget.Toast;

import app.ui.EpisodesGridAdapter;
import app.ui.VodEntry;

/**
 * Refills the activity's episode names and grid. The names come from the loader's vodFile children
 * when a vodFile is set, and from the activity's full vodFiles list otherwise. An empty result
 * shows a "No Result Found" toast, but a new EpisodesGridAdapter is still set and the grid still
 * takes focus. Because it touches views, it has to run on the UI thread.
 */
public final class SearchResultUpdater implements Runnable {

        public final MoviesVivaDramaDetailActivity.VodListLoader owner;

        public SearchResultUpdater(MoviesVivaDramaDetailActivity.VodListLoader owner) {
            this.owner=owner;
        }

        @Override
        public final void run() {
            // owner.context is cast, so the loader must hold a MoviesVivaDramaDetailActivity as
            // its context.
            MoviesVivaDramaDetailActivity activity = (MoviesVivaDramaDetailActivity) owner.context;
            VodEntry vodFile = owner.vodFile;
            activity.episodeNames.clear();
            if (vodFile != null) {
                for (VodEntry entry : vodFile.children) {
                    activity.episodeNames.add(entry.name);
                }
            } else {
                for (VodEntry entry : activity.vodFiles) {
                    activity.episodeNames.add(entry.name);
                }
            }
            if (activity.episodeNames.isEmpty()) {
                Toast.makeText(activity, "No Result Found. \nPress back button from remote to go back.", Toast.LENGTH_LONG).show();
            }
            // A new adapter is built on each run rather than notifying the old one.
            activity.vodAdapter = new EpisodesGridAdapter(activity, activity.episodeNames);
            activity.episodesGrid.setAdapter(activity.vodAdapter);
            activity.episodesGrid.requestFocus();

        }
    }
