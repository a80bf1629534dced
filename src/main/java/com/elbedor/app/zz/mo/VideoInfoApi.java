/*
 * Request class whose only override returns the live info path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class VideoInfoApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/Live/liveInfo";
    }
}
