/*
 * Builds a DateInfo from the "f_human", "f_mysql" and "today" fields. A missing or mistyped field
 * stops parsing at that point, prints the error, and leaves that field and later ones at null or
 * 0.
 */
package app.ui;

import org.json.JSONObject;

public final class DateInfo {
   public String humanDate;
   public String mysqlDate;
   public int todayCount;

   public static DateInfo fromJson(JSONObject json) {
      DateInfo dateInfo = new DateInfo();

      try {
         dateInfo.humanDate = json.getString("f_human");
         dateInfo.mysqlDate = json.getString("f_mysql");
         dateInfo.todayCount = json.getInt("today");
      } catch (Exception e) {
         e.printStackTrace();
      }

      return dateInfo;
   }
}
