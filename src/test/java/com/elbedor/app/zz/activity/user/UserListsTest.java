/*
 * Drives three user-centre screens under Robolectric against the test server's store. Each test
 * writes rows straight into the store's "live", "enroll" or "order" tables, then builds the
 * activity. It polls with waitFor until the asynchronous load has filled the list, then checks
 * adapters, clicks, toasts and started activities. Live and enrollment times are built relative to
 * the clock, so ended and coming lives stay that way whatever day the tests run.
 */
package com.elbedor.app.zz.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.ServerTest;
import com.elbedor.app.zz.activity.live.LiveEnrollActivity;
import com.elbedor.app.zz.activity.live.LiveHistoryActivity;
import com.elbedor.app.zz.activity.play.PlayerActivity;
import com.elbedor.app.zz.bean.Enroll;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.elbedor.ui.view.refresh.PullToRefreshListView;
import stub.Store;

/** The user centre's lists: enrolled lives, own live history and spending records. */
public class UserListsTest extends ServerTest {
    /**
     * Same pattern as the startTime, endTime and orderTime strings written into the store, in the
     * default time zone.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static String hoursFromNow(int hours) {
        // The long literal makes the product a long, so large hour counts cannot overflow int; for
        // example -48 gives the time two days ago.
        return TIME.format(new Date(System.currentTimeMillis() + hours * 3600_000L));
    }

    /**
     * Every live lasts two hours and ends endsInHours from now. For example, 3 gives a live
     * starting in one hour and ending in three, and -48 one that ran from 50 to 48 hours ago. The
     * id comes from the store's "live" sequence and is returned for enroll.
     */
    private static int addLive(int ownerId, String name, int endsInHours) {
        JsonObject live = new JsonObject();
        int liveId = server.store.nextId("live");
        live.addProperty("liveId", liveId);
        live.addProperty("userId", ownerId);
        live.addProperty("name", name);
        live.addProperty("amount", "9");
        live.addProperty("isVideo", 0);
        live.addProperty("startTime", hoursFromNow(endsInHours - 2));
        live.addProperty("endTime", hoursFromNow(endsInHours));
        server.store.table("live").add(live);
        return liveId;
    }

    /**
     * Writes the row that ties the user to a live; time is the moment of enrolling, not of the
     * live.
     */
    private static void enroll(Store.User u, int liveId, String time) {
        JsonObject e = new JsonObject();
        e.addProperty("userId", u.userId);
        e.addProperty("liveId", liveId);
        e.addProperty("time", time);
        server.store.table("enroll").add(e);
    }

    /**
     * position counts data rows only. Header views come first in a ListView's adapter, so they are
     * skipped. The cast assumes both enroll and history lists hold Enroll items.
     */
    private static Enroll rowAt(ListView list, int position) {
        return (Enroll) list.getAdapter().getItem(position + list.getHeaderViewsCount());
    }

    @Test
    public void enrolledListOpensALiveAndSaysWhenOneHasEnded() {
        Store.User u = server.store.userById(loginAs("13600000001").getUserId());
        // Enrolled an hour ago in a live ending in three hours; the next line adds one enrolled
        // three days ago in a live that ended two days ago.
        enroll(u, addLive(0, "今晚分享", 3), hoursFromNow(-1));
        enroll(u, addLive(0, "上周培训", -48), hoursFromNow(-72));
        LiveEnrollActivity a = Robolectric.buildActivity(LiveEnrollActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.live_enroll_listView)).getRefreshableView();
        // Waits until both data rows are there and the second one has an item, not only until the
        // adapter is non-empty.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 2
                && rowAt(list, 1) != null);
        assertEquals("今晚分享", rowAt(list, 0).getName());

        int header = list.getHeaderViewsCount();
        // Clicks go through the list's item-click path with no row view; position and id both
        // include the header offset.
        list.performItemClick(null, 1 + header, 1 + header);
        assertEquals("该直播已经结束", ShadowToast.getTextOfLatestToast());
        // The live still ahead is not refused but starts the player, read from the shadow's next
        // started activity.
        list.performItemClick(null, header, header);
        assertEquals(PlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyListsTheUsersOwnLives() {
        int userId = loginAs("13600000002").getUserId();
        addLive(userId, "我的直播", -24);
        // Owner 0 is a different user, so this live must be filtered out of the history.
        addLive(0, "别人的直播", -24);
        LiveHistoryActivity a = Robolectric.buildActivity(LiveHistoryActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.live_history_listView)).getRefreshableView();
        waitFor(() -> rowAt(list, 0) != null);
        assertEquals("我的直播", rowAt(list, 0).getName());
        // The wrapped adapter excludes headers and footers, so a count of 1 shows the other user's
        // live was left out.
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // Builds the first data row's view to read its price text, which uses the amount "9" set
        // in addLive.
        TextView money = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.history_money);
        assertEquals("收费（单价9元）", money.getText().toString());
    }

    @Test
    public void ordersAreGroupedByMonth() {
        int userId = loginAs("13600000003").getUserId();
        // Each entry is order time, name, paid flag: two paid orders in November, one in October
        // and an unpaid one in September.
        String[][] orders = {{"2026-11-03 10:00:00", "门票：年终分享", "1"}, {"2026-11-20 09:30:00", "打赏", "1"},
                {"2026-10-08 20:00:00", "门票：秋季培训", "1"}, {"2026-09-01 08:00:00", "未付款的门票", "0"}};
        for (String[] o : orders) {
            JsonObject order = new JsonObject();
            order.addProperty("orderId", server.store.nextId("order"));
            order.addProperty("userId", userId);
            order.addProperty("liveId", 0);
            order.addProperty("orderTime", o[0]);
            order.addProperty("name", o[1]);
            order.addProperty("amount", "10");
            order.addProperty("paid", Integer.parseInt(o[2]));
            server.store.table("order").add(order);
        }
        RechargeManagerActivity a = Robolectric.buildActivity(RechargeManagerActivity.class).setup().get();
        waitFor(() -> a.rechargeAdapter.getGroupCount() > 0);
        // Two groups, so the unpaid September order forms no month; November comes first with both
        // its orders.
        assertEquals(2, a.rechargeAdapter.getGroupCount());
        assertEquals("2026年11月", a.rechargeAdapter.getGroup(0));
        assertEquals(2, a.rechargeAdapter.getChildrenCount(0));
        assertEquals("门票：秋季培训", a.rechargeAdapter.getChild(1, 0).getOrderText());
        ExpandableListView list = a.listView.getRefreshableView();
        // The October group is open without any click, so groups start expanded after loading.
        assertEquals(true, list.isGroupExpanded(1));
    }

    @Test
    public void pinnedMonthAfterTheFourthIsPushedUpByTheNext() {
        int userId = loginAs("13600000004").getUserId();
        // One paid order on the fifth of each month, January to October, giving the ten groups
        // waited for below.
        for (int month = 1; month <= 10; month++) {
            JsonObject order = new JsonObject();
            order.addProperty("orderId", server.store.nextId("order"));
            order.addProperty("userId", userId);
            order.addProperty("liveId", 0);
            order.addProperty("orderTime", String.format("2026-%02d-05 10:00:00", month));
            order.addProperty("name", "门票");
            order.addProperty("amount", "10");
            order.addProperty("paid", 1);
            server.store.table("order").add(order);
        }
        RechargeManagerActivity a = Robolectric.buildActivity(RechargeManagerActivity.class).setup().get();
        waitFor(() -> a.rechargeAdapter.getGroupCount() == 10);
        ExpandableListView list = a.listView.getRefreshableView();
        int pinnedHeight = 0;
        // the first two scrolls pin a month and lay it out; the last puts the sixth month's row half under the fifth
        for (int group : new int[]{1, 2, 5}) {
            // The offset is half the pinned header height read on the previous pass. It is 0 on
            // the first pass, before any header has been laid out.
            list.setSelectionFromTop(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), pinnedHeight / 2);
            // Runs the queued scroll and layout work, so the pinned header's height and margin are
            // up to date.
            shadowOf(Looper.getMainLooper()).idle();
            pinnedHeight = a.indicatorGroup.getHeight();
        }
        assertEquals(4, a.indicatorGroupId);
        // The pinned header is pushed up by the part of its height that the next group now covers.
        // For example, a height of 40 gives 20 - 40 = -20. Integer division makes a height of 41
        // give 20 - 41 = -21.
        assertEquals(pinnedHeight / 2 - pinnedHeight, ((ViewGroup.MarginLayoutParams) a.indicatorGroup.getLayoutParams()).topMargin);
    }
}
