package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZListApi;

/**
 * Chats of a live after the lastChatId cursor; the cursor replaces paging.
 */
public class ChatListApi extends ZZListApi {
    @Override
    protected boolean isListOk(String body) {
        return false;
    }

    @Override
    protected String getUrl() {
        return "/Api/Chat/chatList";
    }
}
