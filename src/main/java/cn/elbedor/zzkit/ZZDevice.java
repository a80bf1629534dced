/*
 * Collects device facts (app version, screen resolution, OS release and a device hash) and
 * packages them as underscore-prefixed request parameters for network calls. The constructor fills
 * the instance fields through initPhone, and getPhoneInfo, addParams and getParams then copy those
 * fields into a map or a RequestParams. Static helpers also give the cached screen size and the
 * status bar height for layout.
 */
package cn.elbedor.zzkit;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备基础信息
 *
 */
public class ZZDevice {
    public static final String platform = "2";//平台与客户端
    public String uuid = null;
    public String sysCode = "6.0.0";
    public String resolution = "1920*1080";
    public String version = "1.0.0";
    public Map<String, String> map;

    public ZZDevice(Context context) {
        initPhone(context);
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "4.1.4";
        }
    }

    // 获取手机分辨率
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Height comes first, so a portrait display 1080 wide and 1920 high gives "1920*1080".
        return dm.heightPixels + "*" + dm.widthPixels;
    }

    public void initPhone(Context context) {
        version = getVersion(context);
        resolution = getResolution(context);
        sysCode = Build.VERSION.RELEASE;
        uuid = getUuid(context);
    }

    public Map<String, String> getPhoneInfo() {
        // Builds a fresh map on every call and stores it in the map field, replacing the one from
        // any earlier call.
        map = new HashMap<>();
        map.put("_platform", platform);
        map.put("_systemVersion", sysCode);
        map.put("_resolution", resolution);
        map.put("_version", version);
        map.put("_uuid", uuid);
        return map;
    }

    public RequestParams addParams(RequestParams params) {
        params.put("_platform", platform);
        params.put("_systemVersion", sysCode);
        params.put("_resolution", resolution);
        params.put("_version", version);
        params.put("_uuid", uuid);
        return params;
    }

    public RequestParams getParams() {
        return new RequestParams(getPhoneInfo());
    }

    /**
     * Merges the device fields into the caller's map, overwriting keys with the same names, so the
     * caller's own map is changed as well.
     */
    public RequestParams addParams(Map<String, String> map) {
        if (map != null) {
            map.putAll(getPhoneInfo());
        }
        return new RequestParams(map);
    }



    /**
     * Shared by all callers and activities; getScreen returns this same array, so a caller that
     * edits it changes what later callers see.
     */
    static int[] screen;

    /**
     * 获取手机屏幕的宽和高
     **/
    public static int[] getScreen(Activity context) {
        // Measures only when nothing is cached or the cached width is 0, so a later rotation keeps
        // the first sizes.
        if (screen == null || screen.length == 0 || screen[0] == 0) {
            screen = new int[2];
            DisplayMetrics metrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screen[0] = metrics.widthPixels;
            screen[1] = metrics.heightPixels;
        }
        return screen;
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        // Reads the platform's status_bar_height dimen; if that id is missing, the height is 0.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     *
     * @return
     * 由设备号和MAC地址生成的MD5标识，失败时为空串
     */
    public static synchronized String getUuid(Context mContext) {
        String uuid;
        try {
            // 获取电话管理器
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // 获取IMEI码
            String imei = telephonyManager.getDeviceId();

            // 获取WiFi管理器
            WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            // 获取MAC地址
            String mac = wm.getConnectionInfo().getMacAddress();
            // Any exception in the lookups, such as a missing permission, ends in the catch below.
            uuid = ZZUtil.getMD5(imei + mac);
        } catch (Exception e) {
            uuid = "";
        }
        return uuid;
    }
}
