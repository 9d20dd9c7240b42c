package app.ui;

/** What the Stalker list screens are told by their loaders: a lost session, or a list loaded. */
public interface LoadCallback {
    void onLoadError(String status);

    void onLoadComplete();
}
