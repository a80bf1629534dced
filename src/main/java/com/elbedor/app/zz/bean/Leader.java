/*
 * Holds one leader row as read-only fields, with the company kept as its own nested object whose
 * only value is its name.
 */
package com.elbedor.app.zz.bean;

/**
 * One row of the leader list ("leaderList").
 */
public class Leader {
    private int leaderId;
    private int type;
    private String avatar;
    private String name;
    private String team;
    private String title;
    private String introduction;
    private Company company;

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

    public String getIntroduction() {
        return introduction;
    }

    public Company getCompany() {
        return company;
    }

    /**
     * Nested company object; LeaderDetail.Company extends it, so the detail page reads companyName
     * through the same getter.
     */
    public static class Company {
        private String companyName;

        public String getCompanyName() {
            return companyName;
        }
    }
}
