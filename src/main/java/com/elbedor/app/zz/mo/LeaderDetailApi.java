/*
 * Request class whose only override returns the leader detail path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class LeaderDetailApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/Leader/detail";
    }
}
