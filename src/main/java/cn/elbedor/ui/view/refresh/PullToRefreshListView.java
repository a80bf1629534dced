/*
 * Wraps a ListView in the pull-to-refresh base and forwards adapter and click-listener setup to
 * the inner list.
 */
package cn.elbedor.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh list. Its list starts with one empty header row, so click positions are one
 * more than adapter positions.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added in the constructor, before setAdapter can run, and marked not selectable, so taps
        // on it reach no click listener.
        getRefreshableView().addHeaderView(new View(context), null, false);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // A tap on the first adapter item arrives as position 1, with the header at 0.
        getRefreshableView().setOnItemClickListener(listener);
    }
}
