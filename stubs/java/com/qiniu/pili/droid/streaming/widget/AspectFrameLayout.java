package com.qiniu.pili.droid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Qiniu PLDroid MediaStreaming's preview frame: a plain FrameLayout; the show mode
 * changes nothing, as there is no preview.
 */
public class AspectFrameLayout extends FrameLayout {
    public enum SHOW_MODE {FULL}

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(SHOW_MODE mode) {
    }
}
