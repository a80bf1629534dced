/*
 * Formats the current time and reformats server timestamps of the form yyyy-MM-dd HH:mm:ss into
 * shorter patterns, all in the China locale. Every conversion parses through one helper and yields
 * "", 0 or false when the input is null or unparseable.
 */
package cn.elbedor.zzkit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具；服务器时间格式为 yyyy-MM-dd HH:mm:ss
 */
public final class ZZDate {
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    //禁止实例化
    private ZZDate() {
    }

    /** 当前时间，yyyy-MM-dd HH:mm:ss */
    public static String getDate() {
        return now(SERVER_PATTERN);
    }

    /** 今天，yyyy-MM-dd */
    public static String getYearMonDay() {
        return now("yyyy-MM-dd");
    }

    /** 当前年份，yyyy */
    public static String getNowYear() {
        return now("yyyy");
    }

    /** 服务器时间的毫秒数，无法解析时为 0 */
    public static long getStringToDate(String time) {
        Date date = parse(time);
        return date == null ? 0 : date.getTime();
    }

    /** 时间是否早于现在，无法解析时为 false */
    public static boolean isBeforeNow(String time) {
        Date date = parse(time);
        return date != null && date.before(new Date());
    }

    /** MM-dd */
    public static String getMonthAndDay(String time) {
        return format(time, "MM-dd");
    }

    /** HH:mm */
    public static String getHourAndMin(String time) {
        return format(time, "HH:mm");
    }

    /** MM月dd日 HH:mm */
    public static String getMonthToMinute(String time) {
        return format(time, "MM月dd日 HH:mm");
    }

    /** yyyy-MM-dd HH:mm */
    public static String getDateYearToMinute(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** yyyy年MM月 */
    public static String getYearMon(String time) {
        return format(time, "yyyy年MM月");
    }

    /** MM-dd HH:mm */
    public static String getMonToMin(String time) {
        return format(time, "MM-dd HH:mm");
    }

    private static String now(String pattern) {
        // Builds a new SimpleDateFormat on every call, which avoids sharing one instance across
        // threads, since that class is not thread safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    private static String format(String time, String pattern) {
        Date date = parse(time);
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            // The formatter is lenient by default, so an out-of-range day rolls into the next
            // month instead of failing, and any text after the seconds is ignored.
            return new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
