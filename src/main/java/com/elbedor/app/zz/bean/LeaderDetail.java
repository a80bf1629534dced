/*
 * Models the leader detail answer in two layers: RelatedLeader holds the fields shared with each
 * related row, and the nested Leader adds favorite and vote values, a link and the content on top.
 * Because Leader extends RelatedLeader, code that handles a related row also accepts the main
 * leader. Company only reuses the list bean's Company type, so both rows share its companyName
 * getter.
 */
package com.elbedor.app.zz.bean;

import java.util.List;

/**
 * The data of /Api/Leader/detail: the leader and the related leaders.
 */
public class LeaderDetail {
    /**
     * Resolves to the nested LeaderDetail.Leader, not the top-level Leader bean; the nested one
     * has no introduction field but has link and content.
     */
    private Leader leader;
    private List<RelatedLeader> relatedLeaderList;

    public Leader getLeader() {
        return leader;
    }

    public List<RelatedLeader> getRelatedLeaderList() {
        return relatedLeaderList;
    }

    /**
     * Empty subclass: companyName and its getter come from Leader.Company.
     */
    public static class Company extends com.elbedor.app.zz.bean.Leader.Company {
    }

    public static class RelatedLeader {
        /**
         * These fields are package-private, unlike the private fields elsewhere, so subclasses and
         * code in this package read them directly.
         */
        int leaderId;
        int type;
        String avatar;
        String name;
        String team;
        String title;
        Company company;

        public int getLeaderId() {
            return leaderId;
        }

        public int getType() {
            return type;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getTeam() {
            return team;
        }

        public String getTitle() {
            return title;
        }

        public Company getCompany() {
            return company;
        }
    }

    /**
     * A non-empty link is shown in the WebView instead of the native page.
     */
    public static class Leader extends RelatedLeader {
        private int isFavorite;
        private int isGood;
        private int isBad;
        private String link;
        private String content;

        public int getIsFavorite() {
            return isFavorite;
        }

        public int getIsGood() {
            return isGood;
        }

        public int getIsBad() {
            return isBad;
        }

        public String getLink() {
            return link;
        }

        public String getContent() {
            return content;
        }
    }
}
