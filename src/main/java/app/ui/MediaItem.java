package app.ui;

import java.util.HashMap;
import java.util.Vector;

/**
 * Stalker movie category, the twin of ProgramCategory. The static maps are filled by the portal
 * client and cleared when the movie screen loads.
 */
public final class MediaItem extends ChannelCategory {
    public static HashMap byTitle = new HashMap();
    public static HashMap byId = new HashMap();
    /** Set on the search group, whose pages come from the search calls. */
    public boolean flagged;
    public Vector<MediaItem2> episodes = new Vector<>();

    public MediaItem() {
    }

    public MediaItem(String str, String str2) {
        this.name = str;
        this.alias = str2;
    }

    public static MediaItem findByTitle(String str) {
        return (MediaItem) byTitle.get(str);
    }

    public final void addEpisode(MediaItem2 mediaItem2) {
        this.episodes.add(mediaItem2);
    }
}
