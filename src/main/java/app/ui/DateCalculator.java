package app.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/** Dates of the portal's VOD and series items, for the "Today" / "Last Week" labels. */
public final class DateCalculator {

    /** Whole days from d/M/yyyy date first to date second; -1 when one does not parse. */
    public long daysBetween(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy");
        try {
            return Math.round((format.parse(second).getTime() - format.parse(first).getTime()) / 86400000.0);
        } catch (ParseException e) {
            return -1;
        }
    }

    /** The portal's "added" value ("yyyy-MM-dd HH:mm:ss") as d/M/yyyy; "" when it does not parse. */
    public String normalizeDate(String added) {
        try {
            return new SimpleDateFormat("d/M/yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(added));
        } catch (Exception e) {
            return "";
        }
    }
}
