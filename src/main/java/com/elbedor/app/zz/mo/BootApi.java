/*
 * Request class returning the boot path, which starts with lowercase "api".
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class BootApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/api/Common/boot";
    }
}
