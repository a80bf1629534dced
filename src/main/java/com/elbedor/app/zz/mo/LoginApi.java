/*
 * Request for the login path; KEY_MOBILE sends the number under "account", not "mobile".
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class LoginApi extends ZZApi {
    public static final String KEY_MOBILE = "account";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_ENCODE  = "encode";
    /**
     * Value for KEY_ENCODE; toString returns the stored text, so ENCODE goes out as "1" and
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
        return "/Api/User/login";
    }

}
