/*
 * Request class whose only override returns the Pingpp pay path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class EnrollVideoApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/Pingpp/pay";
    }
}
