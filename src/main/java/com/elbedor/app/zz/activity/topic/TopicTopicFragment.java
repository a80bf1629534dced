/*
 * Lists topics in a pull-to-refresh list, and a tapped row opens TopicDetailActivity for that
 * topic's id. Its flow matches TopicNewFragment apart from the inflated layout. getList (first
 * show, loadFirst, pull-down) sends topicListApi.refresh and onLoadMore sends
 * topicListApi.loadMore, each with topicResult as the callback. topicResult wraps the parsed list
 * or the failure in a Message posted through handler, and parserMessage applies it to the adapter
 * and ends the pull animation. onDestroyView cancels the request and clears and nulls handler,
 * after which callbacks post nothing.
 */
package com.elbedor.app.zz.activity.topic;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainFragment;
import cn.elbedor.ui.view.refresh.PullToRefreshBase;
import cn.elbedor.ui.view.refresh.PullToRefreshListView;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.zzapi.ZZApi;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.topic.adapter.TopicAdapter;
import com.elbedor.app.zz.bean.Topic;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.TopicListApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicTopicFragment extends MainFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {


        /**
         * Code for a successful topic page. Failures arrive with their reason code as msg.what and
         * go to the default branch.
         */
        final static int TOPIC = 100;
        TopicAdapter topicAdapter;
        TopicListApi topicListApi;
        /**
         * Lives from onCreateView to onDestroyView; topicResult posts only while it is non-null.
         */
        AsyncMessageHandler handler;

        PullToRefreshListView listView;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.fragment_topic_topic, null);
                handler = new AsyncMessageHandler(this);
                initView(view);
                return view;
        }

        private void initView(View view) {
                listView = (PullToRefreshListView) view.findViewById(R.id.topic_listView);
                topicAdapter = new TopicAdapter(getContext());
                listView.setAdapter(topicAdapter);
                topicListApi = new TopicListApi();
                listView.setOnRefreshListener(this);
                listView.setOnItemClickListener(this);
        }

        public void onHiddenChanged(boolean hidden) {
                super.onHiddenChanged(hidden);
                // Fetches only while the adapter list is still null, that is, before any page has
                // been applied, and shows the loading dialog only for this fetch.
                if (!hidden && topicAdapter != null && topicAdapter.getList() == null) {
                        showLoadingDialog();
                        getList();
                }
        }

        public void loadFirst() {
                // Repeats the first-load condition for callers outside onHiddenChanged, using
                // isHidden() for the visibility test.
                if (!isHidden() && topicAdapter != null && topicAdapter.getList() == null) {
                        showLoadingDialog();
                        getList();
                }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are reduced by one before the adapter lookup, so position 3 reads item
                // 2. A null item starts no activity.
                Topic topic = topicAdapter.getItem(position - 1);
                if (topic != null) {
                        TopicDetailActivity.startActivity(getContext(), topic.getTopicId());
                }
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getList();
        }

        /**
         * Requests the first page with order "0" and type "0" plus whatever ZZDeviceHelper.addMap
         * adds. topicListApi.isUpdate() is what later marks the reply as a refresh.
         */
        private void getList() {
                Map<String, String> map = new HashMap<>();
                map.put("order", "0");
                map.put("type", "0");
                topicListApi.refresh(ZZDeviceHelper.addMap(getContext(), map), topicResult);
        }

        @Override
        public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                Map<String, String> map = new HashMap<>();
                map.put("order", "0");
                map.put("type", "0");
                // Sends the same parameters through loadMore, so the reply is appended rather than
                // replacing the list.
                topicListApi.loadMore(ZZDeviceHelper.addMap(getContext(), map), topicResult);
        }


        /**
         * Both callbacks only build Messages; view changes happen in parserMessage.
         */
        ZZApiResult topicResult = new ZZApiResult() {
                @Override
                public void failed(int reason, String message) {
                        Message msg = new Message();
                        msg.what = reason;
                        msg.obj = message;
                        if (handler != null) {
                                handler.sendMessage(msg);
                        }
                }

                @Override
                public void succeed(String message, String data) throws JSONException {
                        JSONObject obj = new JSONObject(data);
                        // A reply without "topicList" makes getString throw JSONException, so
                        // nothing is posted and the adapter keeps its items.
                        String topics = obj.getString("topicList");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Topic>>() {
                        }.getType();
                        List<Topic> topicList = gson.fromJson(topics, type);
                        Message msg = new Message();
                        msg.what = TOPIC;
                        msg.obj = topicList;
                        if (handler != null) {
                                handler.sendMessage(msg);
                        }
                }
        };

        @Override
        protected void parserMessage(Message msg) {
                // After the base handling, a topic page fills the adapter and any other code is
                // handed to AgencyHelper.
                super.parserMessage(msg);
                switch (msg.what) {
                        case TOPIC:
                                if (topicAdapter != null) {
                                        topicAdapter.setEmptyText("没有任何信息");
                                        topicAdapter.setResource(R.mipmap.icon_empty);
                                }
                                List<Topic> topicList = (List<Topic>) msg.obj;
                                // Refresh replies replace the list and load-more replies are
                                // appended; an empty or null appended page shows the no-more-data
                                // toast. Example: 10 rows, then a load-more returning 5, gives 15
                                // rows and no toast.
                                if (topicListApi.isUpdate()) {
                                        topicAdapter.setList(topicList);
                                } else {
                                        topicAdapter.addList(topicList);
                                        if (topicList == null || topicList.size() == 0) {
                                                ZZUtil.showToast(getContext(), "没有更多数据了...");
                                        }
                                }
                                break;
                        default:
                                AgencyHelper.parserOtherMessage(getContext(), msg);
                                break;
                }
                // Runs for every message, so a failed pull also stops its spinner.
                if (listView.isRefreshing()) {
                        listView.onRefreshComplete();
                }
        }

        @Override
        public void onDestroyView() {
                super.onDestroyView();
                // Cancels through ZZApi and clears queued messages before handler becomes null, so
                // a late reply cannot update the destroyed view.
                ZZApi.cancelRequest();
                if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                }
                handler = null;
        }
}
