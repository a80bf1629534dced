package cn.elbedor.ui.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elbedor.ui.view.togglebutton.facebook.rebound.ui.Util;

/**
 * A vertical layout of a pull header, the refreshable view and a pull footer. Pulling down while
 * the view is at its top calls onRefresh; pulling up while it is at its end calls onLoadMore. The
 * pull has to pass the trigger height before release. Children given in XML go into the
 * refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);

        void onLoadMore(PullToRefreshBase<V> refreshView);
    }

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    /**
     * The pulled distance is divided by this, so the indicator moves slower than the finger.
     */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int triggerHeight;
    private OnRefreshListener2<T> listener;
    private int pull = IDLE;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = Util.dpToPx(60, getResources());
        header = indicator(context);
        footer = indicator(context);
        refreshableView = createRefreshableView(context, attrs);
        // The inner view reads the XML attributes (divider, scroll bars...), but this view's id,
        // visibility and padding apply to this view alone.
        refreshableView.setId(View.NO_ID);
        refreshableView.setVisibility(VISIBLE);
        refreshableView.setPadding(0, 0, 0, 0);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private static TextView indicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        return view;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /**
     * True while a refresh or a load started by a pull or by setRefreshing has not completed.
     */
    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows the header and calls onRefresh, as a pull down would.
     */
    public void setRefreshing() {
        if (!refreshing) {
            pull = PULL_DOWN;
            start();
        }
    }

    /**
     * Hides the header and footer; harmless when nothing is refreshing.
     */
    public void onRefreshComplete() {
        refreshing = false;
        pull = IDLE;
        setHeight(header, 0);
        setHeight(footer, 0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The constructor adds its own views through super.addView, so this runs only for the XML
        // children, once the refreshable view exists.
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!refreshing && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onTouchEvent(ev);
        }
        return !refreshing && ev.getActionMasked() == MotionEvent.ACTION_MOVE && beginPull(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (pull != IDLE || beginPull(dy)) {
                    int distance = (int) Math.max(0, (pull == PULL_DOWN ? dy : -dy) / FRICTION);
                    boolean armed = distance >= triggerHeight;
                    if (pull == PULL_DOWN) {
                        header.setText(armed ? "松开刷新" : "下拉刷新");
                    } else {
                        footer.setText(armed ? "松开加载更多" : "上拉加载更多");
                    }
                    setHeight(pull == PULL_DOWN ? header : footer, distance);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                TextView indicator = pull == PULL_DOWN ? header : footer;
                if (pull != IDLE && indicator.getLayoutParams().height >= triggerHeight) {
                    start();
                } else {
                    onRefreshComplete();
                }
                break;
        }
        return true;
    }

    /**
     * A move past the touch slop starts a pull down when the view cannot scroll further up, and a
     * pull up when it cannot scroll further down.
     */
    private boolean beginPull(float dy) {
        if (dy > touchSlop && !canScroll(-1)) {
            pull = PULL_DOWN;
        } else if (dy < -touchSlop && !canScroll(1)) {
            pull = PULL_UP;
        }
        return pull != IDLE;
    }

    private boolean canScroll(int direction) {
        if (refreshableView instanceof AbsListView) {
            return ((AbsListView) refreshableView).canScrollList(direction);
        }
        return refreshableView.canScrollVertically(direction);
    }

    private void start() {
        refreshing = true;
        if (pull == PULL_DOWN) {
            header.setText("正在刷新...");
            setHeight(header, triggerHeight);
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else {
            footer.setText("正在加载...");
            setHeight(footer, triggerHeight);
            if (listener != null) {
                listener.onLoadMore(this);
            }
        }
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
