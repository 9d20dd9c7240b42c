/*
 * Vod item parsed from a server JSON object. parse fills the fields and skips names already seen
 * unless the source is custom. It files the item under its category from MediaItem.byId and
 * registers it in two static maps, by name and by id string, that every parse call shares.
 * isCustomSource flags items whose command is not a plain stream URL.
 */
package app.ui;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MediaItem2 extends Channel{

    public static HashMap itemsByName = new HashMap();
    public static HashMap itemsById = new HashMap();

    public String added="";
    public String protocol;
    public ArrayList series = new ArrayList();
    public String director="";
    public String actors="";
    public String time="";
    public String year="";
    public String age="";
    public String ratingImdb="";
    public String ratingMpaa="";
    public String note="";
    public String kinopoiskId="";
    public int hasFiles;

    public final boolean isCustomSource(){
        return protocol!=null && protocol.equalsIgnoreCase("custom")
                || !cmd.startsWith("http://") && !cmd.startsWith("https://") && !cmd.startsWith("rtmp://") && !cmd.startsWith("rtsp://")
                ;
    }

    static public MediaItem2 parse(JSONObject jsonobj, String host, boolean customSource){
        MediaItem2 item = new MediaItem2();
        try{
            item.channelId = Integer.parseInt(jsonobj.getString("id"));
            item.cmd = jsonobj.getString("cmd");
            int k = item.cmd.indexOf(" ");
            if (k > 0)
                item.cmd = item.cmd.substring(k+1);

            item.tvGenreId = jsonobj.has("category_id")?jsonobj.getString("category_id"):jsonobj.getString("genre_id");
            item.name = jsonobj.getString("name");
            // A repeated name returns null before the item is registered. With customSource the
            // duplicate is kept and replaces the earlier entry in itemsByName.
            if (!customSource && itemsByName.containsKey(item.name))
                return null;
            item.description = jsonobj.getString("description");
            String logo = jsonobj.getString("screenshot_uri");
            item.logoUrl = logo.startsWith("http://") || logo.startsWith("https://") ?
                    logo : ApiClient.scheme+"://"+host+logo;
            item.number = jsonobj.getString("id");
            if (jsonobj.has("director"))    item.director = jsonobj.getString("director");
            if (jsonobj.has("actors"))      item.actors = jsonobj.getString("actors");
            if (jsonobj.has("age"))         item.age = jsonobj.getString("age");
            if (jsonobj.has("year"))        item.year = jsonobj.getString("year");
            if (jsonobj.has("time"))        item.time = jsonobj.getString("time");
            if (jsonobj.has("rating_imdb")) item.ratingImdb = jsonobj.getString("rating_imdb");
            else if (jsonobj.has("tmdb_rating")) item.ratingImdb = jsonobj.getString("tmdb_rating");

            if (jsonobj.has("rating_mpaa")) item.ratingMpaa = jsonobj.getString("rating_mpaa");
            if (jsonobj.has("added"))       item.added = jsonobj.getString("added");
            if (jsonobj.has("has_files"))   item.hasFiles = jsonobj.getInt("has_files");
            if (jsonobj.has("series"))
                try {
                    ArrayList tmp = new ArrayList();
                    JSONArray jarr = jsonobj.getJSONArray("series");
                    // The order is reversed, so ["a","b","c"] is stored as ["c","b","a"]; a
                    // malformed array leaves the empty default list.
                    for (int i = jarr.length()-1; i >= 0; --i) {
                        tmp.add(jarr.getString(i));
                    }
                    item.series = tmp;
                } catch (JSONException e) {
                }

            // censored is required and must parse as an integer; only 1 locks the item, and a
            // missing or non-numeric value makes parse return null.
            if (Integer.parseInt(jsonobj.getString("censored")) == 1) {
                item.locked = true;
            } else {
                item.locked = false;
            }

            item.protocol = jsonobj.getString("protocol").trim();
            try {
                boolean kinopoiskIdExist = jsonobj.has("kinopoisk_id");
                if (kinopoiskIdExist) {
                    item.kinopoiskId = jsonobj.getString("kinopoisk_id");
                } else {
                    item.kinopoiskId = "";
                }
            } catch (Exception e) {
                item.kinopoiskId = "";
                e.printStackTrace();
            }

            String key = item.tvGenreId;
            // The lookup uses tvGenreId. When no category matches, categoryName stays unset and
            // the item is still returned.
            MediaItem cat = (MediaItem) MediaItem.byId.get(key);

            if (cat != null) {
                item.categoryName = cat.name;
                cat.addEpisode(item);
            }
        } catch(Exception e){
            e.printStackTrace();
            return null;
        }

        try { itemsByName.put(item.name, item); } catch (Exception e) { return null; }

        // Keyed by the id string, so a later item with the same id replaces the earlier one.
        try { itemsById.put(item.number, item); } catch (Exception ignored) {
        }

        return item;
    }

}
