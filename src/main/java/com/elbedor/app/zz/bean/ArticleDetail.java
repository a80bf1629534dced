/*
 * Model for an article detail reply: the article with its leader and that leader's company, plus a
 * list of related articles. Its nested Article, Leader and Company types are separate from the
 * same-named classes in this package and shadow them inside this file.
 */
package com.elbedor.app.zz.bean;

import java.util.List;

/**
 * 文章详情: the article and its related articles
 */
public class ArticleDetail {
    private Article article;
    private List<RelatedArticle> relatedArticleList;

    public Article getArticle() {
        return article;
    }

    public List<RelatedArticle> getRelatedArticleList() {
        return relatedArticleList;
    }

    /**
     * Unlike the list-item Article it has no id. Instead it carries the body, summary, source,
     * category and the favorite, good and bad flags as ints.
     */
    public static class Article {
        private String title;
        private String source;
        private String publishTime;
        private String content;
        private String summary;
        private int category;
        private List<String> tagList;
        private int isFavorite;
        private int isGood;
        private int isBad;
        private Leader leader;

        public String getTitle() {
            return title;
        }

        public String getSource() {
            return source;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getContent() {
            return content;
        }

        public String getSummary() {
            return summary;
        }

        public int getCategory() {
            return category;
        }

        public List<String> getTagList() {
            return tagList;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        public int getIsGood() {
            return isGood;
        }

        public int getIsBad() {
            return isBad;
        }

        public Leader getLeader() {
            return leader;
        }
    }

    /**
     * Its company field uses the nested Company below, not the package's class.
     */
    public static class Leader {
        private String name;
        private String avatar;
        private String team;
        private String title;
        private int type;
        private Company company;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTeam() {
            return team;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public Company getCompany() {
            return company;
        }
    }

    /**
     * Fully qualified because plain Leader here means the nested ArticleDetail.Leader; this class
     * adds nothing to its superclass.
     */
    public static class Company extends com.elbedor.app.zz.bean.Leader.Company {
    }

    /**
     * Related entries, unlike the nested Article, carry their own articleId along with a title and
     * image URLs.
     */
    public static class RelatedArticle {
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
