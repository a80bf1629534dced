/*
 * Model of one circle post: title, text, log time and type, with the poster's avatar and username
 * in the nested User.
 */
package com.elbedor.app.zz.bean;

/**
 * 圈子帖子 (quanList); type 1 投诉, 2 八卦
 */
public class Circle {
    private String title;
    private String content;
    private String logTime;
    /**
     * These are the same codes ChooseTypeActivity returns in its "type" extra.
     */
    private int type;
    private User user;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLogTime() {
        return logTime;
    }

    public int getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public static class User {
        private String avatar;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }
    }
}
