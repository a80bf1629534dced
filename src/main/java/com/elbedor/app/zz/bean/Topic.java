/*
 * Holds one topic list row: the id, title and logo, with the publish time kept as the server's
 * text.
 */
package com.elbedor.app.zz.bean;

/**
 * 专题列表项 (topicList)
 */
public class Topic {
    private int topicId;
    private String title;
    private String logo;
    private String publishTime;

    public int getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
