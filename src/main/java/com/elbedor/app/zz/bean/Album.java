package com.elbedor.app.zz.bean;

/**
 * One picture of the user's album.
 */
public class Album {
    int pictureId;
    String path;

    public int getPictureId() {
        return pictureId;
    }

    public String getPath() {
        return path;
    }
}
