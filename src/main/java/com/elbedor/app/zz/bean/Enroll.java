/*
 * Model of one enrolled or own live: id, name, logo, text, amount, start and end time, video and
 * start flags as ints, and total people, all exposed only through getters.
 */
package com.elbedor.app.zz.bean;

/**
 * A live or video the user enrolled in, or one of the user's own lives (history).
 */
public class Enroll {
    int liveId;
    String name;
    String logo;
    String content;
    /**
     * The amount is held as a String, so any number formatting is left to the caller.
     */
    String amount;
    String startTime;
    String endTime;
    int isVideo;
    int isStart;
    int totalPeople;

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

    public String getAmount() {
        return amount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public int getIsStart() {
        return isStart;
    }

    public int getTotalPeople() {
        return totalPeople;
    }
}
