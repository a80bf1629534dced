/*
 * Request class whose only override returns the live deletion path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class LiveCloseApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/Live/deleteLive";
    }
}
