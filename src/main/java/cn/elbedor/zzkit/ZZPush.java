/*
 * Static facade over JPush. initPush starts the SDK with logging off, and onResume and onPause
 * forward activity lifecycle calls. The remaining methods set or clear the push alias and tags.
 */
package cn.elbedor.zzkit;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * 极光推送
 *
 */
public final class ZZPush {

    private ZZPush() {

    }

    public static void initPush(Context context) {
        JPushInterface.setDebugMode(false);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(context.getApplicationContext());            // 初始化 JPush
    }

    public static void onResume(Context context) {
        JPushInterface.onResume(context);
    }

    public static void onPause(Context context) {
        JPushInterface.onPause(context);
    }

    public static void setAlias(Context context, String alias) {
        // An empty alias falls back to the device hash from ZZDevice.getUuid, which can itself be
        // empty when that lookup fails.
        if (ZZValidator.isEmpty(alias)) {
            alias = ZZDevice.getUuid(context);
        }
        JPushInterface.setAliasAndTags(context.getApplicationContext(),
                alias, null, null);
    }

    public static void setTag(Context context, Set<String> tags,
                              TagAliasCallback callback) {
        JPushInterface.setTags(context, tags, callback);
    }

    public static void clearTag(Context context) {
        // Clears the tags by sending an empty set, with no callback for the result.
        JPushInterface.setTags(context, new HashSet<String>(), null);
    }

    public static void clearAlias(Context context) {
        JPushInterface.setAliasAndTags(context.getApplicationContext(),
                "", null, null);
    }
}
