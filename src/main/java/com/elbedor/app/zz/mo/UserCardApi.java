/*
 * Request class whose only override returns the "myCard" path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class UserCardApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/User/myCard";
    }
}
