/*
 * Requests a registration SMS, refusing locally when the mobile parameter is empty or fails
 * ZZValidator.checkMobile.
 */
package com.elbedor.app.zz.mo;

import android.text.TextUtils;

import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZApi;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import java.util.Map;

public class RegisterCodeApi extends ZZApi {
    public static final String KEY_MOBILE = "mobile";

    @Override
    protected String getUrl() {
        return "/Api/Sms/sendRegistrationSms";
    }

    /**
     * Returns true only if KEY_MOBILE passes both checks; otherwise it reports code -99 with a
     * message to the callback, when one is given, and returns false. A missing key counts as
     * empty, so checkMobile never sees null.
     */
    @Override
    public boolean checkParameters(Map<String, String> parameters, ZZApiResult callback) {
        if (TextUtils.isEmpty(parameters.get(KEY_MOBILE))){
            if(callback != null){
                callback.failed(-99, "请输入手机号");
            }
            return false;
        } else if (!ZZValidator.checkMobile(parameters.get(KEY_MOBILE))) {
            if(callback != null){
                callback.failed(-99, "请输入正确的手机号码");
            }
            return false;
        }
        return true;
    }
}
