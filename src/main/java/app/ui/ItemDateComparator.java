package app.ui;

import app.model.Movie;

import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * Sorts Movie objects newest first by parsing dateAdded as MM-dd-yyyy HH:mm:ss and comparing the
 * second argument's date to the first's.
 */
public final class ItemDateComparator implements Comparator<Object> {
    public ItemDateComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Movie rhs = (Movie) obj;
        Movie lhs = (Movie) obj2;
        // If either date is null or fails to parse, the pair compares as equal (0).
        int result = 0;
        try {
            if (!(rhs.dateAdded == null || lhs.dateAdded == null)) {
                SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                result = format.parse(lhs.dateAdded).compareTo(format.parse(rhs.dateAdded));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
