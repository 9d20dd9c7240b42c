/*
 * It is a raw Comparator that casts both arguments to Movie. A null date on either side, or a date
 * that fails to parse, yields 0, so that pair counts as equal.
 */
package app.ui;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import app.model.Movie;

/**
 * Orders movies by dateAdded, newest first, parsed as "MM-dd-yyyy HH:mm:ss".
 */
public final class MovieDateComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      Movie firstMovie = (Movie)first;
      Movie secondMovie = (Movie)second;
      int result = 0;

      try {
         if (firstMovie.dateAdded != null && secondMovie.dateAdded != null) {
            DateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
            // newest first
            Date secondDate = format.parse(secondMovie.dateAdded);
            Date firstDate = format.parse(firstMovie.dateAdded);
            // The second date comes first in the call, which reverses the order. When the second
            // movie's date is later, the result is positive, so the first movie sorts after it.
            result = secondDate.compareTo(firstDate);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return result;
   }
}
