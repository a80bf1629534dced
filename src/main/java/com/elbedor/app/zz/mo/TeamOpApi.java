/*
 * Request class whose only override returns the team operation path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class TeamOpApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/Team/op";
    }
}
