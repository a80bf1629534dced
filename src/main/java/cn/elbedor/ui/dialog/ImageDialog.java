/*
 * The caller sets paths and position and then shows the dialog. onCreate builds a ViewPager whose
 * adapter reads the paths field on every call. setPath can therefore swap in a new list and notify
 * the adapter. setPosition and setPath called before onCreate are only stored, and onCreate
 * applies the stored position after the adapter is set.
 */
package cn.elbedor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import cn.elbedor.zzkit.ZZWebImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over image URLs that opens at the given position. It may be shown again with
 * new paths.
 */
public class ImageDialog extends Dialog {

    /**
     * Never null: setPath turns null into an empty list, so getCount is safe.
     */
    private List<String> paths = new ArrayList<>();
    private int position;
    private ViewPager pager;
    private ZZWebImage webImage;

    public ImageDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setPath(List<String> paths) {
        // The caller's own list is kept, not a copy.
        this.paths = paths == null ? new ArrayList<String>() : paths;
        if (pager != null) {
            // With getItemPosition returning POSITION_NONE, this notification drops and rebuilds
            // every page.
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setPosition(int position) {
        this.position = position;
        if (pager != null) {
            // false jumps straight to the page without a scroll animation.
            pager.setCurrentItem(position, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A single ZZWebImage loads the images of all pages.
        webImage = new ZZWebImage(getContext());
        pager = new ViewPager(getContext());
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                webImage.display(paths.get(position), image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The page's view is the page object itself, matching the identity test in
                // isViewFromObject.
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // New paths rebuild every page.
                return POSITION_NONE;
            }
        });
        setContentView(pager);
        pager.setCurrentItem(position, false);
    }
}
