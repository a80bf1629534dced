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
    private static ZZDevice phone;

    public static RequestParams getParams(Context context) {
        if (phone == null) {
            phone = new ZZDevice(context);
        }
        RequestParams requestParams = phone.getParams();
        requestParams.put("token", ZZUserHelper.getToken(context));
        return requestParams;
    }


    public static RequestParams addParams(Context context, Map<String, String> params) {
        if (phone == null) {
            phone = new ZZDevice(context);
        }
        RequestParams requestParams = phone.addParams(params);
        requestParams.put("token", ZZUserHelper.getToken(context));
        return requestParams;
    }

    public static RequestParams addParams(Context context, RequestParams params) {
        if (phone == null) {
            phone = new ZZDevice(context);
        }
        RequestParams requestParams = null;
        if (params != null) {
            requestParams = phone.addParams(params);
        } else {
            requestParams = phone.getParams();
        }
        requestParams.put("token", ZZUserHelper.getToken(context));
        return requestParams;
    }

    public static Map<String, String> addMap(Context context, Map<String, String> params) {
        if (phone == null) {
            phone = new ZZDevice(context);
        }

        if (params == null) {
            params = new HashMap<>();
        }
        params.putAll(phone.getPhoneInfo());
        params.put("token", ZZUserHelper.getToken(context));
        return params;
    }
}
