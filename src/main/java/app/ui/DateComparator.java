/*
 * Orders Movie objects newest first by parsing their date strings with the pattern MM-dd-yyyy
 * HH:mm:ss.
 */
package app.ui;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;

import app.model.Movie;

public final class DateComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        Movie first = (Movie) o1;
        Movie second = (Movie) o2;
        try {
            if (first.date == null || second.date == null) {
                return 0;
            }
            DateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
            // Second is compared to first, which reverses the natural order: if second is later,
            // the result is positive and first sorts after it. A null or unparsable date compares
            // as equal.
            return simpleDateFormat.parse(second.date).compareTo(simpleDateFormat.parse(first.date));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
