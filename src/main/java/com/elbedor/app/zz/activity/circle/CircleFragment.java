/*
 * Shows a pull-to-refresh list of Circle items and opens SendCircleActivity from a send button.
 * Pulling down calls CircleListApi.refresh and pulling up calls loadMore, each with a new map
 * passed through ZZDeviceHelper.addMap, and both report to the shared apiResult callback. On
 * success that callback parses the quanList JSON array with Gson and sends it to the handler as
 * what 100; on failure it sends the reason code and text. parserMessage then replaces or appends
 * the adapter list, or passes other codes to AgencyHelper, and ends the pull animation. The
 * handler is created in onCreateView and nulled in onDestroyView, so results that arrive later are
 * dropped.
 */
package com.elbedor.app.zz.activity.circle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainFragment;
import cn.elbedor.ui.view.refresh.PullToRefreshBase;
import cn.elbedor.ui.view.refresh.PullToRefreshListView;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.zzapi.ZZApi;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.circle.adapter.CircleAdapter;
import com.elbedor.app.zz.bean.Circle;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.CircleListApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CircleFragment extends MainFragment implements View.OnClickListener, AdapterView.OnItemClickListener , PullToRefreshBase.OnRefreshListener2<ListView>{

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle, container, false);
        initView(view);
        // The handler is created after initView; apiResult checks it for null before every send.
        handler = new AsyncMessageHandler(this);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Loads only when the adapter's getList() returns null, so showing the fragment again
            // after a list has been set does not request it again.
            if(circleAdapter.getList() == null){
                showLoadingDialog();
                // onRefresh ignores its argument, so null can be passed here.
                onRefresh(null);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests, then clears queued messages and nulls the handler, so a
        // callback that still fires finds no handler and sends nothing.
        ZZApi.cancelRequest();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    PullToRefreshListView listView;
    CircleAdapter circleAdapter;
    CircleListApi circleListApi;

    private void initView(View view) {
        circleListApi = new CircleListApi();
        ImageView sendCircle = (ImageView)view.findViewById(R.id.circle_send_imageView);
        sendCircle.setOnClickListener(this);

        listView = (PullToRefreshListView)view.findViewById(R.id.circle_listView);
        circleAdapter = new CircleAdapter(getContext());
        listView.setAdapter(circleAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getContext(), SendCircleActivity.class));
    }


    @SuppressLint("HandlerLeak")
    AsyncMessageHandler handler;

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        // Sets the empty-state text and icon before the list changes, so an empty result shows
        // them.
        if(circleAdapter != null){
            circleAdapter.setEmptyText("没有任何信息");
            circleAdapter.setResource(R.mipmap.icon_empty);
        }
        switch (msg.what){
            case 100:
                List<Circle> circleList = (List<Circle>) msg.obj;
                // When isUpdate() is true the new page replaces the list; otherwise it is
                // appended, and an empty or null page gives a no-more-data toast.
                if(circleListApi.isUpdate()){
                    circleAdapter.setList(circleList);
                }else{
                    circleAdapter.addList(circleList);
                    if(circleList == null || circleList.size() == 0){
                        ZZUtil.showToast(getContext(), "没有更多数据了...");
                    }
                }
                break;
            default:
                AgencyHelper.parserOtherMessage(getContext(), msg);
                break;
        }
        // Runs after both the success and the default branch, so the pull indicator stops even
        // when the request fails; the isRefreshing check skips loads started from onHiddenChanged
        // without a pull.
        if(listView.isRefreshing()){
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Map<String, String> map = new HashMap<String, String>();
        circleListApi.refresh(ZZDeviceHelper.addMap(getContext(), map), apiResult);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        circleListApi.loadMore(ZZDeviceHelper.addMap(getContext(), new HashMap<String, String>()), apiResult);
    }

    /**
     * One callback serves both refresh and loadMore; which mode applies is read later from
     * circleListApi.isUpdate().
     */
    ZZApiResult apiResult = new ZZApiResult(){

        @Override
        public void failed(int reason, String message) {
            // The failure reason becomes msg.what, so it takes the default branch unless it
            // equals 100.
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            if(handler != null){
                handler.sendMessage(msg);
            }
        }

        @Override
        public void succeed(String message, String data) {
            try {
                JSONObject object = new JSONObject(data);
                // The quanList value is read back as text for Gson. A missing key or a bad list is
                // caught below and reported as an unreadable reply (-100), as ZZApi does.
                String circles = object.getString("quanList");
                Type type = new TypeToken<List<Circle>>() {}.getType();
                Gson gson = new Gson();
                // Gson fills one Circle per array element by matching JSON keys to field names.
                List<Circle> circleList = gson.fromJson(circles, type);
                Message msg = new Message();
                msg.what = 100;
                msg.obj = circleList;
                if(handler != null){
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                failed(-100, data);
            }
        }
    };
}
