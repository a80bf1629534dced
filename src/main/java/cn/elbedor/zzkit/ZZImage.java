/*
 * Compresses a bitmap to JPEG at quality 90 in memory and hands the bytes back as a stream.
 */
package cn.elbedor.zzkit;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片工具
 */
public final class ZZImage {
    //禁止实例化
    private ZZImage() {
    }

    /** 把图片压缩为 JPEG，用于上传 */
    public static InputStream bitmapToIS(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // toByteArray copies the buffer, so the bytes are briefly held twice.
        return new ByteArrayInputStream(out.toByteArray());
    }
}
