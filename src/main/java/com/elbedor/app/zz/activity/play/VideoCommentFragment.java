/*
 * Shows the live chat for one session and keeps it current by polling. setInfo supplies the live
 * id and starts polling. Each UPDATE message triggers one list request; the reply is parsed into
 * Chat objects and posted back as CHAT_LIST, which appends them and schedules the next UPDATE
 * after UPDATE_TIME milliseconds. Showing and hiding the fragment starts and stops this cycle,
 * lastChatId and firstTime form the query cursor, and onScroll decides whether new rows pull the
 * list to the bottom.
 */
package com.elbedor.app.zz.activity.play;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.elbedor.ui.base.MainFragment;
import cn.elbedor.ui.view.refresh.PullToRefreshBase;
import cn.elbedor.zzkit.ZZDate;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.play.adapter.ChatAdapter;
import com.elbedor.app.zz.bean.Chat;
import com.elbedor.app.zz.bean.VideoInfo;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.ChatListApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCommentFragment extends MainFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AbsListView.OnScrollListener {

    ListView listView;
    ChatAdapter chatAdapter;
    ChatListApi chatListApi;
    AsyncMessageHandler handler;
    int liveId;
    /**
     * Set once when the view is created and sent as "date" with every request for the life of that
     * view.
     */
    String firstTime;

    final int UPDATE = 100;
    final int CHAT_LIST = 101;
    /**
     * Delay in milliseconds between the arrival of one chat list and the next poll.
     */
    final int UPDATE_TIME = 3000;

    /**
     * Stays false until setInfo has supplied a live id, so showing the tab earlier does not poll
     * with liveId 0.
     */
    boolean canUpdate = false;
    /**
     * Cursor sent with each request; it starts at 0 and moves only when a reply carries a nonzero
     * value.
     */
    int lastChatId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_comment, null);
        initView(view);
        firstTime = ZZDate.getDate();
        return view;
    }

    private void initView(View view) {
        chatListApi = new ChatListApi();
        listView = (ListView) view.findViewById(R.id.video_comment);
        chatAdapter = new ChatAdapter(getContext());
        handler = new AsyncMessageHandler(this);

        listView.setAdapter(chatAdapter);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment after setInfo polls at once. Hiding it, or showing it before
        // setInfo, cancels any pending poll.
        if ((!hidden) && canUpdate) {
            if (handler != null)
                handler.sendEmptyMessage(UPDATE);
        } else {
            if (handler != null)
                handler.removeMessages(UPDATE);
        }
    }

    public void setInfo(VideoInfo info){
        liveId = info.getLiveId();
        canUpdate = true;
        // While the fragment is hidden no poll starts here; the later onHiddenChanged(false)
        // starts it instead.
        if(!isHidden() && handler != null)
            handler.sendEmptyMessage(UPDATE);
    }

    public void addChat(Chat chat){
        // Before the view exists there is no adapter, so the chat is dropped. Otherwise the list
        // jumps to the new last row whatever autoScroll says.
        if(chatAdapter != null){
            chatAdapter.addMyChat(chat);
            listView.setSelection(chatAdapter.getCount() - 1);
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case UPDATE:
                // Clearing queued UPDATEs first keeps a single poll chain even when setInfo,
                // onHiddenChanged and a delayed UPDATE each post one.
                handler.removeMessages(UPDATE);
                getChatList();
                break;
            case CHAT_LIST:
                List<Chat> chatList = (List<Chat>) msg.obj;
                chatAdapter.addList(chatList);
                if (autoScroll && listView != null) {
                    listView.setSelection(chatAdapter.getCount() - 1);
                }
                // The next poll is scheduled only after a list arrives, and only while shown. A
                // failed request posts its reason instead, so polling stops until another UPDATE
                // is sent.
                if (!isHidden()) {
                    handler.sendEmptyMessageDelayed(UPDATE, UPDATE_TIME);
                }
                break;
        }
    }

    /**
     * Starts true so the first lists scroll to the end; onScroll turns it off once the user leaves
     * the bottom.
     */
    boolean autoScroll = true;

    ZZApiResult listResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            handler.sendMessage(msg);
        }

        // A JSON error here is only printed, so, as with failed, no CHAT_LIST is posted and
        // polling halts.
        @Override
        public void succeed(String message, String data) {
            try {
                JSONObject object = new JSONObject(data);
                String chats = object.getString("chatList");
                int lastChatId = object.getInt("lastChatId");
                // A reply with lastChatId 0 keeps the old cursor, so the next poll asks from the
                // same point.
                if(lastChatId != 0){
                     VideoCommentFragment.this.lastChatId = lastChatId;
                }
                Type type = new TypeToken<List<Chat>>() {}.getType();
                Gson gson = new Gson();
                List<Chat> chatList = gson.fromJson(chats, type);
                Message msg = new Message();
                msg.what = CHAT_LIST;
                msg.obj = chatList;
                if(handler != null)handler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private void getChatList() {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", String.valueOf(liveId));
        map.put("date", firstTime);
        map.put("lastChatId", String.valueOf(lastChatId));
        chatListApi.refresh(ZZDeviceHelper.addMap(getContext(), map), listResult);
    }

    /**
     * Pull-to-refresh issues the same request as a poll but does not cancel the pending UPDATE.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        getChatList();
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        // The pending poll is dropped so it does not overlap this request; the CHAT_LIST from this
        // reply schedules the next one.
        handler.removeMessages(UPDATE);
        Map<String, String> map = new HashMap<>();
        map.put("liveId", String.valueOf(liveId));
        map.put("date", firstTime);
        map.put("lastChatId", String.valueOf(lastChatId));
        chatListApi.loadMore(ZZDeviceHelper.addMap(getContext(), map), listResult);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The top-of-list branch changes nothing, so when every row fits on screen
        // firstVisibleItem is 0 and autoScroll keeps its earlier value. Mid-list positions also
        // leave it unchanged: with first 5, visible 8 and total 20, 5 + 8 = 13 is not 20, so
        // neither branch sets it.
        if (firstVisibleItem == 0) {
            View firstVisibleItemView = listView.getChildAt(0);
            if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
            }
        } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // keep following new chats only while the list is scrolled to the very bottom
            View lastVisibleItemView = listView.getChildAt(listView.getChildCount() - 1);
            if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == listView.getHeight()) {
                autoScroll = true;
            } else {
                autoScroll = false;
            }
        }
    }
}
