/*
 * Turns server times and counts into display text. Every time passes through normalizeTime first,
 * so seconds and milliseconds may be mixed freely. formatTime(long, boolean) chooses relative
 * text, a yesterday form or a date by comparing local midnights from getDayStart. getDaysLeft
 * counts whole days between those midnights. The range formatters set the event's time zone on
 * each formatter. Most other public methods forward unchanged to one of these. Formatters are
 * created on each call, so no formatter is shared between threads.
 */
package datetime;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates and counts as the lists show them. Server times come in seconds or in milliseconds:
 * normalizeTime reads a value below 10^12 as seconds.
 */
public class DateFormatUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /** "Only N days left" is shown from this many days before the end. */
    private static final int DAYS_LEFT_SHOWN = 7;

    /**
     * A value strictly between 0 and 10^12 is taken as seconds: 1700000000 becomes 1700000000000.
     * Zero, negatives and values of 10^12 or more pass unchanged.
     */
    public static long normalizeTime(long time) {
        return time > 0 && time < 1000000000000L ? time * 1000 : time;
    }

    public static long toMillis(long time) {
        return normalizeTime(time);
    }

    public static long toTimestamp(long time) {
        return normalizeTime(time);
    }

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(normalizeTime(time)));
    }

    public static String formatTime(long time, String pattern) {
        return format(time, pattern);
    }

    /**
     * An empty or null pattern falls back to "yyyy-MM-dd HH:mm".
     */
    public static String formatDateTime(long time, String pattern) {
        return format(time, TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm" : pattern);
    }

    /**
     * "刚刚", "5分钟前", "3小时前", "昨天 08:30", then the date (with the year only for other years);
     * in English "just now", "5 min ago" and so on.
     */
    public static String formatTime(long time, boolean chinese) {
        // Zero or a negative number means no time, shown as empty text.
        if (time <= 0) {
            return "";
        }
        long millis = normalizeTime(time);
        // A time in the future gives a negative diff, so it lands in the first branch and reads as
        // just now.
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return chinese ? "刚刚" : "just now";
        }
        if (diff < HOUR) {
            long minutes = diff / MINUTE;
            return chinese ? minutes + "分钟前" : minutes + " min ago";
        }
        // Hours show only while the time still falls on today's local date. At 01:00, a time at
        // 23:30 the day before is 1.5 hours old but drops to the yesterday branch below.
        if (diff < DAY && getDayStart(millis) == getDayStart(System.currentTimeMillis())) {
            // Integer division truncates: 2 hours 59 minutes shows as 2 hours.
            long hours = diff / HOUR;
            return chinese ? hours + "小时前" : hours + (hours == 1 ? " hour ago" : " hours ago");
        }
        // Only one local day earlier gets the Yesterday HH:mm form. Anything older falls through
        // to the date forms.
        if (getDayStart(millis) == getDayStart(System.currentTimeMillis()) - DAY) {
            return (chinese ? "昨天 " : "Yesterday ") + format(millis, "HH:mm");
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        if (chinese) {
            return format(millis, sameYear ? "MM-dd" : "yyyy-MM-dd");
        }
        return format(millis, sameYear ? "MM/dd" : "MM/dd/yyyy");
    }

    public static String formatTimestamp(long time, boolean chinese) {
        return formatTime(time, chinese);
    }

    public static String formatTimeAgo(long time, boolean chinese) {
        return formatTime(time, chinese);
    }

    public static String formatDate(long time, boolean chinese) {
        return formatTime(time, chinese);
    }

    public static String formatPublishTime(long time, boolean chinese) {
        return formatTime(time, chinese);
    }

    public static String formatPublishedTime(long time, boolean chinese) {
        return formatTime(time, chinese);
    }

    private static boolean isChinese(Context context) {
        // Only the language code "zh" gives the Chinese texts. Without a context, the device's
        // default locale decides.
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        return locale != null && "zh".equals(locale.getLanguage());
    }

    public static void setPublishedTime(TextView view, long time, Context context) {
        if (view != null) {
            view.setText(formatTime(time, isChinese(context)));
        }
    }

    public static void showPublishedTime(TextView view, long time, Context context) {
        setPublishedTime(view, time, context);
    }

    /** Midnight (local time) of the day the time falls on, in milliseconds. */
    public static long getDayStart(long time) {
        // Calendar.getInstance uses the device's time zone, so the midnight returned is local, and
        // seconds are accepted because the input is normalized first.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(normalizeTime(time));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        // A digits-only string is read as an epoch value in seconds or milliseconds.
        // Long.parseLong throws NumberFormatException when the digits are too many for a long.
        if (TextUtils.isDigitsOnly(time)) {
            return normalizeTime(Long.parseLong(time));
        }
        // The patterns run from the most precise to the least and are parsed in the device's time
        // zone. Text matching none of them gives 0, which getDaysLeft treats as unknown.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    /**
     * Whole days until the end time, as text, when the end is near (a week or less); null when it
     * is unknown, past or further away.
     */
    public static String getDaysLeft(long expirationTime) {
        if (expirationTime <= 0) {
            return null;
        }
        long end = normalizeTime(expirationTime);
        long now = System.currentTimeMillis();
        if (end < now) {
            return null;
        }
        // Counts calendar days between local midnights, rounded so an hour's clock-change
        // difference still gives a whole day. An end at 09:00 tomorrow, seen at 23:00 today, gives
        // 1. An end later today gives 0.
        long days = Math.round((getDayStart(end) - getDayStart(now)) / (double) DAY);
        return days <= DAYS_LEFT_SHOWN ? String.valueOf(days) : null;
    }

    public static String getDaysLeft(String expirationTime) {
        return getDaysLeft(parseTime(expirationTime));
    }

    public static String formatDaysLeft(long expirationTime) {
        return getDaysLeft(expirationTime);
    }

    public static String formatDaysLeft(String expirationTime) {
        return getDaysLeft(expirationTime);
    }

    /** "MM/dd HH:mm - MM/dd HH:mm" in the event's time zone; the end is left out when unknown. */
    public static String formatTimeRange(long startTime, long endTime, String timezone) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
        if (!TextUtils.isEmpty(timezone)) {
            // TimeZone.getTimeZone returns GMT for an id it does not know, so a wrong id shows GMT
            // times instead of failing.
            format.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        // An unknown start gives empty text, so a known end alone comes out as " - " followed by
        // the end.
        String start = startTime > 0 ? format.format(new Date(normalizeTime(startTime))) : "";
        if (endTime <= 0) {
            return start;
        }
        return start + " - " + format.format(new Date(normalizeTime(endTime)));
    }

    public static String formatEventTime(long startTime, long endTime, String timezone) {
        return formatTimeRange(startTime, endTime, timezone);
    }

    /** 9999 stays as it is, 12345 becomes "1.2万". */
    public static String formatCount(long count) {
        // Negative counts show as 0. From 10000 on, the count is cut, not rounded, to tenths of 万:
        // 19999 gives 19 tenths, shown "1.9万", and 20000 gives "2万" with no trailing .0.
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        }
        long tenths = count / 1000;
        return tenths % 10 == 0 ? tenths / 10 + "万" : tenths / 10 + "." + tenths % 10 + "万";
    }

    public static String formatCount(int count) {
        return formatCount((long) count);
    }

    public static String formatNum(long count) {
        return formatCount(count);
    }

    public static String formatNum(int count) {
        return formatCount((long) count);
    }

    public static String formatNumber(long count) {
        return formatCount(count);
    }

    public static String formatNumber(int count) {
        return formatCount((long) count);
    }

    /**
     * An event's time span in its own time zone (a TimeZone id; the device's when empty):
     * "2026.12.20 19:00 - 22:00" within one day, else both full dates.
     */
    public static String formatDateRange(long start, long end, String timezone) {
        // Locale.US keeps digits and separators the same whatever the device language.
        SimpleDateFormat full = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.US);
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);
        if (!TextUtils.isEmpty(timezone)) {
            TimeZone zone = TimeZone.getTimeZone(timezone);
            full.setTimeZone(zone);
            day.setTimeZone(zone);
            time.setTimeZone(zone);
        }
        // toMillis is normalizeTime, so start and end may be in seconds. A zero is not special
        // here and formats as the epoch.
        Date from = new Date(toMillis(start));
        Date to = new Date(toMillis(end));
        // The one-day test uses the event's zone, since day carries the zone set above. The same
        // two instants can therefore share a day in one zone but not in another.
        if (day.format(from).equals(day.format(to))) {
            return full.format(from) + " - " + time.format(to);
        }
        return full.format(from) + " - " + full.format(to);
    }
}
