/*
 * Builds request parameters for HTTP calls by combining values from a shared ZZDevice with the
 * stored login token from ZZUserHelper. The device object is created lazily from the first context
 * passed in. Every method then reuses it, so later contexts are not used for it.
 */
package com.elbedor.app.zz.helper;

import android.content.Context;

import cn.elbedor.zzkit.ZZDevice;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 有关网络http的帮助话
 */
public class ZZDeviceHelper {
    private static ZZDevice device;

    public static RequestParams getParams(Context context) {
        if (device == null) {
            device = new ZZDevice(context);
        }
        RequestParams requestParams = device.getParams();
        // The token is put after the device values, so it replaces any token entry they held. It
        // is an empty string when no user is stored.
        requestParams.put("token", ZZUserHelper.getToken(context));
        return requestParams;
    }


    public static RequestParams addParams(Context context, Map<String, String> params) {
        if (device == null) {
            device = new ZZDevice(context);
        }
        RequestParams requestParams = device.addParams(params);
        requestParams.put("token", ZZUserHelper.getToken(context));
        return requestParams;
    }

    public static RequestParams addParams(Context context, RequestParams params) {
        if (device == null) {
            device = new ZZDevice(context);
        }
        RequestParams requestParams = null;
        if (params != null) {
            requestParams = device.addParams(params);
        } else {
            // A null params falls back to the plain device parameters, as in getParams.
            requestParams = device.getParams();
        }
        requestParams.put("token", ZZUserHelper.getToken(context));
        return requestParams;
    }

    public static Map<String, String> addMap(Context context, Map<String, String> params) {
        if (device == null) {
            device = new ZZDevice(context);
        }

        if (params == null) {
            // The caller's map is filled in place and returned; a null map is replaced by a fresh
            // HashMap.
            params = new HashMap<>();
        }
        params.putAll(device.getPhoneInfo());
        params.put("token", ZZUserHelper.getToken(context));
        return params;
    }
}
