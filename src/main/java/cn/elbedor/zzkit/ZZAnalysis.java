/*
 * Static hooks for lifecycle, page and event analytics; every body is empty, so calls currently
 * have no effect.
 */
package cn.elbedor.zzkit;

import android.content.Context;

public class ZZAnalysis {

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onEvent(Context context, String eventCode) {
    }

}
