/*
 * Thin wrapper over Universal Image Loader that shows remote images in ImageViews using one shared
 * set of display options. Each constructor picks the options and initializes the process-wide
 * ImageLoader singleton with the default configuration. As a result, every instance uses the same
 * loader and the same caches.
 */
package cn.elbedor.zzkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elbedor.app.aphone.cn.directseller.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ZZWebImage {

    ImageLoader imageLoader;

    DisplayImageOptions options;           // DisplayImageOptions是用于设置图片显示的类

    public ZZWebImage(Context context, int imageResource) {
        options = buildOptions(imageResource);

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    public ZZWebImage(Context context, DisplayImageOptions option) {
        options = option;

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    public ZZWebImage(Context context) {
        // Uses the bg_default mipmap as the placeholder, the empty-URI image and the failure
        // image.
        this(context, R.mipmap.bg_default);
    }

    public void display(String imageUri, ImageView imageView) {

        imageLoader.displayImage(imageUri, imageView, options, null);
    }

    public void display(String imageUri, ImageView imageView, int width, int height) {

    }

    public void display(String imageUri, ImageView imageView, ImageLoadingListener listener) {

        imageLoader.displayImage(imageUri, imageView, options, listener);
    }

    public Bitmap getBitmap(String url){
        // Blocks the calling thread until loading is done, and gives null if loading fails.
        return imageLoader.loadImageSync(url);
    }

    public static DisplayImageOptions buildOptions(int imgSrc) {
        // Reusing one drawable for all three states means a failed or empty URI looks the same as
        // a load still in progress.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(imgSrc)            // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(imgSrc)        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(imgSrc)                // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                    // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                    // 设置下载的图片是否缓存在SD卡中
                .build();
    }

}
