package com.elbedor.app.zz.bean;

import java.util.List;

/**
 * 专题详情: a link, or a native header with the topic's articles
 */
public class TopicDetail {
    private Topic topic;

    public Topic getTopic() {
        return topic;
    }

    public static class Topic {
        private String link;
        private String logo;
        private String title;
        private String content;
        private String summary;
        private List<Article> articleList;

        public String getLink() {
            return link;
        }

        public String getLogo() {
            return logo;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSummary() {
            return summary;
        }

        public List<Article> getArticleList() {
            return articleList;
        }
    }

    public static class Article {
        private int articleId;
        private String title;
        private List<String> logoList;

        public int getArticleId() {
            return articleId;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getLogoList() {
            return logoList;
        }
    }
}
