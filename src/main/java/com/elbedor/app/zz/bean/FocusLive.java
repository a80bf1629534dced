package com.elbedor.app.zz.bean;

/**
 * The live shown in the banner above the live grid (key "focusLive").
 */
public class FocusLive {
    private int liveId;
    private String logo;
    private String name;

    public int getLiveId() {
        return liveId;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }
}
