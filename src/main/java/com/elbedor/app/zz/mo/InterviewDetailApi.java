/*
 * Deprecated request class returning the interview detail path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

@Deprecated
public class InterviewDetailApi  extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/Interview/detail";
    }
}
