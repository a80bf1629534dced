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

    /** A topic's article has the fields of an article detail's related article. */
    public static class Article extends ArticleDetail.RelatedArticle {
    }
}
