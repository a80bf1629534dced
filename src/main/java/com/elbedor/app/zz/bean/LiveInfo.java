/*
 * Holds the user's own booked live for the edit screen: its schedule as startTime text plus a
 * minute count, the price and sales figures as strings, the password, the group and the company.
 */
package com.elbedor.app.zz.bean;

/**
 * The user's own live as the edit screen loads it (key "myLive"). liveId 0 means none is booked.
 */
public class LiveInfo {
    private int liveId;
    private String name;
    private String logo;
    private String content;
    private String startTime;
    private int minute;
    private int enrollCount;
    /**
     * Both money values stay strings, so nothing here rounds or parses them; convert them where
     * arithmetic is needed.
     */
    private String salesAmount;
    private String amount;
    private String password;
    private String group;
    private Company company;

    public int getLiveId() {
        return liveId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getContent() {
        return content;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getMinute() {
        return minute;
    }

    public int getEnrollCount() {
        return enrollCount;
    }

    public String getSalesAmount() {
        return salesAmount;
    }

    public String getAmount() {
        return amount;
    }

    public String getPassword() {
        return password;
    }

    public String getGroup() {
        return group;
    }

    public Company getCompany() {
        return company;
    }

    /**
     * Empty subclass of ZZUser.Company, so the live's company exposes the same companyId and name
     * getters.
     */
    public static class Company extends ZZUser.Company {
    }
}
