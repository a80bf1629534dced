/*
 * Request class whose only override returns the company list path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class CompanyListApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/Company/companyList";
    }
}
