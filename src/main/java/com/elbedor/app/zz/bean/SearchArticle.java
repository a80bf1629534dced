/*
 * Holds one page of article search hits plus the total count over all pages, which can exceed the
 * size of the list.
 */
package com.elbedor.app.zz.bean;

import java.util.List;

/**
 * 资讯搜索结果: total row count and one page of articles
 */
public class SearchArticle {
    private int rowCount;
    private List<Article> articleList;

    public int getRowCount() {
        return rowCount;
    }

    public List<Article> getArticleList() {
        return articleList;
    }

    /**
     * One hit: the article's id with the title and summary text.
     */
    public static class Article {
        private int articleId;
        private String title;
        private String summary;

        public int getArticleId() {
            return articleId;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }
    }
}
