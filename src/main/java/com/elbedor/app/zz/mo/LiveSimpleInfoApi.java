/*
 * Request class whose only override returns the "myLive" path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class LiveSimpleInfoApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/Live/myLive";
    }
}
