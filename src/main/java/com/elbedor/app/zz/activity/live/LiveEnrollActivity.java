/*
 * Shows the user's enrolled live broadcasts in a pull-to-refresh list and opens the player for a
 * tapped entry. Requests go through EnrollListApi with device parameters added by ZZDeviceHelper.
 * The shared listResult callback either parses the reply or forwards the failure as a Message to
 * the handler. parserMessage then replaces or appends the adapter's list depending on whether the
 * api reports an update. Pulling down calls refresh and pulling up calls loadMore, and both reuse
 * that callback.
 */
package com.elbedor.app.zz.activity.live;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.ui.view.refresh.PullToRefreshBase;
import cn.elbedor.ui.view.refresh.PullToRefreshListView;
import cn.elbedor.zzkit.ZZDate;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.live.adapter.HistoryAdapter;
import com.elbedor.app.zz.activity.play.PlayerActivity;
import com.elbedor.app.zz.bean.Enroll;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.EnrollListApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveEnrollActivity extends MainActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    @Bind(R.id.text_title_top_title)
    TextView textTitleTopTitle;
    @Bind(R.id.live_enroll_listView)
    PullToRefreshListView liveEnrollListView;

    HistoryAdapter historyAdapter;

    EnrollListApi enrollListApi;
    /**
     * This is the message code for a parsed list. Failures use the server's reason code as what,
     * so a reason equal to this value would be taken for a list.
     */
    final int ENROLL_LIST = 100;

    AsyncMessageHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_live_enroll);
        ButterKnife.bind(this);
        textTitleTopTitle.setText("我报名的");
        handler = new AsyncMessageHandler(this);

        historyAdapter = new HistoryAdapter(this, HistoryAdapter.ENROLL);
        liveEnrollListView.setAdapter(historyAdapter);
        liveEnrollListView.setOnRefreshListener(this);
        liveEnrollListView.setOnItemClickListener(this);
        enrollListApi = new EnrollListApi();
        showLoadingDialog();
        getEnrollList();
    }

    private void getEnrollList() {
        Map<String, String> map = new HashMap<>();
        map = ZZDeviceHelper.addMap(this, map);

        enrollListApi.refresh(map, listResult);
    }

    ZZApiResult listResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            handler.sendMessage(msg);
        }

        @Override
        public void succeed(String message, String data) throws JSONException {
            // The data is a JSON object whose "enrollList" string Gson turns into a List<Enroll>
            // through a TypeToken, which keeps the generic element type. A missing key makes
            // getString throw JSONException, which this method passes on.
            JSONObject object = new JSONObject(data);
            String json = object.getString("enrollList");
            Type listType = new TypeToken<List<Enroll>>() {
            }.getType();
            final Gson gson = new Gson();
            List<Enroll> enrollList = gson.fromJson(json, listType);

            Message msg = new Message();
            msg.what = ENROLL_LIST;
            msg.obj = enrollList;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    };

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        getEnrollList();
    }


    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        Map<String, String> map = new HashMap<>();
        map = ZZDeviceHelper.addMap(this, map);
        enrollListApi.loadMore(map, listResult);
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        // The empty-state text and image are set on every message, so they are already in place
        // before the first result or failure reaches the list.
        historyAdapter.setEmptyText("没有任何信息");
        historyAdapter.setResource(R.mipmap.icon_empty);
        switch (msg.what) {
            case ENROLL_LIST:
                List<Enroll> enrollList = (List<Enroll>) msg.obj;
                // isUpdate tells a refresh, which replaces the list, apart from a loadMore, which
                // appends to it. A null or empty page while appending shows a no-more-data toast.
                if (enrollListApi.isUpdate()) {
                    historyAdapter.setList(enrollList);
                } else {
                    historyAdapter.addList(enrollList);
                    if (enrollList == null || enrollList.size() == 0) {
                        ZZUtil.showToast(this, "没有更多数据了");
                    }
                }
                break;
            default:
                AgencyHelper.parserOtherMessage(LiveEnrollActivity.this, msg);
                break;
        }
        // The refresh indicator is stopped after success and failure messages alike.
        if (liveEnrollListView != null) {
            if (liveEnrollListView.isRefreshing()) {
                liveEnrollListView.onRefreshComplete();
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is one more than the adapter index, e.g. position 1 maps to item 0.
        // Taps that map below 0 or past the adapter's count are ignored.
        position = position - 1;
        if (position < 0 || position >= historyAdapter.getCount()) {
            return;
        }
        Enroll enroll = historyAdapter.getItem(position);
        // Opens the player by live id for recorded videos or for entries whose end time has not
        // passed. Other entries get a toast saying the broadcast has ended.
        if (enroll != null) {
            // recorded videos stay playable after the end time
            if (enroll.getIsVideo() == 1 || !ZZDate.isBeforeNow(enroll.getEndTime())) {
                PlayerActivity.startActivity(this, enroll.getLiveId());
            } else {
                ZZUtil.showToast(this, "该直播已经结束");
            }
        }

    }
}
