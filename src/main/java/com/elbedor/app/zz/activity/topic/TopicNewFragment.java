/*
 * Shows a pull-to-refresh list of topics and opens a topic's detail screen when a row is tapped. A
 * first show, loadFirst or a pull-down calls getList, which calls topicListApi.refresh; a pull-up
 * calls topicListApi.loadMore. Both requests pass topicResult as the callback. topicResult never
 * touches views: it turns each reply into a Message and posts it through handler, and
 * parserMessage switches on msg.what to fill the adapter or pass failures to AgencyHelper.
 * onDestroyView cancels the request, drops queued messages and nulls handler, so later callbacks
 * post nothing.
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

public class TopicNewFragment extends MainFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

        /**
         * Message code for a parsed page of topics. Failure replies put their own reason code in
         * msg.what, and those land in the default branch of parserMessage.
         */
        final static int TOPIC = 100;
        TopicAdapter topicAdapter;
        TopicListApi topicListApi;
        /**
         * Created in onCreateView and set back to null in onDestroyView; topicResult checks it
         * before posting, so a reply that arrives after the view is gone is dropped.
         */
        AsyncMessageHandler handler;

        PullToRefreshListView listView;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.fragment_topic_new, null);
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
                // A null adapter list means no page has been delivered yet, so showing the tab
                // again after a load does not refetch. The loading dialog appears only for this
                // first fetch, not for pulls.
                if (!hidden && topicAdapter != null && topicAdapter.getList() == null) {
                        showLoadingDialog();
                        getList();
                }
        }

        public void loadFirst() {
                // Same first-load check as onHiddenChanged, for a caller outside a hide or show
                // change; it reads isHidden() instead of a callback argument.
                if (!isHidden() && topicAdapter != null && topicAdapter.getList() == null) {
                        showLoadingDialog();
                        getList();
                }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is shifted down by one before the adapter is indexed, so tapped
                // position 1 opens item 0. A null item opens nothing.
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
         * Always asks for the first page, with order and type both "0", and passes the map through
         * ZZDeviceHelper.addMap before sending. parserMessage later tells this reply from a
         * load-more reply with topicListApi.isUpdate().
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
                // Same parameters as getList, but loadMore asks for the next page, whose items
                // parserMessage appends instead of replacing.
                topicListApi.loadMore(ZZDeviceHelper.addMap(getContext(), map), topicResult);
        }


        /**
         * Shared by refresh and load-more requests; neither callback reads the adapter, so the
         * refresh-or-append choice is left to parserMessage.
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
                        // getString throws JSONException when "topicList" is absent, so such a
                        // reply posts no message and leaves the list as it was.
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
                super.parserMessage(msg);
                switch (msg.what) {
                        case TOPIC:
                                if (topicAdapter != null) {
                                        topicAdapter.setEmptyText("没有任何信息");
                                        topicAdapter.setResource(R.mipmap.icon_empty);
                                }
                                List<Topic> topicList = (List<Topic>) msg.obj;
                                // A refresh reply replaces the adapter's contents, while a
                                // load-more reply is appended, and an empty or null page shows the
                                // no-more-data toast. Example: a refresh with 10 topics followed
                                // by a load-more with 0 leaves 10 rows and shows the toast.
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
                // Ends the pull animation after success and failure alike, so the list does not
                // stay in its refreshing state.
                if (listView.isRefreshing()) {
                        listView.onRefreshComplete();
                }
        }

        @Override
        public void onDestroyView() {
                super.onDestroyView();
                // Cancels the outstanding request through ZZApi and removes every queued message
                // before handler is nulled, so no message reaches parserMessage once the view is
                // destroyed.
                ZZApi.cancelRequest();
                if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                }
                handler = null;
        }
}
