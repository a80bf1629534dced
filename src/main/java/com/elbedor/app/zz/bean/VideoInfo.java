/*
 * Holds what the player needs for one live or recorded video: the owner's userId, the enrollment
 * and ticket values, the price as text, the start and end times, and urlData with two stream
 * addresses.
 */
package com.elbedor.app.zz.bean;

/**
 * A live or video as the player shows it (key "liveInfo").
 */
public class VideoInfo {
    private int liveId;
    private int userId;
    private String name;
    private String content;
    private String logo;
    private int isVideo;
    private int isEnroll;
    private int ticketType;
    private String amount;
    private String startTime;
    private String endTime;
    /**
     * Here urlData is a nested object, whereas LiveSimpleInfo keeps the same key as JSON text.
     */
    private UrlData urlData;

    public int getLiveId() {
        return liveId;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getLogo() {
        return logo;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public int getIsEnroll() {
        return isEnroll;
    }

    public int getTicketType() {
        return ticketType;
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

    public UrlData getUrlData() {
        return urlData;
    }

    /**
     * The parsed stream object; it only stores playBackUrl and httpPullUrl, and the caller chooses
     * which one to play.
     */
    public static class UrlData {
        private String playBackUrl;
        private String httpPullUrl;

        public String getPlayBackUrl() {
            return playBackUrl;
        }

        public String getHttpPullUrl() {
            return httpPullUrl;
        }
    }
}
