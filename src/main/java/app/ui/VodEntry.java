/*
 * Node in a tree of vod entries (seasons, episodes, files) built from server JSON. parse copies
 * whichever known keys are present and links the new entry to the given parent. It does not add
 * the entry to the parent's children list, so callers building the tree must do that themselves.
 */
package app.ui;

import java.util.ArrayList;

import org.json.JSONObject;

public final class VodEntry {

    public String name;
    public String id;

    public String seasonId;
    public String seriesId;
    public String seriesNumber;
    public String protocol;
    public String url;
    public String cmd;
    public boolean isSeason;
    public boolean isEpisode;
    public boolean isFile;
    public VodEntry parent;
    public ArrayList<VodEntry> children = new ArrayList<>();

    static public VodEntry parse(JSONObject jsonobj, VodEntry parent){
        VodEntry vo = null;
        try{
            vo = new VodEntry();
            vo.parent = parent;
            if (jsonobj.has("name")) vo.name = ""+jsonobj.getString("name");
            // video_id, series_name, season_name and tmp_link_type are read but not stored.
            if (jsonobj.has("video_id")) jsonobj.getString("video_id");
            if (jsonobj.has("id")) vo.id = jsonobj.getString("id");
            if (jsonobj.has("series_id")) vo.seriesId = jsonobj.getString("series_id");
            if (jsonobj.has("series_name")) jsonobj.getString("series_name");
            if (jsonobj.has("series_number")) vo.seriesNumber = jsonobj.getString("series_number");
            if (jsonobj.has("season_id")) vo.seasonId = jsonobj.getString("season_id");
            if (jsonobj.has("season_name")) jsonobj.getString("season_name");
            if (jsonobj.has("protocol")) vo.protocol = jsonobj.getString("protocol");
            if (jsonobj.has("url")) vo.url = jsonobj.getString("url");
            if (jsonobj.has("cmd")) vo.cmd = jsonobj.getString("cmd");
            if (jsonobj.has("tmp_link_type")) jsonobj.getString("tmp_link_type");
            // getBoolean accepts a boolean or the text true/false; any other value throws and the
            // whole entry becomes null. Absent flags stay false and absent strings stay null.
            if (jsonobj.has("is_season")) vo.isSeason = jsonobj.getBoolean("is_season");
            if (jsonobj.has("is_episode")) vo.isEpisode = jsonobj.getBoolean("is_episode");
            if (jsonobj.has("is_file")) vo.isFile = jsonobj.getBoolean("is_file");

        }
        catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return vo;
    }

}
