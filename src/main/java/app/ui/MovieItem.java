/*
 * Holds one catalogue entry parsed from a server JSON object, adding cast, age, year, rating,
 * file-count and protocol details to the Channel fields it inherits. fromJson fills a new item
 * step by step. Unless the filter value is "All", it then files the item under the ProgramCategory
 * registered for its genre id, so categories must be loaded before items. Any parsing exception is
 * printed, and the item is returned as filled so far.
 */
package app.ui;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MovieItem extends Channel {
    public String added = "";
    public String actors = "";
    public String director = "";
    public String age = "";
    public String time = "";
    public String year = "";
    public String rating = "";
    public String id;
    public String protocol;
    public int hasFiles;
    public String displayName;
    /** Set on items read back from the favourites or history tables. */
    public boolean fromDatabase;

    public MovieItem() {
        new ArrayList<>();
        displayName = "";
    }

    /**
     * Required keys such as id, cmd, name, description, screenshot_uri, censored and protocol are
     * read with getString, so a missing one throws and skips every later step, including category
     * filing.
     */
    public static MovieItem fromJson(JSONObject jSONObject, String server, String victory) {
        MovieItem channelItem = new MovieItem();
        try {
            channelItem.id = jSONObject.getString("id");
            String string2 = jSONObject.getString("cmd");
            // Drops everything up to and including the first space, so "a b c" becomes "b c". A
            // cmd with no space, or one that starts with a space, is kept whole.
            channelItem.cmd = string2.indexOf(" ") <= 0 ? string2 : string2.substring(string2.indexOf(" ") + 1);
            // category_id wins over genre_id when both are present.
            channelItem.tvGenreId = jSONObject.has("category_id") ? jSONObject.getString("category_id") : jSONObject.getString("genre_id");
            channelItem.name = jSONObject.getString("name");
            channelItem.description = jSONObject.getString("description");
            String string3 = jSONObject.getString("screenshot_uri");
            // A relative screenshot path is joined to ApiClient.scheme, "://" and server; an
            // absolute http or https address is kept as it is.
            if (!string3.startsWith("http://") && !string3.startsWith("https://")) {
                channelItem.logoUrl = ApiClient.scheme + "://" + server + string3;
            } else {
                channelItem.logoUrl = string3;
            }
            channelItem.number = jSONObject.getString("id");
            if (jSONObject.has("director")) {
                channelItem.director = jSONObject.getString("director");
            }
            if (jSONObject.has("actors")) {
                channelItem.actors = jSONObject.getString("actors");
            }
            if (jSONObject.has("age")) {
                channelItem.age = jSONObject.getString("age");
            }
            if (jSONObject.has("year")) {
                channelItem.year = jSONObject.getString("year");
            }
            if (jSONObject.has("time")) {
                channelItem.time = jSONObject.getString("time");
            }
            // rating_imdb is preferred, and tmdb_rating is used only when it is absent. rating
            // stays empty when neither key exists.
            if (jSONObject.has("rating_imdb")) {
                channelItem.rating = jSONObject.getString("rating_imdb");
            } else if (jSONObject.has("tmdb_rating")) {
                channelItem.rating = jSONObject.getString("tmdb_rating");
            }
            if (jSONObject.has("rating_mpaa")) {
                jSONObject.getString("rating_mpaa");
            }
            if (jSONObject.has("added")) {
                channelItem.added = jSONObject.getString("added");
            }
            if (jSONObject.has("has_files")) {
                channelItem.hasFiles = jSONObject.getInt("has_files");
            }
            if (jSONObject.has("series")) {
                try {
                    ArrayList arrayList = new ArrayList();
                    JSONArray jSONArray = jSONObject.getJSONArray("series");
                    for (int i = jSONArray.length() - 1; i >= 0; i--) {
                        arrayList.add(jSONArray.getString(i));
                    }
                } catch (JSONException unused) {
                }
            }
            // censored must parse as an integer: 1 locks the item and any other number unlocks it.
            // A non-number throws into the outer catch.
            if (Integer.parseInt(jSONObject.getString("censored")) == 1) {
                channelItem.locked = true;
            } else {
                channelItem.locked = false;
            }
            channelItem.protocol = jSONObject.getString("protocol").trim();
            // The filter value is compared ignoring case. An unknown genre id leaves categoryName
            // unset and the item unfiled.
            if (!victory.equalsIgnoreCase("All")) {
                ProgramCategory byId = ProgramCategory.getById(channelItem.tvGenreId);
                if (byId != null) {
                    channelItem.categoryName = byId.name;
                    byId.addProgram(channelItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelItem;
    }
}
