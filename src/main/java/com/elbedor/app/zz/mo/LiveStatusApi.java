/*
 * Request class whose only override returns the live status path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class LiveStatusApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/Live/getStatus";
    }
}
