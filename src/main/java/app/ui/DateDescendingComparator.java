/*
 * Comparator for sorting Channel2 lists by their date strings. A null date on either side, or a
 * string that fails to parse, makes the pair compare equal.
 */
package app.ui;

import app.model.Channel2;

import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * Orders Channel2 items newest first by parsing date as MM-dd-yyyy HH:mm:ss.
 */
public final class DateDescendingComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        int i = 0;
        Channel2 channel2 = (Channel2) obj;
        Channel2 channel22 = (Channel2) obj2;
        try {
            if (!(channel2.date == null || channel22.date == null)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                // The operands are swapped: when obj's date is later than obj2's, the result is
                // negative, so obj sorts ahead.
                i = simpleDateFormat.parse(channel22.date).compareTo(simpleDateFormat.parse(channel2.date));
            }
            return i;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
