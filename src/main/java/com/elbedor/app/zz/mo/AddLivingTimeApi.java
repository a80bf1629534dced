/*
 * Request class whose only override returns the path for increasing live time.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class AddLivingTimeApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/Live/increaseLiveTime";
    }
}
