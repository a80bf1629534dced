/*
 * Request class whose only override returns the profile update path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class UpdateCardApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/User/updateProfile";
    }
}
