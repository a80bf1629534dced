/*
 * Deprecated list request for the anchor chat path whose list check returns false for every
 * response body.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZListApi;

@Deprecated
public class LiveChatListApi extends ZZListApi {
    @Override
    protected boolean isListOk(String body) {
        return false;
    }

    @Override
    protected String getUrl() {
        return "/Api/Chat/anchorGetChat";
    }
}
