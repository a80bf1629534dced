/*
 * Lists the user's order records in an always-expanded grouped list with pull-to-refresh and
 * load-more. Both gestures call OrderListApi with orderResult, and that callback posts ORDER_LIST
 * with the parsed orders to the handler. parserMessage either replaces or appends the adapter
 * data, then re-expands every group. While scrolling, onScroll draws the current group's header
 * into a pinned indicator view above the list.
 */
package com.elbedor.app.zz.activity.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.ui.view.refresh.PullToRefreshBase;
import cn.elbedor.ui.view.refresh.PullToRefreshExpandableListView;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.user.adapter.RechargeAdapter;
import com.elbedor.app.zz.bean.Order;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.OrderListApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeManagerActivity extends MainActivity implements AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2<ExpandableListView> {

    /**
     * ORDER_LIST is the only code handled here, and every other code is passed to AgencyHelper.
     */
    final int ORDER_LIST = 100;
    @Bind(R.id.text_title_top_title)
    TextView textTitleTopTitle;
    MainActivity.AsyncMessageHandler handler;
    PullToRefreshExpandableListView listView;
    /**
     * Holds the group index currently drawn in the pinned indicator, updated on each scroll that
     * shows it.
     */
    int indicatorGroupId = 0;
    LinearLayout indicatorGroup;
    RechargeAdapter rechargeAdapter;
    OrderListApi orderListApi;
    ZZApiResult orderResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            handler.sendMessage(msg);

        }

        // JSON errors are thrown out of this callback rather than caught, so a bad reply posts no
        // message to the handler.
        @Override
        public void succeed(String message, String data) throws JSONException {
            JSONObject object = new JSONObject(data);
            String value = object.getString("orderList");
            Type type = new TypeToken<List<Order>>() {
            }.getType();
            Gson gson = new Gson();
            List<Order> list = gson.fromJson(value, type);
            Message msg = new Message();
            msg.what = ORDER_LIST;
            msg.obj = list;
            handler.sendMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_manager);
        ButterKnife.bind(this);
        textTitleTopTitle.setText("消费记录");
        initView();
    }

    private void initView() {
        handler = new AsyncMessageHandler(this);
        indicatorGroup = (LinearLayout) findViewById(R.id.indicatorGroup);
        listView = (PullToRefreshExpandableListView) findViewById(R.id.recharge_listView);
        final View header = View.inflate(this, R.layout.header_recharge, null);
        rechargeAdapter = new RechargeAdapter(this);
        listView.getRefreshableView().addHeaderView(header);
        listView.getRefreshableView().setAdapter(rechargeAdapter);
        listView.getRefreshableView().setGroupIndicator(null);
        listView.getRefreshableView().setOnScrollListener(this);
        // Returning true consumes each group click, so the user cannot collapse a group.
        listView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                return true;
            }
        });
        listView.setOnRefreshListener(this);
        orderListApi = new OrderListApi();
        // The handler and the API object are created above, so the first request's callback has
        // both ready.
        showLoadingDialog();
        getList();
    }

    private void getList() {
        orderListApi.refresh(ZZDeviceHelper.addMap(this, new HashMap<>()), orderResult);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ExpandableListView> pullToRefreshBase) {
        getList();
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ExpandableListView> pullToRefreshBase) {
        // Load-more and refresh share one callback. parserMessage tells them apart through
        // orderListApi.isUpdate().
        orderListApi.loadMore(ZZDeviceHelper.addMap(this, new HashMap<>()), orderResult);

    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        // The empty-state image and text are set on every message, whatever its code.
        ImageView imageView = (ImageView) findViewById(R.id.empty_img);
        TextView textView = (TextView) findViewById(R.id.empty_hint_text);
        textView.setText("没有任何信息");
        imageView.setImageResource(R.mipmap.icon_empty);
        switch (msg.what) {
            case ORDER_LIST:
                List<Order> orderList = (List<Order>) msg.obj;
                // A refresh replaces the adapter contents. A load-more appends them and shows the
                // "no more data" toast when the new page is null or empty.
                if (orderListApi.isUpdate()) {
                    rechargeAdapter.setList(orderList);
                } else {
                    rechargeAdapter.addList(orderList);
                    if (orderList == null || orderList.size() == 0) {
                        ZZUtil.showToast(this, "没有更多数据了");
                    }
                }
                findViewById(R.id.empty_linearLayout).setVisibility(rechargeAdapter.getGroupCount() == 0 ? View.VISIBLE : View.GONE);
                ExpandableListView expandableListView = listView.getRefreshableView();
                // Collapsing and then expanding each group keeps all groups open after the data
                // changes, including newly appended groups.
                for (int i = 0; i < rechargeAdapter.getGroupCount(); i++) {
                    expandableListView.collapseGroup(i);
                    expandableListView.expandGroup(i);
                }
                break;
            default:
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
        // Runs after every message, including failures, so the pull indicator always stops.
        if (listView != null)
            listView.onRefreshComplete();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        ExpandableListView listView = (ExpandableListView) absListView;
        // Position 0 is the header view added in initView, so while it is visible the pinned
        // indicator is hidden.
        if (firstVisibleItem < 1) {
            indicatorGroup.setVisibility(View.GONE);
        } else {
            indicatorGroup.setVisibility(View.VISIBLE);
            // Finds the row at the list's top edge to learn which group is on top. The method
            // stops if there is no row at that point.
            int npos = absListView.pointToPosition(0, 0);
            if (npos == AdapterView.INVALID_POSITION) {
                return;
            }

            long pos = listView.getExpandableListPosition(npos);
            int groupPos = ExpandableListView.getPackedPositionGroup(pos);
            indicatorGroup.removeAllViews();
            // Draws a fresh group view for the top group into the indicator container, replacing
            // whatever it showed before.
            View v = rechargeAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos), null, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(params);
            indicatorGroup.addView(v);
            indicatorGroupId = groupPos;
            indicatorGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            int indicatorGroupHeight = indicatorGroup.getHeight();
            // Before the indicator has been measured its height is 0, so no push-up offset can be
            // computed yet.
            if (indicatorGroupHeight == 0 || indicatorGroupId == -1) {
                return;
            }
            // Looks at the row just below the indicator's bottom edge to see whether the next
            // group's header has reached the pinned one.
            final int nEndPos = listView.pointToPosition(0, indicatorGroupHeight);
            int nEndGroupPos = ExpandableListView.getPackedPositionGroup(listView.getExpandableListPosition(nEndPos));
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicatorGroup.getLayoutParams();
            if (nEndGroupPos != indicatorGroupId) {
                View viewNext = listView.getChildAt(nEndPos - listView.getFirstVisiblePosition());
                if (viewNext == null) {
                    return;
                }
                int showHeight = viewNext.getTop();
                // Shifts the pinned header up by the part the next group covers. For example, with
                // a height of 40 and a next row top of 25, the top margin becomes -15.
                layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
            } else {
                // While the same group is still under the indicator, it stays at its normal
                // position.
                layoutParams.topMargin = 0;
            }
            indicatorGroup.setLayoutParams(layoutParams);
        }

    }
}
