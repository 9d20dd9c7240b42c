package app.ui;

/**
 * Stalker portal client. Holds the portal's URL scheme, which the parsers put before relative
 * logo and poster paths.
 */
public final class ApiClient {
    public static String scheme = "http";
    public static String webViewResult;
}
