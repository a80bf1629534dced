/*
 * Request for the password update path, with the parameter keys callers fill and the encode flag
 * values.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class ChangePasswordApi extends ZZApi {
    public static final String KEY_OLD_PASSWORD = "oldPassword";
    public static final String KEY_NEW_PASSWORD = "newPassword";
    public static final String KEY_ENCODE  = "encode";
    /**
     * Value sent under KEY_ENCODE; toString returns the stored text, so ENCODE is sent as "1" and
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
        return "/Api/User/updatePassword";
    }
}
