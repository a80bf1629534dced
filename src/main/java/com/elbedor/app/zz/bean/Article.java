/*
 * Model of one article list item: id, title, publish time, image URLs, tags and the publishing
 * company, all read only through getters.
 */
package com.elbedor.app.zz.bean;

import java.util.List;

/**
 * 文章列表项 (articleList)
 */
public class Article {
    private int articleId;
    private String title;
    private String publishTime;
    private List<String> logoList;
    private List<Tag> tagList;
    private Company company;

    public int getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public List<String> getLogoList() {
        return logoList;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public Company getCompany() {
        return company;
    }

    /**
     * A tag holds only its name.
     */
    public static class Tag {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Only the company's logo is carried here.
     */
    public static class Company {
        private String companyLogo;

        public String getCompanyLogo() {
            return companyLogo;
        }
    }
}
