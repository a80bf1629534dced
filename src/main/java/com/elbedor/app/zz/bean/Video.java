/*
 * Holds one tile of the video grids: the id, logo, name and visit count, plus the isVideo and
 * isStart values, kept as the server's ints.
 */
package com.elbedor.app.zz.bean;

/**
 * A live or recorded video in the video grids (key "liveList").
 */
public class Video {
    private int liveId;
    private String logo;
    private String name;
    private int countVisit;
    private int isVideo;
    private int isStart;

    public int getLiveId() {
        return liveId;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public int getCountVisit() {
        return countVisit;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public int getIsStart() {
        return isStart;
    }
}
