/*
 * Shows a pull-to-refresh list of Enroll records fetched through HistoryListApi. Pulling down
 * calls refresh and pulling up calls loadMore, and both pass the same listResult callback. The
 * callback turns each reply into a Message posted to the shared handler. parserMessage then either
 * replaces or appends the adapter's list, depending on historyListApi.isUpdate(), and ends the
 * pull animation. onCreate creates the adapter, handler and API object before the first request,
 * so the callback always finds them set.
 */
package com.elbedor.app.zz.activity.live;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.ui.view.refresh.PullToRefreshBase;
import cn.elbedor.ui.view.refresh.PullToRefreshListView;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.live.adapter.HistoryAdapter;
import com.elbedor.app.zz.bean.Enroll;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.HistoryListApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveHistoryActivity extends MainActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
    @Bind(R.id.text_title_top_title)
    TextView textTitleTopTitle;

    @Bind(R.id.live_history_listView)
    PullToRefreshListView liveHistoryListView;

    MainActivity.AsyncMessageHandler handler;
    HistoryAdapter historyAdapter;
    HistoryListApi historyListApi;

    /**
     * Message code for a parsed list; parserMessage compares it against errorNo values posted by
     * failed(), and any other value goes to AgencyHelper.
     */
    final int HISTORY_LIST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_history);
        ButterKnife.bind(this);
        initView();
        // Created before the first request, because both callback branches post to this handler
        // and would dereference null if a reply came first.
        handler = new AsyncMessageHandler(this);
        historyListApi = new HistoryListApi();
        showLoadingDialog();
        getHistoryList();
    }

    private void initView() {
        textTitleTopTitle.setText("\u76f4\u64ad\u5386\u53f2");
        historyAdapter = new HistoryAdapter(this, HistoryAdapter.HISTORY);
        liveHistoryListView.setAdapter(historyAdapter);
        liveHistoryListView.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        getHistoryList();
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // Requests the next page; parserMessage later uses historyListApi.isUpdate() to decide
        // whether the result is appended or replaces the list.
        historyListApi.loadMore(ZZDeviceHelper.addMap(this, new HashMap<>()), listResult);
    }

    private void getHistoryList() {
        // Each request starts from a fresh map that ZZDeviceHelper.addMap fills with device
        // parameters, so no values carry over between calls.
        historyListApi.refresh(ZZDeviceHelper.addMap(this, new HashMap<>()), listResult);
    }

    /**
     * failed() forwards the error number and text unchanged as what and obj. succeed() parses the
     * list and tags it with HISTORY_LIST, so parserMessage only has to dispatch on msg.what.
     */
    ZZApiResult listResult = new ZZApiResult() {
        @Override
        public void failed(int errorNo, String message) {
            Message msg = new Message();
            msg.what = errorNo;
            msg.obj = message;
            handler.sendMessage(msg);
        }

        @Override
        public void succeed(String message, String data) throws JSONException {
            // The data must be a JSON object whose liveList field holds the array. getString
            // throws JSONException if the key is missing, which succeed declares to its caller.
            JSONObject object = new JSONObject(data);
            String liveList = object.getString("liveList");
            Type type = new TypeToken<List<Enroll>>() {
            }.getType();
            Gson gson = new Gson();
            List<Enroll> list = gson.fromJson(liveList, type);
            Message msg = new Message();
            msg.what = HISTORY_LIST;
            msg.obj = list;
            handler.sendMessage(msg);
        }
    };

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        // Sets the adapter's empty-state text and icon on every message, errors included, before
        // the list itself changes.
        historyAdapter.setEmptyText("\u6ca1\u6709\u4efb\u4f55\u4fe1\u606f");
        historyAdapter.setResource(R.mipmap.icon_empty);
        switch (msg.what) {
            case HISTORY_LIST:
                List<Enroll> enrollList = (List<Enroll>) msg.obj;
                // An update replaces the rows outright. Otherwise the page is appended, and a null
                // or empty page also shows a toast, for example a load-more that returns zero
                // items keeps the existing rows.
                if (historyListApi.isUpdate()) {
                    historyAdapter.setList(enrollList);
                } else {
                    historyAdapter.addList(enrollList);
                    if (enrollList == null || enrollList.size() == 0) {
                        ZZUtil.showToast(LiveHistoryActivity.this, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
                    }
                }
                break;
            default:
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
        // Runs for list and error messages alike, so a failed request still stops the refreshing
        // indicator.
        if (liveHistoryListView != null && liveHistoryListView.isRefreshing()) {
            liveHistoryListView.onRefreshComplete();
        }
    }
}
