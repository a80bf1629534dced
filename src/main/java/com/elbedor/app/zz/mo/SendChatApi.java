/*
 * Request class whose only override returns the chat send path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class SendChatApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/Chat/sendChat";
    }
}
