/*
 * Request class whose only override returns the team detail path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class TeamDetailApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/Team/detail";
    }
}
