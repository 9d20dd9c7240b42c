package app.ui;

import android.view.KeyEvent;

/**
 * Session-wide settings: the Xtream server and credentials of the logged-in account, the key
 * prefixes of the local stores, the parental PIN and the remote-control key codes.
 */
public final class AppConfig {

    /** Xtream server base ("http://host:port"), also the key prefix of the Xtream stores. */
    public static String loginPassword2 = "";
    /** Stalker key prefix of the local stores (favourites, hidden categories, history). */
    public static String signature = "";
    /** Stream base URL "http(s)://url:port" from the login's server_info. */
    public static String loginUsername = "";
    public static String username = "";
    public static String password = "";

    /** The Xtream player API script, posted to with an "action" parameter. */
    public static String playerApiPath = "/player_api.php";
    public static String playerApiPathAlt = playerApiPath;
    public static String playerApiPathMobile = playerApiPath;
    public static String playerApiPathTv = playerApiPath;
    public static String seriesApiPath = playerApiPath;

    /** Parental PIN. */
    public static String serverPort = "0000";
    /** 1 when the portal reported the account as expired. */
    public static int selectedIndex;

    /** Catch-up: the channel command, and the timeshift prefix, user and password cut from it. */
    public static String cachedPlan = "";
    public static String cachedPhone = "";
    public static String cachedName = "";
    public static String cachedEmail = "";
    /** Latitude and longitude of the public IP. */
    public static String deviceToken = "";
    public static String sessionToken = "";

    /**
     * Outside services. The IP, geo and ipify addresses are the ones the app was built with; the
     * others are the vendor's own services: set them to the service's address before use.
     */
    public static String publicIpUrl = "";
    public static String geoUrl = "http://ip-api.com/json/";
    public static String ipifyUrl = "https://api.ipify.org";
    public static String weatherUrl = "";
    public static String homeInfoUrl = "";
    public static String updateUrl = "";
    public static String portalLookupUrl = "";
    public static String hostLookupUrl = "";
    public static String tmdbUrl = "https://api.themoviedb.org/3/movie/";

    public static String appVersion = "1.0";
    public static String imageBaseUrl = "";
    public static String tmdbApiKey = "";
    public static String userAgent = "TvBoxPlayer";

    /** Remote keys: guide, info, favourite, next channel, previous channel. */
    public static int iconSize = KeyEvent.KEYCODE_GUIDE;
    public static int keyEpg = KeyEvent.KEYCODE_GUIDE;
    public static int menuWidth = KeyEvent.KEYCODE_INFO;
    public static int keyInfo = KeyEvent.KEYCODE_INFO;
    public static int infoKeyCode = KeyEvent.KEYCODE_INFO;
    public static int requestCode = KeyEvent.KEYCODE_BOOKMARK;
    public static int keyFavorite = KeyEvent.KEYCODE_BOOKMARK;
    public static int favoriteKeyCode = KeyEvent.KEYCODE_BOOKMARK;
    public static int keyCodeBack = KeyEvent.KEYCODE_CHANNEL_UP;
    public static int keyChannelUp = KeyEvent.KEYCODE_CHANNEL_UP;
    public static int channelUpKeyCode = KeyEvent.KEYCODE_CHANNEL_UP;
    public static int keyCodeMenu = KeyEvent.KEYCODE_CHANNEL_DOWN;
    public static int keyChannelDown = KeyEvent.KEYCODE_CHANNEL_DOWN;
    public static int channelDownKeyCode = KeyEvent.KEYCODE_CHANNEL_DOWN;
    /** Search, search-box focus, soft keyboard. */
    public static int keyCodeOk = KeyEvent.KEYCODE_SEARCH;
    public static int keyCodeLeft = KeyEvent.KEYCODE_DPAD_LEFT;
    public static int keyCodeUp = KeyEvent.KEYCODE_DPAD_UP;
    public static int buttonColor = KeyEvent.KEYCODE_BUTTON_SELECT;
    public static int accentColor = KeyEvent.KEYCODE_BUTTON_START;
    public static int keyMode = KeyEvent.KEYCODE_UNKNOWN;
}
