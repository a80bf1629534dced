/*
 * Validates the live-broadcast form. Each check stops at the first missing or bad field, shows a
 * toast naming it and returns false. getStartTime builds the full start timestamp that
 * checkLiveTime compares against the clock.
 */
package com.elbedor.app.zz.activity.live.util;

import android.content.Context;
import android.graphics.Bitmap;

import cn.elbedor.zzkit.ZZDate;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;

import java.util.regex.Pattern;

/**
 * Live模块参数验证
 */
public class ParamsCheck {
    /**
     * 验证直播信息
     */
    public static boolean checkLiveInfo(Context context, Bitmap bitmap, String logo, String name, String describe, String day) {
        boolean flag = false;
        // A cover passes if either a newly picked bitmap or an existing logo value is present.
        if (bitmap == null && ZZValidator.isEmpty(logo)) {
            ZZUtil.showToast(context, "请为直播上传一张封面");
        } else if (ZZValidator.isEmpty(name)) {
            ZZUtil.showToast(context, "请输入直播名称");
        } else if (ZZValidator.isEmpty(describe)) {
            ZZUtil.showToast(context, "请输入直播说明");
        } else if (ZZValidator.isEmpty(day)) {
            ZZUtil.showToast(context, "请设置直播时间");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 验证直播时间
     *
     * @param context
     * @param liveDate   开播日期
     * @param liveTime   开播时间
     * @param liveLength 开播时长
     */
    public static boolean checkLiveTime(Context context, String liveDate, String liveTime, int liveLength) {
        boolean flag = false;
        if (ZZValidator.isEmpty(liveDate)) {
            ZZUtil.showToast(context, "请选择开播日期");
        } else if (ZZValidator.isEmpty(liveTime)) {
            ZZUtil.showToast(context, "请选择开播时间");
        } else if (liveLength == 0) {
            ZZUtil.showToast(context, "请选择开播时长");
        } else {
            // Date and time are combined by getStartTime first, so a past MM-dd has already rolled
            // into next year before this comparison.
            if (ZZDate.isBeforeNow(getStartTime(liveDate, liveTime))) {
                ZZUtil.showToast(context, "请选择正确的时间");
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 开播时间 yyyy-MM-dd HH:mm:ss：开播日期（MM-dd）今年已过去的，算作明年
     */
    public static String getStartTime(String liveDate, String liveTime) {
        int year = Integer.parseInt(ZZDate.getNowYear());
        // Expects liveDate as MM-dd and liveTime as HH:mm. If the chosen day has fully ended in
        // the current year, the year is incremented by one.
        if (ZZDate.isBeforeNow(year + "-" + liveDate + " 23:59:59")) {
            year++;
        }
        return year + "-" + liveDate + " " + liveTime + ":00";
    }

    /**
     * 验证收费金额
     * 为空或为非负数字，小数点后不能大于2位
     */
    public static boolean checkMoney(String money) {
        // Accepts "12", "12.5", "12.", "0" and "0.25"; rejects "012", "1.234" and "-1". An empty
        // value passes as well.
        String regex = "^((([1-9]\\d*)(\\.?)\\d{0,2})|(((0\\.\\d{0,2})|(0))))$";
        Pattern pattern = Pattern.compile(regex);
        return ZZValidator.isEmpty(money) || pattern.matcher(money).matches();
    }

}
