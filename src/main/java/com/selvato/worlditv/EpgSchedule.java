/*
 * Parses program-guide JSON into a schedule of EpgProgram entries, either from a flat array under
 * "js" (parseList) or from a paged object under "js" that also carries page counters (parsePage).
 * Both start from a fresh schedule and pass each array element to addProgram. addProgram builds
 * one program, turns 24-hour times into 12-hour labels through formatTime and appends it to
 * programs. formatTime shares the schedule's two formats and its formattedTime field, so after a
 * failed parse it returns whatever the previous call produced.
 */
package com.selvato.worlditv;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EpgSchedule implements Serializable {
    public int currentPage;
    public int selectedItem;
    public int totalItems;
    public int maxPageItems;
    public int lastLoadedPage;

    /**
     * Result of the last successful formatTime call, kept between calls; it stays null until a
     * parse succeeds.
     */
    public String formattedTime;

    public Vector<EpgProgram> programs;
    public Date loadedAt;

    public SimpleDateFormat inputTimeFormat;
    public SimpleDateFormat outputTimeFormat;


    /**
     * Each schedule gets its own pair of formats. Input is 24-hour "HH:mm" with no marker, and
     * output adds the English AM/PM marker that the players look for. For example, "09:30" parses
     * as morning and formats as "09:30 AM".
     */
    public EpgSchedule() {
        programs = new Vector<>();
        loadedAt = new Date();
        inputTimeFormat = new SimpleDateFormat("HH:mm");
        outputTimeFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
    }


    /**
     * Elements that fail in addProgram are dropped without logging, so the result can hold fewer
     * programs than the array, and every page counter stays 0.
     */
    public static EpgSchedule parseList(final JSONObject obj) {
        try {
            final EpgSchedule schedule = new EpgSchedule();
            final JSONArray array = obj.getJSONArray("js");
            for (int i = 0; i < array.length(); ++i) {
                try {
                    schedule.addProgram(array.getJSONObject(i));
                } catch (Exception ignored) {
                }
            }
            return schedule;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    /**
     * The four page counters are read before the data array, so one missing counter fails the
     * whole page; a bad element in the array is only logged and skipped.
     */
    public static EpgSchedule parsePage(final JSONObject obj) {
        try {
            final EpgSchedule schedule = new EpgSchedule();
            final JSONObject data = obj.getJSONObject("js");
            schedule.currentPage = data.getInt("cur_page");
            schedule.selectedItem = data.getInt("selected_item");
            schedule.totalItems = data.getInt("total_items");
            schedule.maxPageItems = data.getInt("max_page_items");
            final JSONArray array = data.getJSONArray("data");
            for (int i = 0; i < array.length(); ++i) {
                try {
                    schedule.addProgram(array.getJSONObject(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            schedule.lastLoadedPage = schedule.currentPage;
            return schedule;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    /**
     * A missing required key or a non-numeric number field throws before the program is added, so
     * a partly read program never reaches the vector.
     */
    public final void addProgram(final JSONObject jsonObject) throws JSONException {
        final EpgProgram program = new EpgProgram();
        program.title = jsonObject.getString("name");
        program.description = jsonObject.getString("descr");
        program.programId = jsonObject.getString("id");
        // Fields read only to require them; their values are not kept
        Integer.parseInt(jsonObject.getString("ch_id"));
        program.displayTime = jsonObject.getString("time");
        jsonObject.getString("time_to");
        program.duration = Integer.parseInt(jsonObject.getString("duration"));
        jsonObject.getString("real_id");
        jsonObject.getString("category");
        Integer.parseInt(jsonObject.getString("start_timestamp"));
        Integer.parseInt(jsonObject.getString("stop_timestamp"));
        program.startTime = jsonObject.getString("t_time");
        program.endTime = jsonObject.getString("t_time_to");
        program.startTimeLabel = jsonObject.getString("t_time");
        program.endTimeLabel = jsonObject.getString("t_time_to");
        // A label that already carries an AM/PM marker in either case is kept; any other, such as
        // "21:15", goes through formatTime and becomes "09:15 PM".
        if (!program.startTimeLabel.contains("PM") && !program.startTimeLabel.contains("pm") && !program.startTimeLabel.contains("AM") && !program.startTimeLabel.contains("am")) {
            program.startTimeLabel = formatTime(program.startTimeLabel);
        }
        if (!program.endTimeLabel.contains("PM") && !program.endTimeLabel.contains("pm") && !program.endTimeLabel.contains("AM") && !program.endTimeLabel.contains("am")) {
            program.endTimeLabel = formatTime(program.endTimeLabel);
        }
        if (jsonObject.has("cmd")) {
            program.command = jsonObject.getString("cmd");
        }
        // "open" and "mark_archive" are optional; when absent, recordStatus and start keep their
        // default of 0.
        if (jsonObject.has("open")) {
            program.recordStatus = jsonObject.getInt("open");
        }
        if (jsonObject.has("mark_archive")) {
            program.start = jsonObject.getInt("mark_archive");
        }
        // An archive-marked program (start 1) without a "cmd" gets a local media command built
        // from its id: id "42" gives "auto /media/42.mpg".
        if (program.start == 1 && program.command == null) {
            program.command = "auto /media/" +
                    program.programId + ".mpg";
        }
        programs.add(program);
    }

    /**
     * Parses with the 24-hour input format and formats the result with the 12-hour output format.
     * On a parse failure it logs and returns formattedTime unchanged.
     */
    public final String formatTime(String oldTime) {
        try {
            Date date = inputTimeFormat.parse(oldTime);
            formattedTime = outputTimeFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedTime;
    }

    // Throws any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * A non-static inner class, so every program holds a reference to its schedule, and
     * serializing a program also serializes that schedule. startTime and endTime keep the raw
     * "t_time" values, while the label fields hold the display form.
     */
    public final class EpgProgram implements Serializable {
        public String title;
        public String description;
        public String programId;
        public String displayTime;
        public int duration;
        public String startTime;
        public String endTime;
        public String startTimeLabel;
        public String endTimeLabel;
        public String command;
        public int start;
        public int recordStatus;

    }
}
