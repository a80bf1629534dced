// Stand-in for the image selector's (com.yuyh.imgsel 1.x) ImgSelConfig; the library is not served.
package com.yuyh.library.imgsel;

/**
 * Settings of one image selection, read by the selector screen; made with Builder.
 */
public class ImgSelConfig {

    public ImageLoader loader;
    public boolean multiSelect;
    public int btnBgColor;
    public int btnTextColor;
    public int statusBarColor;
    public int backResId;
    public String title;
    public int titleColor;
    public int titleBgColor;
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;
    public boolean needCrop;
    public boolean needCamera;
    public int maxNum;

    public static class Builder {

        private final ImgSelConfig config = new ImgSelConfig();

        public Builder(ImageLoader loader) {
            config.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            config.btnBgColor = btnBgColor;
            return this;
        }

        public Builder btnTextColor(int btnTextColor) {
            config.btnTextColor = btnTextColor;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            config.statusBarColor = statusBarColor;
            return this;
        }

        public Builder backResId(int backResId) {
            config.backResId = backResId;
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            config.titleColor = titleColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            config.titleBgColor = titleBgColor;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            config.needCamera = needCamera;
            return this;
        }

        public Builder maxNum(int maxNum) {
            config.maxNum = maxNum;
            return this;
        }

        public ImgSelConfig build() {
            return config;
        }
    }
}
