/*
 * Profile update request sharing its path with UpdateCardApi, plus keys for username, avatar and
 * "group".
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class UserApi extends ZZApi {

    public static final String USERNAME = "username";
    public static final String AVATAR = "avatar";
    public static final String SYSTEM = "group";

    @Override
    protected String getUrl() {
        return "/Api/User/updateProfile";
    }
}
