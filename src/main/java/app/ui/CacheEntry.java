package app.ui;

/** Element of ChannelCache.entries, which is only ever cleared. */
public final class CacheEntry {
}
