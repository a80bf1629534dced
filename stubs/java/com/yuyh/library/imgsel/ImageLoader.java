// Stand-in for the image selector's (com.yuyh.imgsel 1.x) ImageLoader; the library is not served.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows an image file in a view; the caller of the selector supplies it.
 */
public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
