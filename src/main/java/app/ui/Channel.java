/*
 * Builds channel objects from server JSON and keeps them in two static registries, one keyed by
 * channel number and one by name, which clearAll empties before a reload. fromJSON assigns the id,
 * derives the lock flag, category name and logo address, then registers the channel in both maps
 * and appends it to its category's channel list. That category lookup only succeeds if the
 * categories were loaded through ChannelCategory.fromJSON first. Equality compares names only.
 */
package app.ui;

import android.util.Log;

import com.selvato.worlditv.EpgSchedule;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class Channel implements Serializable {
    /**
     * Maps channel number text to Channel. A later channel with the same number replaces the
     * earlier entry.
     */
    public static HashMap channelsByNumber = new HashMap();
    /**
     * Maps channel name to Channel. Channels sharing a name keep only the last one parsed.
     */
    public static HashMap channelsByName = new HashMap();
    public int channelId;
    public String number;
    public String archive;
    public String name;
    public String description;
    public String cmd;
    public String tvGenreId;
    public boolean useHttpTmpLink;
    public boolean locked;
    public String label;
    public EpgSchedule extra;
    public int priority;
    public String categoryName;
    public String logoUrl;
    public String tag;
    public int commandId;
    /**
     * Id given to the previous parsed channel. It is shared across all parses so that channels
     * without an id continue the sequence.
     */
    public static int lastId;

    public static void clearAll() {
        channelsByNumber.clear();
        channelsByName.clear();
    }

    public static Channel findByNumber(String str) {
        return (Channel) channelsByNumber.get(str);
    }

    /**
     * str and str2 are joined after the scheme to build logo addresses. categoryid selects the
     * category rule: "ALL" uses the "*" category, "FAV" skips adding to category lists, and
     * anything else looks up tv_genre_id. Any exception is logged and the partly filled channel is
     * still returned. Fields after the failing step keep their defaults, and the channel may then
     * be missing from the maps and its category.
     */
    public static Channel fromJSON(JSONObject jSONObject, String str, String str2, String categoryid) {
        Channel channel2 = new Channel();
        try {
            // When the id is the text null, the channel takes the next number after lastId. For
            // example, lastId 41 gives 42. Otherwise the id is parsed, and non-numeric text aborts
            // the parse.
            if (jSONObject.getString("id") == null || jSONObject.getString("id").equals("null")) {
                channel2.channelId = lastId + 1;
            } else {
                channel2.channelId = Integer.parseInt(jSONObject.getString("id"));
            }
            lastId = channel2.channelId;
            // The number is recorded here, before the remaining fields are parsed, so it is kept
            // even if a later step fails.
            ContentCache.recentItems.add(jSONObject.getString("number"));
            channel2.tag = "";
            channel2.priority = 0;
            channel2.label = "";
            channel2.cmd = jSONObject.getString("cmd");
            channel2.tvGenreId = jSONObject.getString("tv_genre_id");
            if(jSONObject.has("name"))
                channel2.name = jSONObject.getString("name");
            // A non-numeric use_http_tmp_link aborts the rest of the parse. A cmd pointing at
            // localhost forces the flag to true regardless.
            if (Integer.parseInt(jSONObject.getString("use_http_tmp_link")) == 1) {
                channel2.useHttpTmpLink = true;
            } else {
                channel2.useHttpTmpLink = false;
            }
            if (channel2.cmd.contains("http://localhost")) {
                channel2.useHttpTmpLink = true;
            }
            if (jSONObject.getString("censored").equals("1")) {
                channel2.locked = true;
            } else {
                channel2.locked = false;
            }
            // "lock" is only consulted when "censored" did not already lock the channel, so either
            // flag set to 1 locks it.
            if (!channel2.locked && jSONObject.has("lock")) {
                String string = jSONObject.getString("lock");
                if (string.equals("1")) {
                    channel2.locked = true;
                } else {
                    channel2.locked = false;
                }
            }

            ChannelCategory findById;
            Log.d("Channel", "fromJSON: called "+categoryid);
            // For "ALL", categoryName stays null when no "*" category exists. An unknown genre is
            // labelled "All", but with a null category the channel is not added to any list.
            if (categoryid.equalsIgnoreCase("ALL")) {
                findById = ChannelCategory.findById("*");
                if (findById != null) {
                    channel2.categoryName = findById.name;
                }
            }else{
                 findById = ChannelCategory.findById(channel2.tvGenreId);
                if (findById == null) {
                    channel2.categoryName = "All";
                } else {
                    channel2.categoryName = findById.name;
                }
            }

            // The category named "for adults", in any case, always locks the channel, overriding
            // both flags above.
            if ("for adults".equalsIgnoreCase(channel2.categoryName)) {
                channel2.locked = true;

            }

            String string2 = jSONObject.getString("logo");
            // Absolute http or https logos are kept as they are. A bare name such as 12.png
            // becomes the scheme, "://", str, str2, then /misc/logos/320/12.png.
            if (string2 == null || string2.isEmpty()) {
                channel2.logoUrl = "";
            } else if (string2.startsWith("http://") || string2.startsWith("https://")) {
                channel2.logoUrl = string2;
            } else {
                channel2.logoUrl = ApiClient.scheme + "://" + str + str2 + "/misc/logos/320/" + string2;
            }
            channel2.number = jSONObject.getString("number");

            channel2.archive = jSONObject.getString("archive");

            // A malformed or empty cmds array only logs the error; commandId stays 0 and parsing
            // continues.
            if (jSONObject.has("cmds")) {
                try {
                    channel2.commandId = jSONObject.getJSONArray("cmds").getJSONObject(0).getInt("id");
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            jSONObject.getString("cur_playing").contains("No channel info");
            try {
                channelsByName.put(channel2.name, channel2);
            } catch (Exception ignored) {
            }
            try {
                channelsByNumber.put(channel2.number, channel2);
            } catch (Exception ignored) {
            }
            // Favourite loads are kept out of the category lists, so the same channel is not
            // appended there a second time.
            if (!categoryid.equalsIgnoreCase("FAV") && findById != null) {
                findById.channels.add(channel2);
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        return channel2;
    }

    /**
     * Two channels are equal when their names match, including both names being null. Id and
     * number are ignored.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if ((obj instanceof Channel) && (this.name == null ? ((Channel) obj).name == null : this.name.equals(((Channel) obj).name))) {
            return true;
        }
        return false;
    }

    @Override
    public final String toString() {

        // Id and name separated by a space, for example "42 News".
        return this.channelId + " " + this.name;
    }
}
