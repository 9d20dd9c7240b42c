/*
 * Process-wide static store of channel, movie and category lists that UI code fills and reads. The
 * name getters build label lists under lock with fixed leading entries, clearAll empties most
 * lists under the same lock, and the replacePending methods swap the contents of three staging
 * lists.
 */
package app.ui;

import java.util.HashMap;
import java.util.Vector;

import app.model.CategoryItem;
import app.model.Channel2;
import app.model.ChannelItem;
import app.model.Movie;
import app.model.SeasonData;
import model.HistoryGroupItem;

public final class ChannelCache {
   /**
    * Monitor held by the name getters and clearAll, so a getter never sees a list half-emptied by
    * clearAll.
    */
   public static Object lock = new Object();
   public static Vector<CategoryItem> favouriteChannels = new Vector<>();
   public static Vector<CategoryItem> historyChannels = new Vector<>();
   public static Vector<CategoryItem> historyItems = new Vector<>();
   public static Vector<ChannelItem> searchChannels = new Vector<>();
   public static Vector<Movie> channelFavourites = new Vector<>();
   public static Vector<Channel2> channelGroups = new Vector<>();
   public static HashMap<Integer, SeasonData> channelIndex = new HashMap<>();
   public static Vector<String> tagList = new Vector<>();
   public static Vector<ChannelItem> recentChannels = new Vector<>();

   static {
      // Allocated but never stored.
      new HashMap<>();
   }

   public static Vector<CacheEntry> entries = new Vector<>();

   /**
    * Returns "FAVORITE" followed by each favouriteChannels name in order; with an empty list the
    * result is just ["FAVORITE"].
    */
   public static Vector getFavouriteChannelNames() {
      synchronized(lock) {
         Vector names = new Vector();
         names.add("FAVORITE");
         for (int i = 0; i < favouriteChannels.size(); ++i) {
            names.add(favouriteChannels.get(i).name);
         }
         return names;
      }
   }

   /**
    * Like the favourite list but with "History" as a second fixed entry, so channels A and B give
    * FAVORITE, History, A, B.
    */
   public static Vector getHistoryChannelNames() {
      synchronized(lock) {
         Vector names = new Vector();
         names.add("FAVORITE");
         names.add("History");
         for (int i = 0; i < historyChannels.size(); ++i) {
            names.add(historyChannels.get(i).name);
         }
         return names;
      }
   }

   public static Vector getFavouriteGroupNames() {
      synchronized(lock) {
         Vector names = new Vector();
         names.add("FAVORITE");
         for (int i = 0; i < favouriteGroups.size(); ++i) {
            names.add(favouriteGroups.get(i).name);
         }
         return names;
      }
   }

   /**
    * Label list for historyItems, with the same two fixed leading entries as
    * getHistoryChannelNames.
    */
   public static Vector getHistoryItemNames() {
      synchronized(lock) {
         Vector names = new Vector();
         names.add("FAVORITE");
         names.add("History");
         for (int i = 0; i < historyItems.size(); ++i) {
            names.add(historyItems.get(i).name);
         }
         return names;
      }
   }

   /**
    * Leaves pendingChannels, pendingGroups, pendingItems, favouriteGroups, historyGroupItems, the
    * three name lists and the two current fields untouched.
    */
   public static void clearAll() {
      synchronized(lock) {
         favouriteChannels.clear();
         historyChannels.clear();
         historyItems.clear();
         searchChannels.clear();
         channelFavourites.clear();
         channelGroups.clear();
         channelIndex.clear();
         tagList.clear();
         recentChannels.clear();
         entries.clear();
      }
   }

   /**
    * Replaces the staging list's contents with channels and does not take lock. A null argument
    * throws at addAll after the clear, so the list ends empty and the exception is only printed.
    */
   public static void replacePendingChannels(Vector<ChannelItem> channels) {
      try {
         pendingChannels.clear();
         pendingChannels.addAll(channels);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Same clear-then-copy as replacePendingChannels, for pendingGroups.
    */
   public static void replacePendingGroups(Vector<Movie> groups) {
      try {
         pendingGroups.clear();
         pendingGroups.addAll(groups);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Same clear-then-copy as replacePendingChannels, for pendingItems.
    */
   public static void replacePendingItems(Vector<Channel2> items) {
      try {
         pendingItems.clear();
         pendingItems.addAll(items);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static Vector<String> recentNames = new Vector<>();

   public static Vector<String> searchNames = new Vector<>();
   public static Vector<String> otherNames = new Vector<>();

   public static Vector<ChannelItem> pendingChannels = new Vector<>();
   public static Vector<Movie> pendingGroups = new Vector<>();
   /**
    * Single selected Movie and Channel2, null until some code assigns them.
    */
   public static Movie currentChannel = null;
   public static Channel2 currentItem = null;
   public static Vector<Channel2> pendingItems = new Vector<>();
   public static Vector<CategoryItem> favouriteGroups = new Vector<>();
   public static Vector<HistoryGroupItem> historyGroupItems = new Vector<>();
}
