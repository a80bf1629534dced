package com.elbedor.app.zz.bean;

/**
 * Boot configuration. Only the advertisement page type is used, by ZZAdvertisement.
 */
public class Boot {

    public static class AdvertisementPage {
    }
}
