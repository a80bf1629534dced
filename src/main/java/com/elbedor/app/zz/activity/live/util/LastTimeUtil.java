/*
 * Converts a time string, parsed by ZZDate.getStringToDate into epoch milliseconds, into countdown
 * text or whole minutes. The constants are lengths in seconds, used to split a span into days,
 * hours, minutes and seconds.
 */
package com.elbedor.app.zz.activity.live.util;

import cn.elbedor.zzkit.ZZDate;

public class LastTimeUtil {
    static final int SECOND = 1;
    static final int MINUTE = 60;
    static final int HOUR = 3600;
    static final int DAY = 86400;

    /**
     * 根据直播时间比较得出剩余时间的字符串
     *
     * @param liveTime 直播时间
     * @param now      当前时间
     */
    public static String getLastTime(String liveTime, long now) {
        long last = ZZDate.getStringToDate(liveTime);
        StringBuilder result = new StringBuilder();
        result.append("还有");
        long lastTime = last - now;
        // A difference of exactly 0 passes this check and later yields "还有0秒开播".
        if (lastTime < 0) {
            return "直播已经结束或还未开始";
        }
        // Sub-second remainders are dropped, so 90,061,000 ms becomes 90061 s, which is day 1.
        int length = (int) (lastTime / 1000);
        int day = length / DAY;
        int hour = length % DAY / HOUR;
        int minute = length % HOUR / MINUTE;
        int second = length % MINUTE;

        // Only the largest unit group is shown. Days appear alone, so 90061 s gives "还有1天开播".
        // Otherwise hours and minutes appear together: 3,720 s gives "还有1小时2分开播" and 300 s gives
        // "还有0小时5分开播". Otherwise seconds are shown.
        if (day > 0) {
            /** 剩余天数 */
            result.append(day + "天");
        } else if (hour > 0 || minute > 0) {
            /** 仅是时分 */
            result.append(hour + "小时");
            result.append(minute + "分");
        } else {
            /** 有秒 */
            result.append(second + "秒");
            if (second < 0) {
                return "直播已经开始了，请返回";
            }
        }
        result.append("开播");
        return result.toString();
    }

    /**
     * 根据直播开始时间返回，距离当前时间的分钟
     *
     * @param liveTime 直播时间
     */
    public static int getLastMinute(String liveTime) {
        long last = ZZDate.getStringToDate(liveTime);
        long now = System.currentTimeMillis();
        long lastTime = last - now;
        if (lastTime < 0) {
            return 0;
        }
        // Truncates to whole minutes: 119 s left returns 1, and a past time returns 0.
        return (int) (lastTime / 1000 / MINUTE);
    }

    /**
     * 得到当前时间距结束时间的剩余时长（返回：转时分秒）
     *
     * @param now     当前时间
     * @param endTime 结束时间
     */
    public static String getLivingLastTime(long now, String endTime) {
        long end = ZZDate.getStringToDate(endTime);
        if (end < now) {
            return "00:00:00";
        }
        // Hours are not wrapped at 24: 3,725 s gives "01:02:05" and 90,000 s gives "25:00:00".
        int length = (int) ((end - now) / 1000);
        int hour = length / HOUR;
        int minute = length % HOUR / MINUTE;
        int second = length % MINUTE;
        StringBuilder result = new StringBuilder();
        //时
        result.append(hour < 10 ? "0" + hour : hour);
        result.append(":");
        //分
        result.append(minute < 10 ? "0" + minute : minute);
        result.append(":");
        //秒
        result.append(second < 10 ? "0" + second : second);
        return result.toString();
    }
}
