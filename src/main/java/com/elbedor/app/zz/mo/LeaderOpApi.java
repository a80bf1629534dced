/*
 * Request class whose only override returns the leader operation path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class LeaderOpApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/Leader/op";
    }
}
