/*
 * Request class whose only override returns the "checkUpdateV2" path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class UpdateApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/Common/checkUpdateV2";
    }
}
