package com.elbedor.app.zz.bean;

/**
 * Answer of the update check. An empty url means the app is current.
 */
public class Update {

    private UpdateInfo updateInfo;

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public static class UpdateInfo {
        private String url;
        private int forceUpdate;

        public String getUrl() {
            return url;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }
    }
}
