/*
 * Request class returning the topic detail path, with lowercase "topic".
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class TopicDetailApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/topic/detail";
    }
}
