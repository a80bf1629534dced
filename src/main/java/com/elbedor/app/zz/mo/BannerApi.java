/*
 * Request class whose only override returns the advertisement path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class BannerApi extends ZZApi {

    @Override
    protected String getUrl() {
        return "/Api/Advertisement/advertisement";
    }
}
