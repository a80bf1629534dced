/*
 * Supplies a ScrollView as the pulled content; a pull starts once the scroll view can no longer
 * scroll in the pull's direction.
 */
package cn.elbedor.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Pull-to-refresh scroll view; its XML child goes into the scroll view.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context, attrs);
    }
}
