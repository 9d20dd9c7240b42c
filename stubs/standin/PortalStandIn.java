// Stand-in for the IPTV portal and the web services the app calls (Xtream player_api and its stream paths, the Stalker portal, public IP, IP geo lookup, weather, TMDB, update check, home info, portal and host lookup), served from stubs/portal-data.json on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PortalStandIn {
    private static final DateTimeFormatter EPG_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ARCHIVE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm");
    private static final DateTimeFormatter HUMAN_DAY = DateTimeFormatter.ofPattern("EEE d MMM", Locale.ENGLISH);

    private final Path dataFile;
    private HttpServer server;
    private String base;
    private String dataText;
    private JSONObject data;
    /** The path of every request served, in order (what the tests check players opened). */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** Serves stubs/portal-data.json, found from the project root (the working directory of mvn and tests). */
    public PortalStandIn() {
        this(Paths.get("stubs", "portal-data.json"));
    }

    public PortalStandIn(Path dataFile) {
        this.dataFile = dataFile;
    }

    /** Binds a free port on 127.0.0.1 and returns the base URL, "http://127.0.0.1:PORT/". */
    public String start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Every "{base}" in the data becomes this server's address, so logos, files and portals point back here.
        dataText = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8).replace("{base}", base);
        data = new JSONObject(dataText);
        server.createContext("/", this::handle);
        server.start();
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        System.out.println(new PortalStandIn().start());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            requests.add(path);
            String[] s = path.substring(1).split("/");
            Map<String, String> q = params(ex);
            switch (s[0]) {
                case "player_api.php": playerApi(ex, q); break;
                case "live": case "movie": case "series": case "timeshift": stream(ex, s); break;
                // Answers the fixed public_ip from the data whatever the caller's address, whereas
                // ipify reports the address the request came from.
                case "ip": case "ipify": send(ex, 200, "text/plain", data.getString("public_ip")); break;
                case "geo": geo(ex, s.length > 1 ? s[1] : ""); break;
                case "weather": weather(ex, q); break;
                case "tmdb": tmdb(ex, s, q); break;
                case "update": update(ex, q); break;
                case "homeinfo": json(ex, 200, data.getJSONObject("home_info")); break;
                case "portal": case "host": lookup(ex, s[0], q.get("pin")); break;
                case "img": image(ex, s[s.length - 1]); break;
                case "files": file(ex, s[s.length - 1]); break;
                // The Stalker portal: its script server/load.php, the play/ links and misc/logos/, from the "stalker" section.
                case "stalker_portal": stalker(ex, s, q); break;
                default:
                    // Bare live and radio address <user>/<pass>/<id>: the players probe it and follow one redirect.
                    if (s.length == 3) liveRedirect(ex, s); else send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    // ---- Xtream player_api ----

    private void playerApi(HttpExchange ex, Map<String, String> q) throws Exception {
        JSONObject user = user(q.get("username"), q.get("password"));
        String action = q.get("action");
        if (action == null || user == null || !user.getString("status").equals("Active")) {
            json(ex, 200, login(user, q));
            return;
        }
        Object reply;
        switch (action) {
            case "get_live_categories": reply = data.getJSONArray("live_categories"); break;
            case "get_live_streams": reply = listing("live_streams", q.get("category_id")); break;
            case "get_vod_categories": reply = data.getJSONArray("vod_categories"); break;
            case "get_vod_streams": reply = listing("vod_streams", q.get("category_id")); break;
            case "get_series_categories": reply = data.getJSONArray("series_categories"); break;
            case "get_series": reply = listing("series", q.get("category_id")); break;
            case "get_vod_info":
                JSONObject vod = find("vod_streams", "stream_id", q.get("vod_id"));
                reply = vod == null ? new JSONArray() : new JSONObject().put("info", vod.getJSONObject("info"))
                        .put("movie_data", strip(vod, "num", "stream_type", "stream_icon", "rating", "rating_5based"));
                break;
            case "get_series_info":
                JSONObject series = find("series", "series_id", q.get("series_id"));
                reply = series == null ? new JSONArray() : new JSONObject().put("seasons", series.getJSONArray("seasons"))
                        .put("info", strip(series)).put("episodes", series.getJSONObject("episodes"));
                break;
            case "get_simple_data_table": reply = epg(q.get("stream_id")); break;
            default:
                send(ex, 400, "text/plain", "unknown action " + action);
                return;
        }
        send(ex, 200, "application/json; charset=utf-8", reply.toString());
    }

    private JSONObject user(String name, String pass) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString("username").equals(name) && u.getString("password").equals(pass)) return u;
        }
        return null;
    }

    /** The reply without an action, and for any action of an unknown or expired account. */
    private JSONObject login(JSONObject user, Map<String, String> q) throws Exception {
        JSONObject info = user == null ? new JSONObject().put("username", q.getOrDefault("username", ""))
                .put("password", q.getOrDefault("password", "")).put("auth", 0) : new JSONObject(user.toString());
        if (user != null) {
            info.put("auth", 1).put("message", "").put("is_trial", "0").put("active_cons", "0")
                    .put("allowed_output_formats", new JSONArray().put("m3u8").put("ts"));
        }
        long now = System.currentTimeMillis() / 1000;
        JSONObject serverInfo = new JSONObject().put("url", "127.0.0.1").put("port", String.valueOf(server.getAddress().getPort()))
                .put("https_port", "").put("server_protocol", "http").put("rtmp_port", "")
                .put("timezone", ZoneId.systemDefault().getId()).put("timestamp_now", now)
                .put("time_now", LocalDateTime.now().format(EPG_TIME));
        return new JSONObject().put("user_info", info).put("server_info", serverInfo);
    }

    /** The section's entries of one category (all when none is given), without their detail fields. */
    private JSONArray listing(String section, String categoryId) throws Exception {
        JSONArray all = data.getJSONArray(section), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (categoryId == null || categoryId.isEmpty() || o.getString("category_id").equals(categoryId)) out.put(strip(o));
        }
        return out;
    }

    private JSONObject find(String section, String key, String value) throws Exception {
        return find(data.getJSONArray(section), key, value);
    }

    private static JSONObject find(JSONArray all, String key, String value) throws Exception {
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString(key).equals(value)) return all.getJSONObject(i);
        }
        return null;
    }

    private static JSONObject strip(JSONObject o, String... more) throws Exception {
        JSONObject copy = new JSONObject(o.toString());
        copy.remove("info");
        copy.remove("seasons");
        copy.remove("episodes");
        for (String key : more) copy.remove(key);
        return copy;
    }

    /** The channel's programmes from its archive days to tomorrow; titles and descriptions in base64. */
    private JSONObject epg(String streamId) throws Exception {
        JSONArray out = new JSONArray();
        JSONObject channel = find("live_streams", "stream_id", streamId);
        JSONArray day = data.getJSONObject("epg").optJSONArray(String.valueOf(streamId));
        if (channel != null && day != null) {
            boolean archive = channel.getInt("tv_archive") == 1;
            int archiveDays = channel.getInt("tv_archive_duration");
            LocalDateTime now = LocalDateTime.now();
            ZoneId zone = ZoneId.systemDefault();
            for (int d = -Math.max(archiveDays, 1); d <= 1; d++) {
                for (int i = 0; i < day.length(); i++) {
                    JSONObject p = day.getJSONObject(i);
                    LocalDateTime start = LocalDate.now().plusDays(d).atTime(LocalTime.parse(p.getString("time")));
                    LocalDateTime end = start.plusMinutes(p.getInt("length"));
                    out.put(new JSONObject().put("id", streamId + "" + (out.length() + 1)).put("epg_id", "1")
                            .put("title", b64(p.getString("title"))).put("lang", "en")
                            .put("start", start.format(EPG_TIME)).put("end", end.format(EPG_TIME))
                            .put("description", b64(p.getString("description")))
                            .put("channel_id", channel.getString("epg_channel_id"))
                            .put("start_timestamp", String.valueOf(start.atZone(zone).toEpochSecond()))
                            .put("stop_timestamp", String.valueOf(end.atZone(zone).toEpochSecond()))
                            .put("now_playing", !now.isBefore(start) && now.isBefore(end) ? 1 : 0)
                            .put("has_archive", archive && end.isBefore(now) && start.isAfter(now.minusDays(archiveDays)) ? 1 : 0));
                }
            }
        }
        return new JSONObject().put("epg_listings", out);
    }

    private static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    // ---- Stalker portal ----

    /** token -> MAC (null until get_profile). */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> favourites = new HashMap<>();
    private final Set<String> playTokens = new HashSet<>();
    /** "action MAC" of every Stalker call, for the tests. */
    public final List<String> stalkerLog = new CopyOnWriteArrayList<>();

    private void stalker(HttpExchange ex, String[] s, Map<String, String> q) throws Exception {
        String last = s[s.length - 1];
        if (s.length == 3 && s[1].equals("server") && last.equals("load.php")) load(ex, q);
        else if (s.length == 3 && s[1].equals("play")) play(ex, last.replaceFirst("\\..*$", ""), q.get("play_token"));
        else if (s.length == 3 && s[1].equals("archive")) {
            // an archived programme, only with a play_token create_link gave
            if (!known(ex, archived(last.replaceFirst("\\..*$", "")))) return;
            if (playTokens.contains(q.get("play_token"))) packet(ex); else send(ex, 403, "text/plain", "forbidden");
        }
        else if (s.length == 3 && s[1].equals("episodes")) episodeFile(ex, last.replaceFirst("\\..*$", ""), q.get("play_token"));
        else if (s.length > 2 && s[1].equals("misc")) image(ex, last);
        else if (s.length == 3 && s[1].equals("vod")) {
            if (playTokens.contains(q.get("play_token"))) packet(ex); else send(ex, 403, "text/plain", "forbidden");
        }
        else send(ex, 404, "text/plain", "not found");
    }

    /** load.php?type=..&action=..: every action but the handshake needs a token it gave (Authorization: Bearer). */
    private void load(HttpExchange ex, Map<String, String> q) throws Exception {
        JSONObject stalker = data.getJSONObject("stalker");
        String action = String.valueOf(q.get("action")), auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? "" : auth.replaceFirst("^Bearer ", "");
        String mac = cookie(ex, "mac");
        stalkerLog.add(action + " " + (action.equals("register") ? q.get("mac") : mac));
        if (action.equals("handshake")) {
            token = UUID.randomUUID().toString();
            tokens.put(token, null);
            json(ex, 200, new JSONObject().put("js", new JSONObject().put("token", token)));
            return;
        }
        if (!tokens.containsKey(token)) {
            send(ex, 403, "text/plain", "Authorization failed.");
            return;
        }
        // Episodes are played with type=vod too: a create_link with a series number goes to series()
        // unless its cmd is a film's.
        boolean film = byCmd(stalker.getJSONArray("films"), String.valueOf(q.get("cmd"))) != null;
        if ("series".equals(q.get("type")) || (!q.getOrDefault("series", "").isEmpty() && !film)) {
            series(ex, stalker, q);
            return;
        }
        if ("vod".equals(q.get("type"))) {
            vod(ex, action, q);
            return;
        }
        Object js = true;
        switch (action) {
            case "get_profile":
                tokens.put(token, mac);
                JSONObject box = find(stalker.getJSONArray("macs"), "mac", mac);
                js = new JSONObject().put("id", mac).put("mac", mac).put("status", box == null ? 1 : box.getInt("status"))
                        .put("end_date", box == null ? "" : box.getString("end_date"));
                break;
            case "get_genres": js = stalker.getJSONArray("genres"); break;
            case "get_ordered_list":
                JSONArray channels = channels(q.getOrDefault("genre", "*"), "1".equals(q.get("fav")) ? favourites.getOrDefault(tokens.get(token), "") : null);
                int size = stalker.getInt("page_size"), p = Math.max(1, Integer.parseInt(q.getOrDefault("p", "1")));
                JSONArray page = new JSONArray();
                for (int i = (p - 1) * size; i < Math.min(channels.length(), p * size); i++) page.put(channels.get(i));
                js = new JSONObject().put("total_items", channels.length()).put("max_page_items", size).put("selected_item", 0).put("cur_page", p).put("data", page);
                break;
            case "get_all_fav_channels":
                JSONArray favs = channels("*", favourites.getOrDefault(tokens.get(token), ""));
                js = new JSONObject().put("total_items", favs.length()).put("data", favs);
                break;
            case "set_fav": favourites.put(tokens.get(token), q.getOrDefault("fav_ch", "")); break;
            case "create_link":
                String cmd = String.valueOf(q.get("cmd")).replaceFirst("^\\S+ ", "");
                if ("tv_archive".equals(q.get("type"))) {
                    // the cmd of an archived programme, "auto /media/<programme id>.mpg"
                    JSONObject programme = archived(cmd.replaceFirst("^/media/(\\w+)\\.mpg$", "$1"));
                    if (!known(ex, programme)) return;
                    js = new JSONObject().put("id", programme.getString("id")).put("cmd", "ffmpeg " + base + "stalker_portal/archive/"
                            + programme.getString("id") + ".ts?play_token=" + playToken());
                    break;
                }
                JSONObject channel = null;
                JSONArray all = channels("*", null);
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).getString("cmd").replaceFirst("^\\S+ ", "").equals(cmd)) channel = all.getJSONObject(i);
                }
                if (!known(ex, channel)) return;
                js = new JSONObject().put("id", channel.getString("id"))
                        .put("cmd", "ffmpeg " + base + "stalker_portal/play/" + channel.getString("id") + ".ts?play_token=" + playToken());
                break;
            case "get_short_epg": js = shortEpg(String.valueOf(q.get("ch_id"))); break;
            case "get_week":
                JSONArray week = new JSONArray();
                for (int d = -stalker.getInt("archive_days"); d <= stalker.getInt("archive_days"); d++) {
                    LocalDate date = LocalDate.now().plusDays(d);
                    week.put(new JSONObject().put("f_human", date.format(HUMAN_DAY)).put("f_mysql", date.toString()).put("today", d == 0 ? 1 : 0));
                }
                js = week;
                break;
            case "get_simple_data_table": js = dayPage(String.valueOf(q.get("ch_id")), LocalDate.parse(q.get("date")), Integer.parseInt(q.getOrDefault("p", "0"))); break;
            case "set_played": case "register": break;
            case "logout": tokens.remove(token); break;
            default:
                send(ex, 404, "text/plain", "unknown action " + action);
                return;
        }
        send(ex, 200, "application/json; charset=utf-8", new JSONObject().put("js", js).toString());
    }

    /**
     * The films (type=vod): the categories, a page of a category or of a search (by name), a film's
     * seasons, a season's episodes or an episode's files (movie_id, season_id, episode_id; 0 = none),
     * and create_link of a film (with one of its series, if it has them) or of a file.
     */
    private void vod(HttpExchange ex, String action, Map<String, String> q) throws Exception {
        JSONObject stalker = data.getJSONObject("stalker");
        JSONArray films = stalker.getJSONArray("films"), list = new JSONArray();
        Object js;
        switch (action) {
            case "get_categories": js = stalker.getJSONArray("vod_categories"); break;
            case "get_ordered_list":
                String season = q.getOrDefault("season_id", "0"), episode = q.getOrDefault("episode_id", "0");
                String search = q.get("search"), category = q.getOrDefault("category", "*");
                if (q.containsKey("movie_id")) {
                    JSONObject node = find(films, "id", q.get("movie_id"));
                    if (node != null && !season.equals("0")) node = find(node.getJSONArray("seasons"), "id", season);
                    if (node != null && !episode.equals("0")) node = find(node.getJSONArray("episodes"), "id", episode);
                    JSONArray level = node == null ? new JSONArray() : node.getJSONArray(season.equals("0") ? "seasons" : episode.equals("0") ? "episodes" : "files");
                    for (int i = 0; i < level.length(); i++) list.put(strip(level.getJSONObject(i), "files"));
                } else {
                    for (int i = 0; i < films.length(); i++) {
                        JSONObject f = films.getJSONObject(i);
                        if (search != null ? f.getString("name").toLowerCase().contains(search.toLowerCase())
                                : category.equals("*") || category.equals(f.getString("category_id"))) list.put(strip(f));
                    }
                }
                int size = stalker.getInt("page_size"), p = Math.max(1, Integer.parseInt(q.getOrDefault("p", "1")));
                JSONArray page = new JSONArray();
                for (int i = (p - 1) * size; i < Math.min(list.length(), p * size); i++) page.put(list.get(i));
                js = new JSONObject().put("total_items", list.length()).put("max_page_items", size).put("selected_item", 0).put("cur_page", p).put("data", page);
                break;
            case "create_link":
                String series = q.getOrDefault("series", "");
                JSONObject item = byCmd(films, String.valueOf(q.get("cmd")));
                JSONArray parts = item == null ? null : item.optJSONArray("series");
                if (parts != null && !parts.toString().contains("\"" + series + "\"")) item = null;
                if (!known(ex, item)) return;
                String playToken = UUID.randomUUID().toString();
                playTokens.add(playToken);
                js = new JSONObject().put("id", item.getString("id")).put("cmd", "ffmpeg " + base + "stalker_portal/vod/"
                        + item.getString("id") + (parts == null ? "" : "_" + series) + ".mp4?play_token=" + playToken);
                break;
            default:
                send(ex, 404, "text/plain", "unknown action " + action);
                return;
        }
        send(ex, 200, "application/json; charset=utf-8", new JSONObject().put("js", js).toString());
    }

    /** The film, or the file of a film's episode, whose cmd this is. */
    private static JSONObject byCmd(JSONArray items, String cmd) throws Exception {
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject o = items.getJSONObject(i), found = o.optString("cmd").equals(cmd) ? o
                    : byCmd(o.has("seasons") ? o.getJSONArray("seasons") : o.has("episodes") ? o.getJSONArray("episodes") : o.optJSONArray("files"), cmd);
            if (found != null) return found;
        }
        return null;
    }

    /** The channels of a genre ("*" all), only those whose id is in favs (comma separated) unless it is null. */
    private JSONArray channels(String genre, String favs) throws Exception {
        JSONArray all = data.getJSONObject("stalker").getJSONArray("channels"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if ((genre.equals("*") || genre.equals(c.getString("tv_genre_id"))) && (favs == null || ("," + favs + ",").contains("," + c.getString("id") + ","))) out.put(c);
        }
        return out;
    }

    private String playToken() {
        String playToken = UUID.randomUUID().toString();
        playTokens.add(playToken);
        return playToken;
    }

    /**
     * A channel's programmes on a date in the portal's EPG form, with ids <channel id><start in epoch seconds>;
     * mark_archive and open are 1 for those its archive (channel archive "1", archive_days deep) holds.
     */
    private JSONArray day(String channelId, LocalDate date) throws Exception {
        JSONObject stalker = data.getJSONObject("stalker");
        JSONObject channel = find(stalker.getJSONArray("channels"), "id", channelId);
        JSONArray day = stalker.getJSONObject("epg").optJSONArray(channelId), out = new JSONArray();
        LocalDateTime now = LocalDateTime.now();
        ZoneId zone = ZoneId.systemDefault();
        DateTimeFormatter clock = DateTimeFormatter.ofPattern("HH:mm");
        for (int i = 0; day != null && i < day.length(); i++) {
            JSONObject p = day.getJSONObject(i);
            LocalDateTime start = date.atTime(LocalTime.parse(p.getString("time"))), end = start.plusMinutes(p.getInt("length"));
            long from = start.atZone(zone).toEpochSecond(), to = end.atZone(zone).toEpochSecond();
            int archived = channel != null && channel.getString("archive").equals("1") && end.isBefore(now)
                    && start.isAfter(now.minusDays(stalker.getInt("archive_days"))) ? 1 : 0;
            out.put(new JSONObject().put("id", channelId + from).put("ch_id", channelId)
                    .put("time", start.format(EPG_TIME)).put("time_to", end.format(EPG_TIME)).put("duration", String.valueOf(to - from))
                    .put("name", p.getString("title")).put("descr", p.getString("description")).put("real_id", channelId + "_" + from)
                    .put("category", "").put("start_timestamp", String.valueOf(from)).put("stop_timestamp", String.valueOf(to))
                    .put("t_time", start.format(clock)).put("t_time_to", end.format(clock)).put("mark_archive", archived).put("open", archived));
        }
        return out;
    }

    /** The programmes of today and tomorrow that have not ended yet, in the portal's short EPG form. */
    private JSONArray shortEpg(String channelId) throws Exception {
        JSONArray out = new JSONArray();
        long now = System.currentTimeMillis() / 1000;
        for (int d = 0; d <= 1; d++) {
            JSONArray day = day(channelId, LocalDate.now().plusDays(d));
            for (int i = 0; i < day.length(); i++) {
                if (Long.parseLong(day.getJSONObject(i).getString("stop_timestamp")) > now) out.put(day.getJSONObject(i));
            }
        }
        return out;
    }

    /** Page p (from 1) of a channel's day; page 0 is the page of the programme on air, which selected_item (from 1) marks. */
    private JSONObject dayPage(String channelId, LocalDate date, int p) throws Exception {
        JSONArray day = day(channelId, date), page = new JSONArray();
        int size = data.getJSONObject("stalker").getInt("page_size"), onAir = -1;
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < day.length(); i++) {
            JSONObject o = day.getJSONObject(i);
            if (Long.parseLong(o.getString("start_timestamp")) <= now && now < Long.parseLong(o.getString("stop_timestamp"))) onAir = i;
        }
        if (p == 0) p = Math.max(onAir, 0) / size + 1;
        for (int i = (p - 1) * size; i < Math.min(day.length(), p * size); i++) page.put(day.get(i));
        return new JSONObject().put("cur_page", p).put("selected_item", onAir >= 0 && onAir / size + 1 == p ? onAir % size + 1 : 0)
                .put("total_items", day.length()).put("max_page_items", size).put("data", page);
    }

    /** The programme with this id if the archive holds it, else null. */
    private JSONObject archived(String id) throws Exception {
        if (!id.matches("\\w+\\d{10}")) return null;
        String channelId = id.substring(0, id.length() - 10);
        JSONArray day = day(channelId, Instant.ofEpochSecond(Long.parseLong(id.substring(id.length() - 10))).atZone(ZoneId.systemDefault()).toLocalDate());
        JSONObject programme = find(day, "id", id);
        return programme != null && programme.getInt("open") == 1 ? programme : null;
    }

    /** A channel's stream: a direct one as it is, a temporary one only with a play_token create_link gave. */
    private void play(HttpExchange ex, String id, String playToken) throws Exception {
        JSONObject channel = find(data.getJSONObject("stalker").getJSONArray("channels"), "id", id);
        if (!known(ex, channel)) return;
        if (channel.getString("use_http_tmp_link").equals("1") && !playTokens.contains(playToken)) send(ex, 403, "text/plain", "forbidden");
        else packet(ex);
    }

    /**
     * The series section: categories, pages of series (of a category or found by name), the seasons of a series
     * (season_id 0) or the episodes of one of its seasons, and create_link of an episode (series = its number).
     */
    private void series(HttpExchange ex, JSONObject stalker, Map<String, String> q) throws Exception {
        JSONArray all = stalker.getJSONArray("series"), list = new JSONArray();
        Object js;
        switch (String.valueOf(q.get("action"))) {
            case "get_categories": js = stalker.getJSONArray("series_categories"); break;
            case "get_ordered_list":
                String movie = q.get("movie_id"), season = q.getOrDefault("season_id", "0"), genre = q.getOrDefault("category", "*"), search = q.get("search");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject o = all.getJSONObject(i);
                    if (movie == null && (search != null ? o.getString("name").toLowerCase().contains(search.toLowerCase())
                            : genre.equals("*") || genre.equals(o.getString("category_id")))) list.put(strip(o));
                    for (int j = 0; o.getString("id").equals(movie) && j < o.getJSONArray("seasons").length(); j++) {
                        JSONObject s = o.getJSONArray("seasons").getJSONObject(j);
                        if (season.equals("0")) list.put(strip(s));
                        else if (s.getString("id").equals(season)) list = s.getJSONArray("episodes");
                    }
                }
                int size = stalker.getInt("page_size"), p = Math.max(1, Integer.parseInt(q.getOrDefault("p", "1")));
                JSONArray page = new JSONArray();
                for (int i = (p - 1) * size; i < Math.min(list.length(), p * size); i++) page.put(list.get(i));
                js = new JSONObject().put("total_items", list.length()).put("max_page_items", size).put("data", page);
                break;
            case "create_link":
                JSONObject episode = stalkerEpisode("cmd", q.get("cmd"));
                if (!known(ex, episode)) return;
                String playToken = UUID.randomUUID().toString();
                playTokens.add(playToken);
                js = new JSONObject().put("cmd", "ffmpeg " + base + "stalker_portal/episodes/" + episode.getString("id") + ".mp4?play_token=" + playToken);
                break;
            default:
                send(ex, 404, "text/plain", "unknown action " + q.get("action"));
                return;
        }
        send(ex, 200, "application/json; charset=utf-8", new JSONObject().put("js", js).toString());
    }

    /** The episode of a Stalker series whose key has this value, or null. */
    private JSONObject stalkerEpisode(String key, String value) throws Exception {
        JSONArray all = data.getJSONObject("stalker").getJSONArray("series");
        for (int i = 0; i < all.length(); i++) {
            JSONArray seasons = all.getJSONObject(i).getJSONArray("seasons");
            for (int j = 0; j < seasons.length(); j++) {
                JSONObject episode = find(seasons.getJSONObject(j).getJSONArray("episodes"), key, value);
                if (episode != null) return episode;
            }
        }
        return null;
    }

    /** An episode's file, only with a play_token create_link gave. */
    private void episodeFile(HttpExchange ex, String id, String playToken) throws Exception {
        if (!known(ex, stalkerEpisode("id", id))) return;
        if (!playTokens.contains(playToken)) send(ex, 403, "text/plain", "forbidden");
        else packet(ex);
    }

    private static String cookie(HttpExchange ex, String name) throws Exception {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        for (String c : (cookies == null ? "" : cookies).split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return URLDecoder.decode(kv[1], "UTF-8");
        }
        return "";
    }

    // ---- streams ----

    private void liveRedirect(HttpExchange ex, String[] s) throws Exception {
        String id = s[2].replaceFirst("\\..*$", "");
        if (!streamAllowed(ex, s[0], s[1]) || !known(ex, find("live_streams", "stream_id", id))) return;
        ex.getResponseHeaders().set("Location", base + "live/" + s[0] + "/" + s[1] + "/" + id + ".ts");
        send(ex, 302, "text/plain", "");
    }

    /** live|movie|series/<user>/<pass>/<id>.<ext> and timeshift/<user>/<pass>/<minutes>/<yyyy-MM-dd:HH-mm>/<id>.ts */
    private void stream(HttpExchange ex, String[] s) throws Exception {
        if (s.length < 4 || !streamAllowed(ex, s[1], s[2])) {
            if (s.length < 4) send(ex, 404, "text/plain", "not found");
            return;
        }
        String file = s[s.length - 1];
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? file : file.substring(0, dot), ext = dot < 0 ? "" : file.substring(dot + 1);
        JSONObject item = null;
        switch (s[0]) {
            case "live": item = s.length == 4 ? find("live_streams", "stream_id", id) : null; break;
            case "movie":
                item = s.length == 4 ? find("vod_streams", "stream_id", id) : null;
                if (item != null && !item.getString("container_extension").equals(ext)) item = null;
                break;
            case "series": item = s.length == 4 ? episode(id, ext) : null; break;
            case "timeshift":
                item = s.length == 6 && ext.equals("ts") ? find("live_streams", "stream_id", id) : null;
                if (item != null && (item.getInt("tv_archive") != 1 || !inArchive(s[4], item.getInt("tv_archive_duration")))) item = null;
                break;
        }
        if (!known(ex, item)) return;
        JSONObject info = item.optJSONObject("info");
        if (info != null && info.has("duration")) {
            ex.getResponseHeaders().set("X-Content-Duration", String.valueOf(LocalTime.parse(info.getString("duration")).toSecondOfDay()));
        }
        packet(ex);
    }

    /**
     * Every stream, whether live, archive, film or episode and whatever its extension, is this
     * single 188-byte packet sent as video/mp2t, so a player gets a few bytes and then the end of
     * the response rather than real media.
     */
    private static void packet(HttpExchange ex) throws IOException {
        // One MPEG-TS null packet: a few bytes of stream data.
        byte[] packet = new byte[188];
        Arrays.fill(packet, (byte) 0xFF);
        packet[0] = 0x47;
        packet[1] = 0x1F;
        packet[3] = 0x10;
        send(ex, 200, "video/mp2t", packet);
    }

    private boolean inArchive(String when, int days) {
        try {
            LocalDateTime start = LocalDateTime.parse(when, ARCHIVE_TIME), now = LocalDateTime.now();
            return start.isBefore(now) && start.isAfter(now.minusDays(days));
        } catch (Exception e) {
            return false;
        }
    }

    private JSONObject episode(String id, String ext) throws Exception {
        JSONArray all = data.getJSONArray("series");
        for (int i = 0; i < all.length(); i++) {
            JSONObject seasons = all.getJSONObject(i).getJSONObject("episodes");
            for (Iterator<String> season = seasons.keys(); season.hasNext(); ) {
                JSONArray eps = seasons.getJSONArray(season.next());
                for (int e = 0; e < eps.length(); e++) {
                    JSONObject ep = eps.getJSONObject(e);
                    if (ep.getString("id").equals(id) && ep.getString("container_extension").equals(ext)) return ep;
                }
            }
        }
        return null;
    }

    private boolean streamAllowed(HttpExchange ex, String name, String pass) throws Exception {
        JSONObject u = user(name, pass);
        if (u != null && u.getString("status").equals("Active")) return true;
        send(ex, 403, "text/plain", "forbidden");
        return false;
    }

    private boolean known(HttpExchange ex, JSONObject item) throws Exception {
        if (item == null) send(ex, 404, "text/plain", "not found");
        return item != null;
    }

    // ---- helper services ----

    /** ip-api.com's /json/<ip>. */
    private void geo(HttpExchange ex, String ip) throws Exception {
        JSONArray all = data.getJSONArray("geo");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("query").equals(ip)) {
                json(ex, 200, new JSONObject(all.getJSONObject(i).toString()).put("status", "success"));
                return;
            }
        }
        // Any address not listed in the data fails with invalid query, while ip-api.com answers
        // any public address with its location; a listed entry comes back with only the fields the
        // data holds plus status.
        json(ex, 200, new JSONObject().put("status", "fail").put("message", "invalid query").put("query", ip));
    }

    /** OpenWeatherMap's current weather, by q=<city> or by lat and lon (the nearest place in the data). */
    private void weather(HttpExchange ex, Map<String, String> q) throws Exception {
        // No appid is checked here, while OpenWeatherMap rejects a request without a valid key
        // with a 401.
        JSONArray all = data.getJSONArray("weather");
        JSONObject place = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < all.length(); i++) {
            JSONObject w = all.getJSONObject(i);
            // Only the text before the first comma is compared, so a country or state after it is
            // ignored, unlike OpenWeatherMap, which uses it to narrow the city.
            if (q.containsKey("q") && q.get("q").split(",")[0].trim().equalsIgnoreCase(w.getString("name"))) place = w;
            // By coordinates the nearest listed place wins however far away it is, whereas
            // OpenWeatherMap reports the weather at the given point itself.
            if (!q.containsKey("q") && q.containsKey("lat") && q.containsKey("lon")) {
                double d = Math.hypot(Double.parseDouble(q.get("lat")) - w.getDouble("lat"), Double.parseDouble(q.get("lon")) - w.getDouble("lon"));
                if (d < best) {
                    best = d;
                    place = w;
                }
            }
        }
        if (!q.containsKey("q") && !(q.containsKey("lat") && q.containsKey("lon"))) {
            json(ex, 400, new JSONObject().put("cod", "400").put("message", "Nothing to geocode"));
        } else if (place == null) {
            json(ex, 404, new JSONObject().put("cod", "404").put("message", "city not found"));
        } else {
            // The reply holds only coordinates, one weather entry, temperatures, humidity, name
            // and country; OpenWeatherMap also sends wind, clouds, pressure, visibility, sunrise,
            // sunset, time zone and ids, which read as missing here.
            json(ex, 200, new JSONObject()
                    .put("coord", new JSONObject().put("lon", place.getDouble("lon")).put("lat", place.getDouble("lat")))
                    .put("weather", new JSONArray().put(new JSONObject().put("main", place.getString("main"))
                            .put("description", place.getString("description")).put("icon", place.getString("icon"))))
                    .put("main", new JSONObject().put("temp", place.getDouble("temp")).put("temp_min", place.getDouble("temp_min"))
                            .put("temp_max", place.getDouble("temp_max")).put("humidity", place.getInt("humidity")))
                    .put("name", place.getString("name")).put("sys", new JSONObject().put("country", place.getString("country")))
                    .put("cod", 200));
        }
    }

    /** TMDB's 3/movie/<id>/videos and 3/movie/<id>/images. */
    private void tmdb(HttpExchange ex, String[] s, Map<String, String> q) throws Exception {
        JSONObject tmdb = data.getJSONObject("tmdb");
        // Only the api_key query parameter is accepted; TMDB also takes a bearer token in the
        // Authorization header.
        if (!tmdb.getString("api_key").equals(q.get("api_key"))) {
            json(ex, 401, new JSONObject().put("success", false).put("status_code", 7)
                    .put("status_message", "Invalid API key: You must be granted a valid key."));
            return;
        }
        JSONObject movie = s.length == 5 && s[1].equals("3") && s[2].equals("movie") ? tmdb.getJSONObject("movies").optJSONObject(s[3]) : null;
        if (movie == null || !(s[4].equals("videos") || s[4].equals("images"))) {
            json(ex, 404, new JSONObject().put("success", false).put("status_code", 34)
                    .put("status_message", "The resource you requested could not be found."));
            return;
        }
        JSONObject reply = new JSONObject().put("id", Integer.parseInt(s[3]));
        if (s[4].equals("videos")) {
            reply.put("results", movie.getJSONArray("videos"));
        } else {
            JSONArray paths = movie.getJSONArray("backdrops"), backdrops = new JSONArray();
            for (int i = 0; i < paths.length(); i++) {
                // Every backdrop is reported as 1280 by 720 with a fixed aspect ratio and no
                // language or vote fields, while TMDB gives each image its own size and metadata.
                backdrops.put(new JSONObject().put("file_path", paths.getString(i)).put("width", 1280).put("height", 720).put("aspect_ratio", 1.778));
            }
            // Posters are always empty and no logos are sent, though TMDB lists them alongside the
            // backdrops.
            reply.put("backdrops", backdrops).put("posters", new JSONArray());
        }
        json(ex, 200, reply);
    }

    /** [] when the asking version (?version=) is the latest, else {"file": the latest APK}. */
    private void update(HttpExchange ex, Map<String, String> q) throws Exception {
        JSONObject update = data.getJSONObject("update");
        send(ex, 200, "application/json; charset=utf-8", update.getString("version").equals(q.get("version"))
                ? "[]" : new JSONObject().put("file", update.getString("file")).toString());
    }

    /**
     * {"portal": url} or {"host": url} of the PIN's entry that has that field; else the portal
     * lookup answers the literal null and the host lookup 404.
     */
    private void lookup(HttpExchange ex, String field, String pin) throws Exception {
        JSONArray pins = data.getJSONArray("pins");
        for (int i = 0; i < pins.length(); i++) {
            if (pins.getJSONObject(i).getString("pin").equals(pin) && pins.getJSONObject(i).has(field)) {
                json(ex, 200, new JSONObject().put(field, pins.getJSONObject(i).getString(field)));
                return;
            }
        }
        if (field.equals("portal")) send(ex, 200, "application/json; charset=utf-8", "null");
        else send(ex, 404, "text/plain", "not found");
    }

    /** A file named in the data: a few bytes. */
    private void file(HttpExchange ex, String name) throws Exception {
        // The body is a short text naming the file, not the real content of the file the data
        // points to.
        if (dataText.contains("files/" + name + "\"")) send(ex, 200, "application/octet-stream", ("stand-in file " + name).getBytes(StandardCharsets.UTF_8));
        else send(ex, 404, "text/plain", "not found");
    }

    /** An image named in the data: a small PNG of one colour taken from the name. */
    private void image(HttpExchange ex, String name) throws Exception {
        if (!dataText.contains("/" + name + "\"")) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        // Logos and posters come back as a 16 by 16 picture of one colour taken from the name's
        // hash, not the real artwork.
        int w = 16, h = 16, rgb = name.hashCode();
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + w * 3);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(header);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[] {8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            z.write(raw);
        }
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(body.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        out.writeInt((int) crc.getValue());
    }

    // ---- plumbing ----

    /** The query string and, for a form POST, the body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static void json(HttpExchange ex, int code, JSONObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString());
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
