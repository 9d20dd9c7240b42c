/*
 * Category of catalogue entries that collects its MovieItem objects in programs. Each category
 * that fromJson parses is registered in two static maps, one by title and one by id.
 * MovieItem.fromJson looks categories up by id to file entries, so categories must be parsed
 * before items. clearAll empties both maps but leaves each category's programs as they are.
 */
package app.ui;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;

public final class ProgramCategory extends ChannelCategory {
    public static HashMap byTitle = new HashMap();
    public static HashMap byId = new HashMap();
    public boolean selected;
    public Vector<MovieItem> programs = new Vector<>();

    public static void clearAll() {
        byTitle.clear();
        byId.clear();
    }

    public static ProgramCategory fromJson(JSONObject jSONObject) {
        try {
            ProgramCategory category = new ProgramCategory();
            category.id = jSONObject.getString("id");
            category.name = jSONObject.getString("title");
            // alias falls back to the title when absent, and a repeated title or id replaces the
            // earlier map entry. A missing id or title returns null and registers nothing.
            category.alias = jSONObject.has("alias") ? jSONObject.getString("alias") : category.name;
            byTitle.put(category.name, category);
            byId.put(category.id, category);
            return category;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ProgramCategory getByTitle(String str) {
        return (ProgramCategory) byTitle.get(str);
    }

    public static ProgramCategory getById(String str) {
        return (ProgramCategory) byId.get(str);
    }

    public ProgramCategory() {
    }

    public ProgramCategory(String str, String str2) {
        this.name = str;
        this.alias = str2;
        this.censored = 0;
    }

    /**
     * All four arguments are ignored; the result is always the "All" category with id "*" and
     * censored 0.
     */
    public ProgramCategory(String str, String str2, String str3, int i) {
        this.id = "*";
        this.name = "All";
        this.alias = "All";
        this.censored = 0;
    }

    /** Empties the list and its count, as a new search starts. */
    public final void clearPrograms() {
        this.position = 0;
        Vector<MovieItem> vector = this.programs;
        if (vector != null) {
            vector.clear();
        }
    }

    public final void addProgram(MovieItem movieItem) {
        this.programs.add(movieItem);
    }

    public final void init(String str, String str2, String str3) {
        this.id = str;
        this.name = str2;
        this.alias = str3;
    }
}
