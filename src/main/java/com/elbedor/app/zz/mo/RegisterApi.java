/*
 * Request for the register path, with keys for mobile, password, SMS code and the encode flag.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class RegisterApi extends ZZApi {
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_ENCODE  = "encode";
    public static final String KEY_VERIFICATION  = "smsCode";
    /**
     * Encode flag whose toString gives the parameter text: ENCODE yields "1" and NO_ENCODE yields
     * "2".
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
        return "/Api/User/register";
    }
}
