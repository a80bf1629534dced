/*
 * Request class whose only override returns the live detail path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class LiveInfoApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/Live/detail";
    }
}
