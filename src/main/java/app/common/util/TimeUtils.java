package app.common.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time spans in whole units (1 for ms, 1000 for s, 3600000 for h …) and time formatting.
 */
public class TimeUtils {

    public static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /**
     * Units from time to now: positive for a past time, negative for a future one.
     */
    public static long elapsed(long time, long unit) {
        return elapsed(System.currentTimeMillis(), time, unit);
    }

    /**
     * Units from start to end, (end - start) / unit, truncated toward zero.
     */
    public static long elapsed(long end, long start, long unit) {
        return (end - start) / unit;
    }

    public static String format(long time) {
        synchronized (DEFAULT_FORMAT) {
            return DEFAULT_FORMAT.format(new Date(time));
        }
    }
}
