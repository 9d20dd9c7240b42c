/*
 * Holds the catalogue in static vectors shared across the process: channel categories, series and
 * movie categories, movies and several pending lists. The category add methods drop any incoming
 * category whose name, prefixed with AppConfig.signature, appears in a CategoryDatabase2 table.
 * Every method synchronizes on lock. getChannels returns a copy, while getSeriesCategories and
 * getMovieCategories return the live vectors. The series and movie category lists also gain
 * Favourite and History entries near the top.
 */
package app.ui;

import android.content.Context;

import app.db.CategoryDatabase2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

public final class ContentCache {

    public static int selectedIndex;
    public static LinkedList recentItems;
    public static Vector<Channel> extraItems;
    public static Vector<EpgEntry> playlists;


    /**
     * Ordered channel categories. getChannelNames treats index 0 specially, so the first kept
     * category stays first in its output.
     */
    public static Vector<ChannelCategory> channels;
    public static Vector<Channel> pendingItems;
    /**
     * Monitor that every method here synchronizes on. Code elsewhere that touches these vectors
     * directly is not covered unless it locks this object too.
     */
    public static Object lock;
    /**
     * Maps a category name to its censored value. Only addChannels writes it, and a repeated name
     * keeps the last value written.
     */
    public static HashMap<String, Integer> channelIds;
    public static Vector<MediaItem> movieCategories;
    public static Vector<MediaItem2> pendingGroups;

    public static MediaItem2 currentGroup = null;
    public static MediaItem currentMovieCategory = null;

    public static Vector<ProgramCategory> seriesCategories;
    public static ProgramCategory currentSeriesCategory = null;
    /**
     * Filled by addMovies, with only the items whose locked flag is false.
     */
    public static Vector<MovieItem> movies;

    public static MovieItem currentMovie = null;
    public static VodEntry currentSelection = null;
    public static VodEntry selectedVodEntry;
    public static Vector<MovieItem> movieList;
    public static Vector<Integer> channelIndexes;
    public static Vector<String> channelNamesList;


    static {
        // Every collection is created once when the class loads, so the methods below never meet a
        // null collection. selectedVodEntry and currentSelection start as null.
        ContentCache.recentItems = new LinkedList<>();
        ContentCache.channelIds = new HashMap<String, Integer>();
        ContentCache.channels = new Vector<ChannelCategory>();
        ContentCache.pendingItems = new Vector<Channel>();

        ContentCache.extraItems = new Vector<Channel>();

        ContentCache.lock = new Object();
        ContentCache.movieCategories = new Vector<MediaItem>();
        ContentCache.pendingGroups = new Vector<MediaItem2>();
        ContentCache.seriesCategories = new Vector<ProgramCategory>();
        ContentCache.movies = new Vector<MovieItem>();

        ContentCache.playlists = new Vector<EpgEntry>();
        ContentCache.channelNamesList = new Vector<String>();
        ContentCache.channelIndexes = new Vector<Integer>();

        ContentCache.movieList = new Vector<MovieItem>();

        ContentCache.selectedVodEntry = null;
        ContentCache.currentSelection = null;
    }

    public static Vector<String> getChannelNames() {
        synchronized (ContentCache.lock) {
            final Vector<String> channelNames = new Vector<>();
            // Requires at least one category. On an empty vector get(0) throws
            // ArrayIndexOutOfBoundsException, and the lock is released as the exception leaves the
            // block.
            channelNames.add (ContentCache.channels.get(0).name);
            // FAVORITE goes in second place. For channels [News, Sports, Kids] the result is
            // [News, FAVORITE, Sports, Kids], so every later index is one higher than in channels.
            channelNames.add ("FAVORITE");
            // Starts at 1 because index 0 was already added above.
            for (int i = 1; i < ContentCache.channels.size(); ++i) {
                channelNames.add(ContentCache.channels.get(i).name);
            }

            // A new vector is built on each call, so callers can change it without affecting the
            // cache.
            return channelNames;
        }
    }

    public static Vector<String> getSeriesNames() {
        synchronized (ContentCache.lock) {
            final Vector<String> seriesNames = new Vector<>();
            for (final ProgramCategory program: ContentCache.seriesCategories) {
                seriesNames.add(program.name);
            }

            return seriesNames;
        }
    }

    public static Vector<String> getMovieNames() {
        synchronized (ContentCache.lock) {
            final Vector<String> movieNames = new Vector<>();
            for (final MediaItem mediaItem : ContentCache.movieCategories) {
                movieNames.add(mediaItem.name);
            }
            return movieNames;
        }
    }

    /**
     * Appends each category unless its name, prefixed with AppConfig.signature, is listed in
     * "catptable" (CategoryDatabase2). The database read happens before the lock is taken.
     */
    public static void addChannels(final Vector<ChannelCategory> channels, final Context context) {
        final Vector<String> categories = new CategoryDatabase2(context).getCategories("catptable");
        synchronized (ContentCache.lock) {
            for (final ChannelCategory category : channels) {
                // AppConfig.signature is added before the lookup, so a stored hidden name matches
                // only when it was saved with that same prefix.
                if (!categories.contains(AppConfig.signature + category.name)) {
                    ContentCache.channels.add(category);
                    // Only kept categories get an entry, so hidden ones are absent from
                    // channelIds.
                    ContentCache.channelIds.put(category.name, category.censored);
                }
            }
        }
    }

    /**
     * Filters against "seriesptable", then inserts Favourite and History at positions 1 and 2,
     * after the first kept category. When no category is kept, they go at positions 0 and 1.
     * Each call adds another pair.
     */
    public static void addSeries(final Vector<ProgramCategory> categories, final Context context) {
        final Vector<String> dbcategories = new CategoryDatabase2(context).getCategories("seriesptable");
        synchronized (ContentCache.lock) {
            for (final ProgramCategory category : categories) {
                if (!dbcategories.contains(AppConfig.signature + category.name)) {
                    ContentCache.seriesCategories.add(category);
                }
            }
            // Example: a filtered result of [Drama, Comedy] gives pos 1 and ends as [Drama,
            // Favourite, History, Comedy]. An empty vector gives pos 0 and ends as [Favourite,
            // History].
            final int pos = Math.min(1, ContentCache.seriesCategories.size());
            ContentCache.seriesCategories.add(pos, new ProgramCategory("Favourite", "Favourite"));
            ContentCache.seriesCategories.add(pos + 1, new ProgramCategory("History", "History"));
        }
    }

    public static void addMovies(final Vector<MovieItem> movies) {
        synchronized (ContentCache.lock) {
            for (final MovieItem movie: movies) {
                // No database filter applies here; the only test is the item's own locked flag.
                if (!movie.locked) {
                    ContentCache.movies.add(movie);
                }
            }
        }
    }

    /**
     * Works like addSeries, but filters against "movieptable" and inserts MediaItem entries.
     */
    public static void addMovieCategories(final Vector<MediaItem> movieCategories, final Context context) {
        final Vector<String> dbcategories = new CategoryDatabase2(context).getCategories("movieptable");
        synchronized (ContentCache.lock) {
            for (final MediaItem category : movieCategories) {
                if (!dbcategories.contains(AppConfig.signature + category.name)) {
                    ContentCache.movieCategories.add(category);
                }
            }
            // Same arithmetic as addSeries: with only [Action] kept, the vector becomes [Action,
            // Favourite, History].
            final int pos = Math.min(1, ContentCache.movieCategories.size());
            ContentCache.movieCategories.add(pos, new MediaItem("Favourite", "Favourite"));
            ContentCache.movieCategories.add(pos + 1, new MediaItem("History", "History"));
        }
    }

    public static Vector<ChannelCategory> getChannels() {
        synchronized (ContentCache.lock) {
            // Copies under the lock, so the returned vector does not change when later add calls
            // run. The category objects themselves are shared, not copied.
            final Vector<ChannelCategory> validatedChannelCategories = new Vector<>();
            for (final ChannelCategory category : ContentCache.channels) {
                validatedChannelCategories.add(category);
            }
            return validatedChannelCategories;
        }
    }

    public static Vector<ProgramCategory> getSeriesCategories() {
        synchronized (ContentCache.lock) {
            // Returns the shared vector itself rather than a copy. Changes a caller makes land in
            // the cache, and later additions show up in the caller's reference.
            return ContentCache.seriesCategories;
        }
    }

    public static Vector<MediaItem> getMovieCategories() {
        synchronized (ContentCache.lock) {
            // Like getSeriesCategories, this hands back the shared vector itself.
            return ContentCache.movieCategories;
        }
    }

    public static void addPendingItems(final Vector<Channel> items) {
        synchronized (ContentCache.lock) {
            // items must not be null. The for-each loop throws NullPointerException on null,
            // whereas addAllExtraItems returns early.
            for (final Channel item: items) {
                ContentCache.pendingItems.add(item);
            }
        }
    }

    public static void addAllExtraItems(final Vector<Channel> items) {
        // A null vector is ignored, and the lock is not taken at all.
        if (items == null) return;

        synchronized (ContentCache.lock) {
            ContentCache.extraItems.addAll(items);
        }
    }

    public static void addPendingGroups(final Vector<MediaItem2> groups) {
        synchronized (ContentCache.lock) {
            // Appends every group without filtering, duplicates included.
            for (final MediaItem2 group : groups) {
                ContentCache.pendingGroups.add(group);
            }
        }
    }
}
