package app.ui;

import android.content.Context;
import android.net.Uri;

import com.selvato.worlditv.EpgSchedule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stalker (MAG) portal client. Each call is one GET of the portal script with "type" and
 * "action", sent with the MAG headers, the device MAC as a cookie and the session token of the
 * handshake; the reply's "js" value becomes the app's models. The calls block, so the screens
 * make them off the UI thread. lastStatusCode tells how the last call went: 0 done, the HTTP code
 * (403 for a token the portal refuses), 1 for an account that is not active, -2 no answer, -3 an
 * unreadable reply.
 */
public final class ApiClient {
    public static String scheme = "http";
    /** The portal script, e.g. http://host/stalker_portal/server/load.php. */
    public static String portalUrl = "";
    /** host[:port], and the portal page's path without its leading slash (e.g. stalker_portal/c/). */
    public static String serverHost = "";
    public static String portalPath = "";
    /** Added at the end of the cookie. */
    public static String extraParams = "";
    public static int lastStatusCode;
    /** The portal's answer to a refused token; also what onLoadError is given for a lost session. */
    public static String sessionError = "Authorization failed";
    /** Set once the page a WebViewActivity shows is done with. */
    public static String webViewResult = "";
    /** The portal's root path on the host (logos live under it), and the MAC sent as cookie. */
    private static String root = "";
    private static String mac = "";
    /** The STB model chosen in the settings (Preferences/stbmodelis), sent to the portal. */
    private static String model = "MAG250";

    /**
     * Points the client at a portal, given by its page (http://host/stalker_portal/c/) or its
     * script (http://host/portal.php), and drops the session. null only drops the session.
     */
    public static void reset(String portal) {
        PendingStreamHolder.pendingUrl = null;
        if (portal == null) {
            return;
        }
        Uri uri = Uri.parse(portal);
        scheme = uri.getScheme();
        serverHost = uri.getEncodedAuthority();
        String path = uri.getPath() == null ? "" : uri.getPath();
        portalPath = path.replaceFirst("^/", "");
        root = path.endsWith(".php") ? "" : path.replaceFirst("/(c/?)?$", "");
        portalUrl = scheme + "://" + serverHost + (path.endsWith(".php") ? path : root + "/server/load.php");
    }

    /**
     * A GET of url with the headers ("Name: value" lines, each ending in \r\n). Returns the body,
     * also for an error code, which goes to lastStatusCode (0 for 200).
     */
    public static String request(String url, String headers) throws IOException {
        lastStatusCode = -2;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                connection.setRequestProperty(line.substring(0, colon), line.substring(colon + 1).trim());
            }
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
        } finally {
            if (in != null) {
                in.close();
            }
            connection.disconnect();
        }
        lastStatusCode = code == 200 ? 0 : code;
        return body.toString("UTF-8");
    }

    private static String headers(String token) {
        return "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 874 Mobile Safari/533.3\r\n"
                + "X-User-Agent: Model: " + model + "; Link: Ethernet\r\n"
                + "Referer: " + scheme + "://" + serverHost + "/" + portalPath + "\r\n"
                + "Cookie: mac=" + Uri.encode(mac) + "; stb_lang=en; timezone=" + Uri.encode(TimeZone.getDefault().getID()) + extraParams + "\r\n"
                + "Authorization: Bearer " + token + "\r\n";
    }

    /** One portal call; throws when the portal refuses or fails it (lastStatusCode says how). */
    private static JSONObject reply(String token, String query) throws Exception {
        String body = request(portalUrl + "?" + query + "&JsHttpRequest=1-xml", headers(token));
        if (body.regionMatches(true, 0, sessionError, 0, sessionError.length())) {
            lastStatusCode = 403;
        }
        if (lastStatusCode != 0) {
            throw new IOException("portal status " + lastStatusCode);
        }
        return new JSONObject(body);
    }

    private static void failed(Exception e) {
        e.printStackTrace();
        if (lastStatusCode == 0) {
            lastStatusCode = -3;
        }
    }

    /**
     * The items of pages from to to-1 (counted from 0) of an ordered list, ending early at its last
     * page. The category gets the list's total (position) and page size (limit).
     */
    private static Vector<JSONObject> pages(String token, String query, ChannelCategory category, int from, int to) {
        Vector<JSONObject> items = new Vector<>();
        try {
            for (int p = from; p < to; p++) {
                JSONObject js = reply(token, query + "&p=" + (p + 1)).getJSONObject("js");
                category.position = js.getInt("total_items");
                category.limit = js.getInt("max_page_items");
                JSONArray data = js.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    items.add(data.getJSONObject(i));
                }
                if ((p + 1) * category.limit >= category.position) {
                    break;
                }
            }
        } catch (Exception e) {
            failed(e);
        }
        return items;
    }

    /** A call whose reply only says it was done. */
    private static void call(String token, String query) {
        try {
            reply(token, query);
        } catch (Exception e) {
            failed(e);
        }
    }

    private static JSONArray list(String token, String query) {
        try {
            return reply(token, query).getJSONArray("js");
        } catch (Exception e) {
            failed(e);
            return new JSONArray();
        }
    }

    /** handshake: a new session token, or null. */
    public static String createSession() {
        try {
            return reply(null, "type=stb&action=handshake&token=&prehash=0").getJSONObject("js").getString("token");
        } catch (Exception e) {
            failed(e);
            return null;
        }
    }

    /**
     * get_profile with this device's MAC. Returns 0 for an active account, else lastStatusCode:
     * 1 for an account that is not active (AppConfig.selectedIndex is then 1, which the screens
     * show as "Account Expired").
     */
    public static int authenticate(String token, Context context) {
        mac = MacAddressUtil.getMacAddresses(context)[0];
        model = context.getSharedPreferences("Preferences", 0).getString("stbmodelis", "mag250").toUpperCase(Locale.ROOT);
        try {
            int status = reply(token, "type=stb&action=get_profile&hd=1&stb_type=" + model).getJSONObject("js").getInt("status");
            AppConfig.selectedIndex = status == 0 ? 0 : 1;
            lastStatusCode = AppConfig.selectedIndex;
        } catch (Exception e) {
            failed(e);
        }
        return lastStatusCode;
    }

    /** The live genres ("*" is all channels). */
    public static Vector<ChannelCategory> getCategories(String token) {
        Vector<ChannelCategory> categories = new Vector<>();
        JSONArray js = list(token, "type=itv&action=get_genres");
        for (int i = 0; i < js.length(); i++) {
            ChannelCategory category = ChannelCategory.fromJSON(js.optJSONObject(i));
            if (category != null) {
                categories.add(category);
            }
        }
        return categories;
    }

    /** The channels of pages from to to-1 of a genre. */
    public static Vector<Channel> getChannels(String token, ChannelCategory category, int from, int to) {
        Vector<Channel> channels = new Vector<>();
        for (JSONObject o : pages(token, "type=itv&action=get_ordered_list&genre=" + Uri.encode(category.id) + "&fav=0&sortby=number", category, from, to)) {
            channels.add(Channel.fromJSON(o, serverHost, root, category.alias));
        }
        return channels;
    }

    /** The channels kept as favourites on the portal. */
    public static Vector<Channel> fetchChannels(String token) {
        Vector<Channel> channels = new Vector<>();
        try {
            JSONArray data = reply(token, "type=itv&action=get_all_fav_channels&fav=1").getJSONObject("js").getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                channels.add(Channel.fromJSON(data.getJSONObject(i), serverHost, root, "FAV"));
            }
        } catch (Exception e) {
            failed(e);
        }
        return channels;
    }

    /** set_fav: the portal's favourites become these channel ids (comma separated, may be ""). */
    public static void updateFavorites(String token, String ids) {
        call(token, "type=itv&action=set_fav&fav_ch=" + Uri.encode(ids));
    }

    /** create_link of a live channel's cmd. */
    public static String createLink(String token, String cmd) {
        return createLink(token, "itv", cmd, "");
    }

    /** create_link of a film, or of one episode (series) of it. */
    public static String createLink(String token, String cmd, String series) {
        return createLink(token, "vod", cmd, series);
    }

    /**
     * create_link: the playable URL for a cmd of the given type (itv, vod, tv_archive), without
     * the player word the portal puts before it; "" when there is none.
     */
    public static String createLink(String token, String type, String cmd, String series) {
        try {
            String link = reply(token, "type=" + type + "&action=create_link&cmd=" + Uri.encode(cmd) + "&series=" + Uri.encode(series))
                    .getJSONObject("js").getString("cmd");
            return link.indexOf(' ') > 0 ? link.substring(link.indexOf(' ') + 1) : link;
        } catch (Exception e) {
            failed(e);
            return "";
        }
    }

    /** The channel's next programmes, or null. */
    public static EpgSchedule getShortEpg(String token, String channelId) {
        try {
            return EpgSchedule.parseList(reply(token, "type=itv&action=get_short_epg&size=10&ch_id=" + Uri.encode(channelId)));
        } catch (Exception e) {
            failed(e);
            return null;
        }
    }

    /** The days of the week guide (DateInfo), or null. */
    public static Vector<DateInfo> getEpgDays(String token) {
        try {
            JSONArray js = reply(token, "type=epg&action=get_week").getJSONArray("js");
            Vector<DateInfo> days = new Vector<>();
            for (int i = 0; i < js.length(); i++) {
                days.add(DateInfo.fromJson(js.getJSONObject(i)));
            }
            return days;
        } catch (Exception e) {
            failed(e);
            return null;
        }
    }

    /** One page of a channel's programmes on a day (yyyy-MM-dd), or null. */
    public static EpgSchedule getEpgOfDay(String token, String channelId, String date, String page) {
        try {
            return EpgSchedule.parsePage(reply(token, "type=epg&action=get_simple_data_table&ch_id=" + Uri.encode(channelId)
                    + "&date=" + Uri.encode(date) + "&p=" + page));
        } catch (Exception e) {
            failed(e);
            return null;
        }
    }

    /**
     * The Xtream catch-up command of a channel, in the form of a create_link answer, into
     * AppConfig.cachedPlan: "ffmpeg <stream base>/timeshift/<user>/<pass>/<id>".
     */
    public static void loadChannel(String token, String channelId) {
        AppConfig.cachedPlan = "ffmpeg " + AppConfig.loginUsername + "/timeshift/" + AppConfig.username + "/" + AppConfig.password + "/" + channelId;
    }

    /** The Xtream catch-up listing of a channel (get_simple_data_table); archived days go to EpgEntry.archiveDates. */
    public static Vector<EpgEntry> loadEpg(String token, String channelId, String user, String pass) {
        Vector<EpgEntry> entries = new Vector<>();
        try {
            JSONArray listings = new JSONObject(request(AppConfig.loginPassword2 + AppConfig.playerApiPath + "?username=" + Uri.encode(user)
                    + "&password=" + Uri.encode(pass) + "&action=get_simple_data_table&stream_id=" + Uri.encode(channelId), "")).getJSONArray("epg_listings");
            for (int i = 0; i < listings.length(); i++) {
                entries.add(EpgEntry.fromJson(listings.getJSONObject(i)));
            }
        } catch (Exception e) {
            failed(e);
        }
        return entries;
    }

    /** Tells the portal a channel is being watched. */
    public static void markWatched(String token, Integer channelId, Integer commandId) {
        call(token, "type=itv&action=set_played&itv_chnl_id=" + channelId + "&cmd_id=" + commandId);
    }

    /** Ends the session on the portal; the next call then starts a new one. */
    public static void closeSession(String token) {
        call(token, "type=stb&action=logout");
        if (token != null && token.equals(PendingStreamHolder.pendingUrl)) {
            PendingStreamHolder.pendingUrl = null;
        }
    }

    /** Registers this device's MAC (given URL-encoded) with the portal, on a thread of its own. */
    public static void register(final String mac) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                call(PendingStreamHolder.pendingUrl, "type=stb&action=register&mac=" + mac);
            }
        }).start();
    }

    /** The film categories. */
    public static Vector<MediaItem> fetchCategoryList(String token) {
        Vector<MediaItem> categories = new Vector<>();
        JSONArray js = list(token, "type=vod&action=get_categories");
        for (int i = 0; i < js.length(); i++) {
            JSONObject o = js.optJSONObject(i);
            MediaItem category = new MediaItem(o.optString("title"), o.optString("alias", o.optString("title")));
            category.id = o.optString("id");
            category.censored = o.optInt("censored");
            MediaItem.byTitle.put(category.name, category);
            MediaItem.byId.put(category.id, category);
            categories.add(category);
        }
        return categories;
    }

    /** The films of pages from to to-1 of a category. */
    public static Vector<MediaItem2> fetchMoviePage(String token, MediaItem category, int from, int to) {
        return movies(pages(token, "type=vod&action=get_ordered_list&sortby=added&category=" + Uri.encode(category.id), category, from, to), false);
    }

    /**
     * Every film found for a text, whose spaces the screen already wrote as %20, in one call (the page
     * is not used); the group gets the number of those the screens keep, the uncensored ones.
     */
    public static Vector<MediaItem2> fetchSearchResults(String token, MediaItem group, int page, String query) {
        Vector<MediaItem2> movies = movies(pages(token, "type=vod&action=get_ordered_list&sortby=added&search=" + Uri.encode(query, "%"), new ChannelCategory(), 0, Integer.MAX_VALUE), true);
        group.position = kept(movies);
        return movies;
    }

    /** How many of these found items the screens keep: the uncensored ones. */
    private static int kept(Vector<? extends Channel> items) {
        int kept = 0;
        for (Channel item : items) {
            kept += item.locked ? 0 : 1;
        }
        return kept;
    }

    private static Vector<MediaItem2> movies(Vector<JSONObject> items, boolean search) {
        Vector<MediaItem2> movies = new Vector<>();
        for (JSONObject o : items) {
            MediaItem2 movie = MediaItem2.parse(o, serverHost, search);
            if (movie != null) {
                movies.add(movie);
            }
        }
        return movies;
    }

    /** The series categories. */
    public static Vector<ProgramCategory> fetchSeriesCategories(String token) {
        Vector<ProgramCategory> categories = new Vector<>();
        JSONArray js = list(token, "type=series&action=get_categories");
        for (int i = 0; i < js.length(); i++) {
            ProgramCategory category = ProgramCategory.fromJson(js.optJSONObject(i));
            if (category != null) {
                categories.add(category);
            }
        }
        return categories;
    }

    /** The series of pages from to to-1 of a category. */
    public static Vector<MovieItem> fetchSeriesPage(String token, ProgramCategory category, int from, int to) {
        Vector<MovieItem> series = new Vector<>();
        for (JSONObject o : pages(token, "type=series&action=get_ordered_list&sortby=added&category=" + Uri.encode(category.id), category, from, to)) {
            series.add(MovieItem.fromJson(o, serverHost, category.alias));
        }
        return series;
    }

    /** Every series found for a text in one call, as fetchSearchResults: the group gets the number of uncensored ones. */
    public static Vector<MovieItem> searchSeriesPage(String token, ProgramCategory group, int page, String query) {
        Vector<MovieItem> series = new Vector<>();
        for (JSONObject o : pages(token, "type=series&action=get_ordered_list&sortby=added&search=" + Uri.encode(query, "%"), new ChannelCategory(), 0, Integer.MAX_VALUE)) {
            series.add(MovieItem.fromJson(o, serverHost, "All"));
        }
        group.position = kept(series);
        return series;
    }

    /** The seasons of a series (every page); those the portal marks as seasons get their episodes as children. */
    public static Vector<VodEntry> fetchSeasonEpisodes(String token, ProgramCategory category, MovieItem item) {
        Vector<VodEntry> seasons = fetchEpisodes(token, category, item, "0", null);
        for (VodEntry season : seasons) {
            if (season.isSeason) {
                season.children.addAll(fetchEpisodes(token, category, item, season.id, season));
            }
        }
        return seasons;
    }

    /** The episodes of a season of a series (every page; season "0" gives the seasons), parsed under parent. */
    public static Vector<VodEntry> fetchEpisodes(String token, ProgramCategory category, MovieItem item, String seasonId, VodEntry parent) {
        Vector<VodEntry> entries = new Vector<>();
        for (JSONObject o : pages(token, "type=series&action=get_ordered_list&movie_id=" + Uri.encode(item.id) + "&category="
                + Uri.encode(category.id) + "&season_id=" + Uri.encode(seasonId) + "&episode_id=0", new ChannelCategory(), 0, Integer.MAX_VALUE)) {
            VodEntry entry = VodEntry.parse(o, parent);
            if (entry != null) {
                entries.add(entry);
            }
        }
        return entries;
    }
}
