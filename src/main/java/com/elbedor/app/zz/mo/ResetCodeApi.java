/*
 * Requests a password reset SMS, refusing locally when the mobile parameter is empty or fails
 * ZZValidator.checkMobile.
 */
package com.elbedor.app.zz.mo;

import android.text.TextUtils;

import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZApi;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import java.util.Map;

public class ResetCodeApi extends ZZApi {
    public static final String KEY_MOBILE = "mobile";

    @Override
    protected String getUrl() {
        return "/Api/Sms/sendPasswordSms";
    }

    /**
     * Returns true only if KEY_MOBILE passes both checks; otherwise it reports code -99 to the
     * callback, if not null, and returns false. A missing key counts as empty, so checkMobile
     * never sees null.
     */
    @Override
    public boolean checkParameters(Map<String, String> parameters, ZZApiResult callback) {
        if (TextUtils.isEmpty(parameters.get(KEY_MOBILE))){
            if(callback != null){
                callback.failed(-99, "请输入注册时用的手机号");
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
