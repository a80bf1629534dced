package com.elbedor.app.zz.bean;

/**
 * The user's own live as the profile card shows it. liveMark 0: none booked; urlData is the
 * stream object as JSON text.
 */
public class LiveSimpleInfo {
    int liveId;
    int liveMark;
    String startTime;
    String endTime;
    String urlData;

    public int getLiveId() {
        return liveId;
    }

    public int getLiveMark() {
        return liveMark;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUrlData() {
        return urlData;
    }
}
