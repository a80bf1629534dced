/*
 * Shows a paged grid of live entries, fetched with isVideo set to "0" through a VideoListApi,
 * under an optional banner. getList asks for the first page and onLoadMore for the next; both pass
 * videoResult as the callback. The callback parses the reply and posts it to the handler, so every
 * change to the adapter, banner and empty view happens later, in parserMessage. On a refresh the
 * reply also carries a focusLive banner, posted as FOCUS ahead of the list, which is posted as
 * VIDEO. While the adapter is empty, a placeholder is sized to fill the scroll area below the
 * banner.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainFragment;
import cn.elbedor.ui.view.refresh.PullToRefreshBase;
import cn.elbedor.ui.view.refresh.PullToRefreshScrollView;
import cn.elbedor.zzkit.ZZDevice;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZWebImage;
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

public class VideoLiveFragment extends MainFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener, View.OnClickListener {
    RelativeLayout bannerLayout;
    ImageView bannerImageView;
    TextView bannerText;
    LinearLayout moreLayout;
    View empty;
    ImageView emptyImg;
    TextView emptyText;
    /**
     * Message codes for a parsed list and a parsed banner. Failure codes from the API arrive as
     * their own what values and fall to the default branch.
     */
    static final int VIDEO = 101;
    static final int FOCUS = 102;
    VideoAdapter videoAdapter;
    GridView gridView;
    VideoListApi videoListApi;
    PullToRefreshScrollView scrollView;
    /**
     * Receives every message posted by videoResult. It is created in initView, and the callback
     * posts only when it is non-null.
     */
    AsyncMessageHandler handler;
    /**
     * Banner from the last FOCUS message, or null. A banner click opens its liveId.
     */
    FocusLive live;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_topic_video, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        handler = new AsyncMessageHandler(this);
        gridView = (GridView) rootView.findViewById(R.id.topic_video_gridView);
        bannerImageView = (ImageView) rootView.findViewById(R.id.banner_topic);
        bannerText = (TextView) rootView.findViewById(R.id.banner_text);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.video_more_linearLayout);
        bannerLayout = (RelativeLayout) rootView.findViewById(R.id.top_banner_relativeLayout);
        videoAdapter = new VideoAdapter(getContext());
        gridView.setAdapter(videoAdapter);
        gridView.setOnItemClickListener(this);
        videoListApi = new VideoListApi();
        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.topic_video_scrollView);
        scrollView.setOnRefreshListener(this);
        empty = rootView.findViewById(R.id.empty_linearLayout);
        emptyImg = (ImageView) rootView.findViewById(R.id.empty_img);
        emptyText = (TextView) rootView.findViewById(R.id.empty_hint_text);
        // Sizes the placeholder before any data arrives. If the scroll view has not been measured
        // yet and reports height 0, a share of the screen height stands in.
        if (videoAdapter.getCount() == 0) {
            ViewGroup.LayoutParams lp = empty.getLayoutParams();
            int height = 0;
            int[] s = ZZDevice.getScreen(getActivity());
            if (bannerLayout.getVisibility() == View.VISIBLE)
                height = s[0] * 352 / 750;
            int h = scrollView.getHeight();
            if (h == 0) {
                // The fallback is 1100/1334 of s[1]. With s[1] = 1920 that is 1583, and with the
                // 506 banner share the placeholder gets 1583 - 506 - 10 = 1067.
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
    public void onResume() {
        super.onResume();
        ZZUtil.log("video onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Loads only while the adapter is empty, so switching back to this tab does not
            // refetch a filled list. The adapter changes only in parserMessage, so the count check
            // below still sees the state from before the request.
            if (videoAdapter != null && videoAdapter.getCount() == 0) {
                showLoadingDialog();
                getList();
                if (videoAdapter.getCount() == 0) {
                    ViewGroup.LayoutParams lp = empty.getLayoutParams();
                    int height = 0;
                    int[] s = ZZDevice.getScreen(getActivity());
                    if (bannerLayout.getVisibility() == View.VISIBLE)
                        height = s[0] * 352 / 750;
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

    /**
     * Runs for each message posted by videoResult. VIDEO and FOCUS update the grid or the banner
     * and then resize the placeholder, because the banner's share is subtracted from its height.
     * Every other what value is a failure code.
     */
    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case VIDEO:
                List<Video> list = (List<Video>) msg.obj;
                emptyImg.setImageResource(R.mipmap.icon_empty);
                emptyText.setText("没有任何信息");
                // isUpdate tells whether the pending request was a refresh or a load-more. A
                // refresh replaces the list; a load-more appends, and a null or empty page then
                // shows a no-more-data toast.
                if(videoListApi.isUpdate()){
                    videoAdapter.setList(list);
                }else{
                    videoAdapter.addList(list);
                    if(list == null || list.size() == 0)
                        ZZUtil.showToast(getContext(),"没有更多数据了");
                }
                if (videoAdapter.getCount() == 0) {
                    ViewGroup.LayoutParams lp = empty.getLayoutParams();
                    int height = 0;
                    if (bannerLayout.getVisibility() == View.VISIBLE) {
                        int[] s = ZZDevice.getScreen(getActivity());
                        height = s[0] * 352 / 750;
                    }
                    // Unlike initView, this has no screen-based fallback: the scroll view's
                    // current height is used as is.
                    lp.height = scrollView.getHeight() - height - 10;
                    empty.setLayoutParams(lp);
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
                moreLayout.setVisibility(videoAdapter.getCount()==0?View.GONE:View.VISIBLE);
                ZZUtil.setGridViewHeightBasedOnChildren(gridView);
                break;
            case FOCUS:
                // obj is null when the banner failed to parse, because the catch in succeed posts
                // an empty FOCUS message; a null banner is hidden.
                live = (FocusLive) msg.obj;
                if (live != null) {
                    bannerLayout.setVisibility(View.VISIBLE);
                    ZZWebImage zzWebImage = new ZZWebImage(getContext());
                    zzWebImage.display(live.getLogo(), bannerImageView);
                    bannerImageView.setOnClickListener(this);
                    bannerText.setText(live.getName());
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
                // The banner may have just changed visibility, so the placeholder height is
                // recomputed with or without the banner's share.
                if (videoAdapter.getCount() == 0) {
                    ViewGroup.LayoutParams lp = empty.getLayoutParams();
                    int height = 0;
                    if (bannerLayout.getVisibility() == View.VISIBLE) {
                        int[] s = ZZDevice.getScreen(getActivity());
                        height = s[0] * 352 / 750;
                    }
                    lp.height = scrollView.getHeight() - height - 10;
                    empty.setLayoutParams(lp);
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
                break;
            default:
                emptyImg.setImageResource(R.mipmap.icon_empty);
                emptyText.setText("没有任何信息");
                // Code 201 on a refresh clears the grid and hides the banner, leaving only the
                // placeholder. Any other code, or 201 after a load-more, is passed to AgencyHelper
                // with the message text as obj.
                if (msg.what == 201 && videoListApi.isUpdate()) {
                    videoAdapter.setList(null);
                    bannerLayout.setVisibility(View.GONE);
                    empty.setVisibility(videoAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    moreLayout.setVisibility(videoAdapter.getCount()==0?View.GONE:View.VISIBLE);
                    ZZUtil.setGridViewHeightBasedOnChildren(gridView);
                    if (videoAdapter.getCount() == 0) {
                        ViewGroup.LayoutParams lp = empty.getLayoutParams();
                        int height = 0;
                        if (bannerLayout.getVisibility() == View.VISIBLE) {
                            int[] s = ZZDevice.getScreen(getActivity());
                            height = s[0] * 352 / 750;
                        }
                        lp.height = scrollView.getHeight() - height - 10;
                        empty.setLayoutParams(lp);
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        empty.setVisibility(View.GONE);
                    }
                } else {
                    AgencyHelper.parserOtherMessage(getContext(), msg);
                }
                break;
        }
        // Every branch ends here, so the pull indicator stops after a success and after a failure
        // alike.
        if (scrollView.isRefreshing())
            scrollView.onRefreshComplete();
    }

    /**
     * Called by VideoFragment when it becomes visible. It tests the adapter's list for null rather
     * than its count. It does nothing while this child is hidden or before initView has created
     * the adapter.
     */
    public void loadFirst() {
        ZZUtil.log("loadFirst");
        if (!isHidden()) {
            if (videoAdapter != null) {
                if(videoAdapter.getList()==null){
                    showLoadingDialog();
                    getList();
                    if (videoAdapter.getCount() == 0) {
                        ViewGroup.LayoutParams lp = empty.getLayoutParams();
                        int height = 0;
                        int[] s = ZZDevice.getScreen(getActivity());
                        if (bannerLayout.getVisibility() == View.VISIBLE)
                            height = s[0] * 352 / 750;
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
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getList();
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ScrollView> refreshView) {
        Map<String, String> map = new HashMap<>();
        // Uses the same filter as getList, so appended pages stay in the live set; "0" matches
        // VideoFragment.IS_LIVE.
        map.put("isVideo", "0");
        videoListApi.loadMore(ZZDeviceHelper.addMap(getContext(),map),videoResult);
    }

    private void getList() {
        Map<String, String> map = new HashMap<>();
        map.put("isVideo", "0");
        videoListApi.refresh(ZZDeviceHelper.addMap(getContext(),map),videoResult);
    }

    /**
     * Turns API results into messages so that all view work runs in parserMessage. A failure's
     * code becomes msg.what and its text becomes msg.obj.
     */
    ZZApiResult videoResult = new ZZApiResult() {
        @Override
        public void failed(int code, String msg) {
            Message message = new Message();
            message.what = code;
            message.obj = msg;
            if (handler != null)
                handler.sendMessage(message);
        }

        @Override
        public void succeed(String msg, String result) throws JSONException {
            JSONObject object = new JSONObject(result);
            Gson gson = new Gson();
            String liveStr = null;
            // focusLive is read only on a refresh, in its own try, so a missing or malformed
            // banner does not stop the list from being parsed; it hides the banner. Its message is
            // queued before VIDEO, so the banner state is settled by the time the list is handled.
            try {
                if (videoListApi.isUpdate() && handler != null) {
                    liveStr = object.getString("focusLive");
                    FocusLive live = gson.fromJson(liveStr, FocusLive.class);
                    Message message = new Message();
                    message.what = FOCUS;
                    message.obj = live;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(FOCUS);
            }
            try {
                liveStr = object.getString("liveList");
                Type type = new TypeToken<List<Video>>() {
                }.getType();
                List<Video> list = gson.fromJson(liveStr, type);
                Message message = new Message();
                message.what = VIDEO;
                message.obj = list;
                if (handler != null)
                    handler.sendMessage(message);
            } catch (Exception e) {
                // An unreadable list is reported as code -100 with the raw reply as its text.
                // parserMessage hands that to AgencyHelper because it is not 201.
                failed(-100, result);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Opens the player for the tapped entry's liveId; grid positions index the adapter
        // directly.
        Video video = videoAdapter.getItem(position);
        PlayerActivity.startActivity(getContext(), video.getLiveId());
    }

    @Override
    public void onClick(View view) {
        // The click listener is attached only in the FOCUS branch when a banner arrived, so live
        // had been set at that point.
        PlayerActivity.startActivity(getContext(), live.getLiveId());
    }
}
