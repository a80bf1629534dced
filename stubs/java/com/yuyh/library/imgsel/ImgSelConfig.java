// Stand-in for the image selector's (com.yuyh.imgsel 1.x) ImgSelConfig; the library is not served.
package com.yuyh.library.imgsel;

/**
 * Settings of one image selection, made with Builder. The app's own selector screen
 * (ImagesSelectorActivity) reads none of them, so the builder accepts the settings and keeps none.
 */
public class ImgSelConfig {

    public static class Builder {

        public Builder(ImageLoader loader) {
        }

        public Builder multiSelect(boolean multiSelect) {
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            return this;
        }

        public Builder btnTextColor(int btnTextColor) {
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            return this;
        }

        public Builder backResId(int backResId) {
            return this;
        }

        public Builder title(String title) {
            return this;
        }

        public Builder titleColor(int titleColor) {
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public Builder maxNum(int maxNum) {
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig();
        }
    }
}
