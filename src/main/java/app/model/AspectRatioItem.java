package app.model;

/** One row of the aspect-ratio list: 0 fit, 1 fixed width, 2 fixed height, 3 fill, 4 zoom. */
public final class AspectRatioItem {
    public int mode;
    /** The position of the chosen row. */
    public int selectedIndex;
}
