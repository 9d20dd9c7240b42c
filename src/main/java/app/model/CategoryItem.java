package app.model;

import java.util.Vector;

import org.json.JSONObject;

/** An Xtream live, film or series category (get_*_categories). */
public final class CategoryItem {
    public String categoryId, categoryName;
    /** id is categoryId; name and title are categoryName. */
    public String id, name, title;
    /** The category's streams, for the live groups of the classic TV screen. */
    public Vector<ChannelItem> channels = new Vector<>();

    /** Absent keys give "". */
    public static CategoryItem fromJson(JSONObject json) {
        CategoryItem category = new CategoryItem();
        category.categoryId = category.id = json.optString("category_id");
        category.categoryName = category.name = category.title = json.optString("category_name");
        return category;
    }
}
