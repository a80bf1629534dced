/*
 * Request class whose only override returns the live save path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class LiveUpdateApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/Live/save";
    }
}
