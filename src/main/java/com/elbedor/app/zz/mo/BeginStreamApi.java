/*
 * Deprecated request class whose only override returns the live push path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

@Deprecated
public class BeginStreamApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/live/addPush";
    }
}
