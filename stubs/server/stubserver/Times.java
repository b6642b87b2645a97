// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Times are kept as text "yyyy-MM-dd HH:mm:ss", as the entities hold them. In the seed a time may
 * be written relative to the server's start: "now", "now-2d", "now+1d6h", "now+30m" (units d, h,
 * m, s), so that running sessions and countdowns stay current.
 */
public final class Times {
    static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final Pattern RELATIVE = Pattern.compile("now((?:[+-](?:\\d+[dhms])+)*)");
    private static final Pattern PART = Pattern.compile("([+-]?)(\\d+)([dhms])");

    private Times() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static String format(long millis) {
        return new SimpleDateFormat(FORMAT).format(new Date(millis));
    }

    public static String nowText() {
        return format(now());
    }

    /** Millis of a time text, or -1 when blank or not a time. */
    public static long parse(String text) {
        if (text == null || text.trim().isEmpty()) return -1;
        try {
            return new SimpleDateFormat(FORMAT).parse(text.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** A relative seed time as text; any other value unchanged. */
    static Object resolve(Object value, long base) {
        if (!(value instanceof String)) return value;
        Matcher m = RELATIVE.matcher((String) value);
        if (!m.matches()) return value;
        long t = base;
        int sign = 1;
        Matcher p = PART.matcher(m.group(1));
        while (p.find()) {
            if (!p.group(1).isEmpty()) sign = "-".equals(p.group(1)) ? -1 : 1;
            long n = Long.parseLong(p.group(2));
            long unit = "d".equals(p.group(3)) ? 86400000L : "h".equals(p.group(3)) ? 3600000L : "m".equals(p.group(3)) ? 60000L : 1000L;
            t += sign * n * unit;
        }
        return format(t);
    }

    /** True when now lies in [start, end); a blank bound is open. */
    public static boolean within(String start, String end) {
        long now = now();
        long s = parse(start), e = parse(end);
        return (s < 0 || s <= now) && (e < 0 || now < e);
    }

    /** Millis from now until the time, never below 0. */
    public static long until(String time) {
        long t = parse(time);
        return t < 0 ? 0 : Math.max(0, t - now());
    }
}
