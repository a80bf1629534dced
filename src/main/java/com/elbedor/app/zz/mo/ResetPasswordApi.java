/*
 * Request for the password reset path, with keys for mobile, SMS code, new password and the encode
 * flag.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class ResetPasswordApi extends ZZApi {
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_VERIFICATION = "smsCode";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_ENCODE  = "encode";
    /**
     * Value for KEY_ENCODE; toString returns the stored text, so ENCODE is sent as "1" and
     * NO_ENCODE as "2".
     */
    public enum Encode{
        ENCODE("1"), NO_ENCODE("2");

        String encode;

        Encode(String encode) {
            this.encode = encode;
        }

        @Override
        public String toString() {
            return encode;
        }
    }
    @Override
    protected String getUrl() {
        return "/Api/User/resetPassword";
    }
}
