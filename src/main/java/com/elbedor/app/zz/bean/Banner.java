package com.elbedor.app.zz.bean;

/**
 * 轮播图 (focusList): logo image and a scheme link
 */
public class Banner {
    private String logo;
    private String link;

    public String getLogo() {
        return logo;
    }

    public String getLink() {
        return link;
    }
}
