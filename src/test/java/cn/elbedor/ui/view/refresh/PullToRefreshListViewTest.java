/*
 * Drives a laid-out PullToRefreshListView under Robolectric with synthetic touch gestures and
 * counts the refresh and load-more callbacks. setUp builds the view with a two-row adapter and a
 * listener that tallies each call, then measures and lays it out at 480 by 800. One test checks
 * how list positions map to adapter rows around the header row; the other checks which drags start
 * a refresh or a load-more, and that a running refresh keeps a second pull from calling again.
 */
package cn.elbedor.ui.view.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.elbedor.ui.base.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView view;
    private ListAdapter<String> adapter;
    /**
     * Index 0 counts onRefresh calls and index 1 counts onLoadMore calls; the array lets the
     * anonymous listener update them.
     */
    private final int[] refreshes = new int[2];

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshListView(activity);
        // getView builds a new TextView on each call from the adapter's own context and list
        // fields, which is enough for the count and item checks.
        adapter = new ListAdapter<String>(activity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = new TextView(context);
                text.setText(list.get(position));
                return text;
            }
        };
        adapter.setList(new ArrayList<>(Arrays.asList("a", "b")));
        view.setAdapter(adapter);
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshes[0]++;
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                refreshes[1]++;
            }
        });
        // Exact specs give the view a fixed 480 by 800 size before any touch is dispatched.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void rowsFollowOneHeaderRowAndOutsideRowsGiveNoItem() {
        ListView list = view.getRefreshableView();
        // Two adapter rows plus one header row give a count of 3.
        assertEquals(3, list.getCount());
        // Callers map a clicked row to position - 1.
        assertEquals("a", list.getItemAtPosition(1));
        assertEquals("b", adapter.getItem(2 - 1));
        // getItem answers null outside 0..1, so the header (position 0) and a position past the
        // end (3) map to no item.
        assertNull(adapter.getItem(0 - 1));
        assertNull(adapter.getItem(3 - 1));
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsMore() {
        // A 50 px pull down is too short to start a refresh.
        drag(100, 150);
        assertEquals(0, refreshes[0]);
        assertFalse(view.isRefreshing());

        // A 300 px pull starts exactly one refresh; the repeat below, made while still refreshing,
        // adds no call.
        drag(100, 400);
        assertEquals(1, refreshes[0]);
        assertTrue(view.isRefreshing());
        drag(100, 400);
        assertEquals(1, refreshes[0]);

        // The refresh is ended first; the 300 px upward drag then calls onLoadMore once, and the
        // view reports refreshing again.
        view.onRefreshComplete();
        drag(400, 100);
        assertEquals(1, refreshes[1]);
        assertTrue(view.isRefreshing());
    }

    /**
     * A finger from fromY to toY in ten moves.
     */
    private void drag(float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Linear steps: from 100 to 400 this gives 130, 160 and so on up to 400, so the last
            // move sits at toY.
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 11, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
