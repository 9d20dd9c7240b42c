package app.util;

import java.util.Locale;

/** Progress of a programme and the elapsed-time text of a player. */
public final class TimeFormatter {

    /** Elapsed share of the duration in percent; both times in milliseconds. */
    public int getProgressPercentage(long elapsedMs, long durationMs) {
        return (int) (elapsedMs * 100.0 / durationMs);
    }

    /** "m:ss", or "h:mm:ss" from one hour on. */
    public String formatTime(long positionMs) {
        long seconds = positionMs / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
