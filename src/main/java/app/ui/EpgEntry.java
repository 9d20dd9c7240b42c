/*
 * Builds one programme entry from a JSON object. When the programme is archived, it also records
 * that programme's day in a list shared by all entries. The title arrives Base64-encoded and is
 * decoded as UTF-8, while start, end and has_archive are copied as given.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

/** One EPG programme entry parsed from JSON; archived dates are collected in archiveDates. */
public final class EpgEntry implements Serializable {
    public String title, start, end, hasArchive;
    public static Vector<String> archiveDates = new Vector<>();

    public static EpgEntry fromJson(JSONObject jO) {
        EpgEntry p = new EpgEntry();
        try {
            String encodedTitle = jO.getString("title");
            byte[] decodedBytes = Base64.decode(encodedTitle, Base64.DEFAULT);
            p.title = new String(decodedBytes, "UTF-8");
            p.hasArchive = jO.getString("has_archive");
            p.start = jO.getString("start");
            p.end = jO.getString("end");
            // Only the exact string "1" marks an archived programme. The text of start before its
            // first space must be yyyy-MM-dd. It is rewritten as dd MMM yyyy, with the month name
            // in the default locale, and added to the shared list only if that text is not already
            // there.
            if (p.hasArchive.equals("1")) {
                String[] parts = p.start.split(" ");
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                Date date = fmt.parse(parts[0]);
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat outFmt = new SimpleDateFormat("dd MMM yyyy");
                parts[0] = outFmt.format(date);
                if (!EpgEntry.archiveDates.contains(parts[0])) {
                    EpgEntry.archiveDates.add(parts[0]);
                }
            }
        } catch (Exception e) {
            // On any failure the entry is still returned, holding whichever fields were set before
            // the error.
            e.printStackTrace();
        }
        return p;
    }
}
