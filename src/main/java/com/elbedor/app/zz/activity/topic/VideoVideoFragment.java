/*
 * Shows a paged grid of video entries fetched with isVideo set to "1". It follows the same pattern
 * as the live tab but has no banner. getList and onLoadMore pass videoResult to a VideoListApi.
 * The callback parses liveList and posts it as VIDEO, or posts a failure code. parserMessage then
 * applies the message to the adapter, the placeholder and the pull indicator. The placeholder
 * height never has a banner share subtracted.
 */
package com.elbedor.app.zz.activity.topic;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainFragment;
import cn.elbedor.ui.view.refresh.PullToRefreshBase;
import cn.elbedor.ui.view.refresh.PullToRefreshScrollView;
import cn.elbedor.zzkit.ZZDevice;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.play.PlayerActivity;
import com.elbedor.app.zz.activity.topic.adapter.VideoAdapter;
import com.elbedor.app.zz.bean.FocusLive;
import com.elbedor.app.zz.bean.Video;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.VideoListApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoVideoFragment extends MainFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener, View.OnClickListener {
    LinearLayout moreLayout;
    View empty;
    ImageView emptyImg;
    TextView emptyText;
    /**
     * The only message code defined here; failure codes from the API fall to the default branch.
     */
    static final int VIDEO = 101;
    VideoAdapter videoAdapter;
    GridView gridView;
    VideoListApi videoListApi;
    PullToRefreshScrollView scrollView;
    /**
     * Created in initView; the callback posts only when it is set.
     */
    AsyncMessageHandler handler;
    FocusLive live;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView  = inflater.inflate(R.layout.fragment_video_video,container,false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        handler = new AsyncMessageHandler(this);
        gridView = (GridView) rootView.findViewById(R.id.topic_video_gridView);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.video_more_linearLayout);
        videoAdapter = new VideoAdapter(getContext());
        gridView.setAdapter(videoAdapter);
        gridView.setOnItemClickListener(this);
        videoListApi = new VideoListApi();
        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.topic_video_scrollView);
        scrollView.setOnRefreshListener(this);
        empty = rootView.findViewById(R.id.empty_linearLayout);
        emptyImg = (ImageView) rootView.findViewById(R.id.empty_img);
        emptyText = (TextView) rootView.findViewById(R.id.empty_hint_text);
        // 初次进来时，显示的页面
        // 当listview没有高度时，测试高度，来确定empty的高度
        if (videoAdapter.getCount() == 0) {
            ViewGroup.LayoutParams lp = empty.getLayoutParams();
            int height = 0;
            int[] s = ZZDevice.getScreen(getActivity());
            int h = scrollView.getHeight();
            if (h == 0) {
                // With s[1] = 1920 the fallback is 1920*1100/1334 = 1583, so the placeholder gets
                // 1583 - 0 - 10 = 1573. The offset stays 0 because this tab has no banner.
                h = s[1] * 1100 / 1334;
            }
            lp.height = h - height - 10;
            empty.setLayoutParams(lp);
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Requests the first page each time the tab is shown while the adapter is still empty;
            // a filled grid is kept as is. The adapter changes only in parserMessage, so the check
            // below sees the count from before the request.
            if(videoAdapter!=null && videoAdapter.getCount()==0){
                showLoadingDialog();
                getList();
                //设置空页面。当显示tab时显示空页面。
                if (videoAdapter.getCount() == 0) {
                    ViewGroup.LayoutParams lp = empty.getLayoutParams();
                    int height = 0;
                    int[] s = ZZDevice.getScreen(getActivity());
                    int h = scrollView.getHeight();
                    if (h == 0) {
                        h = s[1] * 1100 / 1334;
                    }
                    lp.height = h - height - 10;
                    empty.setLayoutParams(lp);
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch(msg.what){
            case VIDEO:
                List<Video> list = (List<Video>) msg.obj;
                emptyImg.setImageResource(R.mipmap.icon_empty);
                emptyText.setText("没有任何信息");
                // A refresh replaces the adapter list. A load-more appends it and shows a toast
                // when the page is null or empty.
                if(videoListApi.isUpdate()){
                    videoAdapter.setList(list);
                }else{
                    videoAdapter.addList(list);
                    if(list == null || list.size() == 0)
                        ZZUtil.showToast(getContext(),"没有更多数据了");
                }
                //当empty没有高度时 测试高度，来判断empty的高度
                if (videoAdapter.getCount() == 0) {
                    ViewGroup.LayoutParams lp = empty.getLayoutParams();
                    int height = 0;
                    // Uses the scroll view's current height, with no screen-based fallback as in
                    // initView.
                    lp.height = scrollView.getHeight() - height - 10;
                    empty.setLayoutParams(lp);
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
                moreLayout.setVisibility(videoAdapter.getCount()==0?View.GONE:View.VISIBLE);
                ZZUtil.setGridViewHeightBasedOnChildren(gridView);
                break;
            default:
                emptyImg.setImageResource(R.mipmap.icon_empty);
                emptyText.setText("没有任何信息");
                // Code 201 on a refresh empties the grid and shows the placeholder. Other codes,
                // including -100 from succeed, and 201 after a load-more, go to AgencyHelper.
                if(msg.what==201 && videoListApi.isUpdate()){
                    videoAdapter.setList(null);
                    empty.setVisibility(videoAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    moreLayout.setVisibility(videoAdapter.getCount()==0?View.GONE:View.VISIBLE);
                    ZZUtil.setGridViewHeightBasedOnChildren(gridView);
                    //当empty没有高度时，测试高度
                    if (videoAdapter.getCount() == 0) {
                        ViewGroup.LayoutParams lp = empty.getLayoutParams();
                        int height = 0;
                        //给出空页面高度
                        lp.height = scrollView.getHeight() - height - 10;
                        empty.setLayoutParams(lp);
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        empty.setVisibility(View.GONE);
                    }
                }else{
                    AgencyHelper.parserOtherMessage(getContext(),msg);
                }
                break;
        }
        //更新时，显示更新完毕
        if(scrollView.isRefreshing())
            scrollView.onRefreshComplete();
    }

    ZZApiResult videoResult = new ZZApiResult() {
        // Posts a failure as a message whose what is the code and whose obj is the text, so
        // parserMessage handles it through the handler.
        @Override
        public void failed(int code, String msg) {
            Message message = new Message();
            message.what = code;
            message.obj = msg;
            if(handler!=null)
                handler.sendMessage(message);
        }

        @Override
        public void succeed(String msg, String result) throws JSONException {
            JSONObject object = new JSONObject(result);
            Gson gson = new Gson();
            String liveStr = null;
            // Only liveList is read. A missing key or bad JSON inside this try is reported as an
            // unreadable reply (-100), as ZZApi does.
            try{
                liveStr  = object.getString("liveList");
                Type type = new TypeToken<List<Video>>(){}.getType();
                List<Video> list = gson.fromJson(liveStr,type);
                Message message = new Message();
                message.what = VIDEO;
                message.obj = list;
                if(handler!=null)
                    handler.sendMessage(message);
            }catch(Exception e){
                failed(-100,result);
            }
        }
    };

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getList();
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ScrollView> refreshView) {
        Map<String,String> map = new HashMap<>();
        // Keeps load-more in the same video set as getList; "1" matches VideoFragment.IS_VIDEO.
        map.put("isVideo","1");
        videoListApi.loadMore(ZZDeviceHelper.addMap(getContext(),map),videoResult);
    }

    private void getList(){
        Map<String,String> map = new HashMap<>();
        map.put("isVideo","1");
        videoListApi.refresh(ZZDeviceHelper.addMap(getContext(),map),videoResult);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Opens the player for the tapped entry's liveId; grid positions map straight to adapter
        // items.
        Video video  = videoAdapter.getItem(position);
        PlayerActivity.startActivity(getContext(), video.getLiveId());
    }

    @Override
    public void onClick(View view) {
        PlayerActivity.startActivity(getContext(), live.getLiveId());
    }
}
