package app.ui;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import app.model.Channel2;

/** Sorts newest first by date. */
public final class ShowDateComparator implements Comparator<Channel2> {
    /**
     * o2 is compared with o1, which puts the newest first. A missing date, or one not in
     * "MM-dd-yyyy HH:mm:ss", compares as equal.
     */
    @Override public final int compare(Channel2 o1, Channel2 o2) {
        int result = 0;
        try {
            if (o1.dateTime != null && o2.dateTime != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "MM-dd-yyyy HH:mm:ss");
                Date parse = simpleDateFormat.parse(o2.dateTime);
                Date parse2 = simpleDateFormat.parse(o1.dateTime);
                result = parse.compareTo(parse2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
