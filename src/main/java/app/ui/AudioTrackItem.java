package app.ui;

/** One audio, video or subtitle track of the player, and the label its list row shows. */
public final class AudioTrackItem {
    public final int groupIndex;
    public final f3.z_2 trackGroups;
    public final int rendererIndex;
    public final String label;
    /** The position of the chosen row. */
    public int selectedIndex;

    public AudioTrackItem(int groupIndex, f3.z_2 trackGroups, int rendererIndex, String label) {
        this.groupIndex = groupIndex;
        this.trackGroups = trackGroups;
        this.rendererIndex = rendererIndex;
        this.label = label;
    }
}
