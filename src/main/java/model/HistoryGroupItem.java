package model;

import java.util.Vector;

import org.json.JSONObject;

/** One entry of the group list the splash screen loads; only their count is used. */
public final class HistoryGroupItem {
    public static Vector<HistoryGroupItem> items = new Vector<>();

    public static void parse(JSONObject jSONObject) {
        items.add(new HistoryGroupItem());
    }
}
