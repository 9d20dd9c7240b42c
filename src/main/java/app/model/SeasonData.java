package app.model;

import java.util.Vector;

/** The episodes of one season of an Xtream series (get_series_info), kept by season number. */
public final class SeasonData {
    public Vector<Episode> episodes = new Vector<>();

    /** The id and file extension make the episode's stream URL. */
    public static final class Episode {
        public String id, title, containerExtension;

        /** The episode lists show the title. */
        @Override
        public String toString() {
            return title;
        }
    }
}
