/*
 * Parses channel categories from JSON and registers each one in static maps keyed by id and by
 * title. Channel.fromJSON later looks categories up by id and appends its channels to the
 * category's list.
 */
package app.ui;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;

public class ChannelCategory {
    public static HashMap categoriesById = new HashMap();
    public static HashMap categoriesByTitle = new HashMap();
    public String id;
    public String name;
    public int position;
    public String alias;
    /**
     * Default that fromJSON never overwrites.
     */
    public int limit = 14;
    public int censored;
    /**
     * Filled by Channel.fromJSON as channels are parsed; clearAll leaves these lists untouched.
     */
    public Vector<Channel> channels = new Vector();
    public static void clearAll() {
        categoriesByTitle.clear();
        categoriesById.clear();
    }

    /**
     * alias falls back to the title and censored falls back to 0. The maps are written only after
     * every field parses. On failure, null is returned and nothing is registered. A repeated id or
     * title replaces the earlier entry.
     */
    public static ChannelCategory fromJSON(JSONObject jSONObject) {
        ChannelCategory channelCategory = new ChannelCategory();
        try {
            channelCategory.id = jSONObject.getString("id");
            channelCategory.name = jSONObject.getString("title");
            channelCategory.alias = jSONObject.has("alias")?jSONObject.getString("alias"):channelCategory.name;

            if (jSONObject.has("censored")) {
                channelCategory.censored = jSONObject.getInt("censored");
            } else {
                channelCategory.censored = 0;
            }
            categoriesByTitle.put(channelCategory.name, channelCategory);
            categoriesById.put(channelCategory.id, channelCategory);
        } catch (Exception e) {
            e.printStackTrace();
            channelCategory = null;
        }
        return channelCategory;
    }

    public static ChannelCategory findById(String str) {
        return (ChannelCategory) categoriesById.get(str);
    }
}
