/*
 * Request class whose only override returns the article detail path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class ArticleDetailApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/Article/detail";
    }
}
