package com.elbedor.app.zz.activity.article.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.elbedor.zzkit.ZZWebImage;

import com.bigkoo.convenientbanner.holder.Holder;
import com.elbedor.app.zz.bean.Banner;

/**
 * Banner page holder for `ConvenientBanner`: `createView` builds an `ImageView` stretched with
 * `FIT_XY`, and `UpdateUI` loads the banner's logo into it.
 */
public class LocalImageHolder implements Holder<Banner> {
    ImageView imageView;
    ZZWebImage webImage;
    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // The image loader is created on the first `createView` only and reused afterwards.
        if(webImage == null){
            webImage = new ZZWebImage(context);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, final int position, Banner data) {
        // Relies on `createView` having run first, since it sets both `imageView` and `webImage`.
        webImage.display(data.getLogo(), imageView);
    }
}
