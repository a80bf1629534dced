package com.elbedor.app.zz.bean;

/**
 * One line of live chat (keys "chatList", "chatInfo"). Type 1 is a user's line, others are notices.
 */
public class Chat {
    private int type;
    private String avatar;
    private String username;
    private String content;

    public int getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }
}
