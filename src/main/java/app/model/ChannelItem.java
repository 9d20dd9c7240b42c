package app.model;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/** An Xtream live or radio stream (get_live_streams); the live favourites store the same fields. */
public final class ChannelItem {
    public String streamId, number, name, logoUrl, categoryId;
    /** "0" when the stream has no catch-up archive; timeshift is the same value. */
    public String tvArchive, timeshift;
    /** Days the catch-up archive holds. */
    public String tvArchiveDuration;
    /** Every live stream of the classic TV screen's groups by name, in load order. */
    public static LinkedHashMap<String, ChannelItem> channelsByName = new LinkedHashMap<>();

    /** Absent keys give "". */
    public static ChannelItem fromJson(JSONObject json) {
        ChannelItem item = new ChannelItem();
        item.streamId = json.optString("stream_id");
        item.number = json.optString("num");
        item.name = json.optString("name");
        item.logoUrl = json.optString("stream_icon");
        item.categoryId = json.optString("category_id");
        item.tvArchive = item.timeshift = json.optString("tv_archive", "0");
        item.tvArchiveDuration = json.optString("tv_archive_duration", "0");
        return item;
    }

    /** A radio station (stream_type radio_streams), or null for any other stream. */
    public static ChannelItem radioFromJson(JSONObject json) {
        return "radio_streams".equals(json.optString("stream_type")) ? fromJson(json) : null;
    }
}
