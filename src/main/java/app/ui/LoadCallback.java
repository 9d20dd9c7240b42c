package app.ui;

/** What a Stalker list screen is told by its loads. */
public interface LoadCallback {
    void onLoadError(String message);

    void onLoadComplete();
}
