/*
 * Shows a grid of videos inside a pull-to-refresh scroll view, with an optional banner for one
 * featured live item and an empty placeholder sized to fill the space below the banner. getList
 * (first show or pull-down) and onLoadMore send videoListApi requests with videoResult as the
 * callback. On a refresh reply videoResult posts a FOCUS message for the banner, and on each reply
 * it posts a VIDEO message for the grid, both through handler. parserMessage updates banner, grid,
 * placeholder and moreLayout, handles code 201 itself, forwards other failures to AgencyHelper,
 * and ends the pull animation. A tap on a grid item or on the banner image opens PlayerActivity
 * with that item's live id.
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

public class TopicVideoFragment extends MainFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> , AdapterView.OnItemClickListener, View.OnClickListener {

        /**
         * Message codes for a page of videos and for the banner item. Failure replies carry their
         * own reason code in msg.what and go to the default branch.
         */
        final static int VIDEO = 101;
        final static int FOCUS = 102;
        VideoListApi videoListApi;
        VideoAdapter videoAdapter;
        AsyncMessageHandler handler;
        GridView gridView;
        ImageView bannerImageView;
        TextView bannerText;
        RelativeLayout bannerLayout;
        PullToRefreshScrollView scrollView;
        LinearLayout moreLayout;
        /**
         * Banner item from the most recent FOCUS message, possibly null; onClick reads its live
         * id.
         */
        FocusLive live;
        /**
         * Placeholder shown while the grid has no items. Its height is set by hand each time it is
         * shown, from the scroll view height minus the banner when the banner is visible.
         */
        View empty;
        ImageView emptyImg;
        TextView emptyText;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

                View view = inflater.inflate(R.layout.fragment_topic_video, null);
                initView(view);
                return view;
        }


        private void initView(View view) {
                handler = new AsyncMessageHandler(this);
                gridView = (GridView) view.findViewById(R.id.topic_video_gridView);
                bannerImageView = (ImageView) view.findViewById(R.id.banner_topic);
                bannerText = (TextView) view.findViewById(R.id.banner_text);
                moreLayout = (LinearLayout) view.findViewById(R.id.video_more_linearLayout);
                bannerLayout = (RelativeLayout) view.findViewById(R.id.top_banner_relativeLayout);
                videoAdapter = new VideoAdapter(getContext());
                gridView.setAdapter(videoAdapter);
                gridView.setOnItemClickListener(this);
                videoListApi = new VideoListApi();
                scrollView = (PullToRefreshScrollView) view.findViewById(R.id.topic_video_scrollView);
                // Only the scroll view gets pull events; the grid gets just the item click
                // listener.
                scrollView.setOnRefreshListener(this);
                empty = view.findViewById(R.id.empty_linearLayout);
                emptyImg = (ImageView) view.findViewById(R.id.empty_img);
                emptyText = (TextView) view.findViewById(R.id.empty_hint_text);
        }

        public void onHiddenChanged(boolean hidden) {
                super.onHiddenChanged(hidden);
                // Fetches only while the grid has no items, so returning to a filled tab does not
                // refetch.
                if (!hidden && videoAdapter != null && videoAdapter.getCount() == 0) {
                        showLoadingDialog();
                        getList();
                        // The placeholder is sized right after the request is sent, from the item
                        // count at that moment, not from the reply.
                        if (videoAdapter.getCount() == 0) {
                                ViewGroup.LayoutParams layoutParams = empty.getLayoutParams();
                                int bannerHeight = 0;
                                int[] screen = ZZDevice.getScreen(getActivity());
                                if (bannerLayout.getVisibility() == View.VISIBLE) {
                                        // With the banner visible, its height is taken as
                                        // screen[0] * 352 / 750 in integer math; screen[0] = 1080
                                        // gives 506.
                                        bannerHeight = screen[0] * 352 / 750;
                                }
                                int height = scrollView.getHeight();
                                // A scroll view not yet laid out reports 0, so screen[1] * 1100 /
                                // 1334 is used instead. With screen[1] = 1920 that is 1583, and
                                // with a 506 banner the placeholder gets 1583 - 506 - 10 = 1067.
                                if (height == 0) {
                                        height = screen[1] * 1100 / 1334;
                                }
                                layoutParams.height = height - bannerHeight -10;
                                ZZUtil.log("params height = " + layoutParams.height);
                                empty.setLayoutParams(layoutParams);
                                empty.setVisibility(View.VISIBLE);
                        } else {
                                empty.setVisibility(View.GONE);
                        }
                }
        }


        /**
         * The banner and the list are parsed in separate try blocks, so a missing or malformed
         * "focusLive" still lets the list be posted; it hides the banner. A missing or malformed
         * list is reported as an unreadable reply (-100), as ZZApi does.
         */
        ZZApiResult videoResult = new ZZApiResult() {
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
                        Gson gson = new Gson();
                        try {
                                // The banner is read only from refresh replies; a load-more reply
                                // leaves the banner and live as they are.
                                if (videoListApi.isUpdate()) {
                                        if (handler != null) {
                                                String focus = obj.getString("focusLive");
                                                FocusLive live = gson.fromJson(focus, FocusLive.class);
                                                Message msg = new Message();
                                                msg.what = FOCUS;
                                                msg.obj = live;
                                                handler.sendMessage(msg);
                                        }
                                }
                        } catch (Exception e) {
                                // An empty message has a null obj, which the FOCUS case handles
                                // the same way as a reply with no banner item.
                                handler.sendEmptyMessage(FOCUS);
                        }
                        try {
                                String videos = obj.getString("liveList");
                                Type type = new TypeToken<List<Video>>() {
                                }.getType();
                                List<Video> videoList = gson.fromJson(videos, type);
                                Message msg = new Message();
                                msg.what = VIDEO;
                                msg.obj = videoList;
                                if (handler != null) {
                                        handler.sendMessage(msg);
                                }
                        } catch (Exception e) {
                                // The whole reply text becomes the failure message's obj.
                                failed(-100, data);
                        }
                }
        };


        @Override
        protected void parserMessage(Message msg) {
                super.parserMessage(msg);
                switch (msg.what) {
                        case FOCUS:
                                // Stores the banner item for onClick before the views change.
                                live = (FocusLive) msg.obj;
                                if (live != null) {
                                        bannerLayout.setVisibility(View.VISIBLE);
                                        ZZWebImage webImage = new ZZWebImage(getContext());
                                        webImage.display(live.getLogo(), bannerImageView);
                                        // This is the only place a click listener is set on the
                                        // banner image, so onClick runs only for banner taps.
                                        bannerImageView.setOnClickListener(this);
                                        bannerText.setText(live.getName());
                                } else {
                                        bannerLayout.setVisibility(View.GONE);
                                }
                                // The placeholder is recomputed here because showing or hiding the
                                // banner changes the space it fills. Unlike onHiddenChanged, there
                                // is no fallback for a zero scroll view height and no 10-pixel
                                // margin. Example: a scroll view of 1500 with a 506 banner gives
                                // 994.
                                if (videoAdapter.getCount() == 0) {
                                        ViewGroup.LayoutParams layoutParams = empty.getLayoutParams();
                                        int height = 0;
                                        if (bannerLayout.getVisibility() == View.VISIBLE) {
                                                int[] screen = ZZDevice.getScreen(getActivity());
                                                height = screen[0] * 352 / 750;
                                        }
                                        layoutParams.height = scrollView.getHeight() - height;
                                        ZZUtil.log("params height = " + layoutParams.height);
                                        empty.setLayoutParams(layoutParams);
                                        empty.setVisibility(View.VISIBLE);
                                } else {
                                        empty.setVisibility(View.GONE);
                                }
                                break;
                        case VIDEO:
                                List<Video> videoList = (List<Video>) msg.obj;
                                // The empty-state icon and text are set before the list changes,
                                // so the placeholder has content whichever branch shows it.
                                emptyImg.setImageResource(R.mipmap.icon_empty);
                                emptyText.setText("没有任何信息");
                                // Refresh replies replace the grid's items and load-more replies
                                // append them; an empty or null load-more page shows the
                                // no-more-data toast. Example: 8 items followed by a load-more
                                // with 0 keeps 8 and shows the toast.
                                if (videoListApi.isUpdate()) {
                                        videoAdapter.setList(videoList);
                                } else {
                                        videoAdapter.addList(videoList);
                                        if (videoList == null || videoList.size() == 0) {
                                                ZZUtil.showToast(getContext(), "没有更多数据了");
                                        }
                                }
                                if (videoAdapter.getCount() == 0) {
                                        ViewGroup.LayoutParams layoutParams = empty.getLayoutParams();
                                        int height = 0;
                                        if (bannerLayout.getVisibility() == View.VISIBLE) {
                                                int[] screen = ZZDevice.getScreen(getActivity());
                                                height= screen[0]*352/750;
                                        }
                                        layoutParams.height = scrollView.getHeight()-height;
                                        ZZUtil.log("params height = " + layoutParams.height);
                                        empty.setLayoutParams(layoutParams);
                                        empty.setVisibility(View.VISIBLE);
                                } else {
                                        empty.setVisibility(View.GONE);
                                }
                                // moreLayout is hidden whenever the grid is empty, and the grid
                                // height is recomputed through ZZUtil after each change to its
                                // items.
                                moreLayout.setVisibility(videoAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
                                ZZUtil.setGridViewHeightBasedOnChildren(gridView);
                                break;
                        default:
                                emptyImg.setImageResource(R.mipmap.icon_empty);
                                emptyText.setText("没有任何信息");
                                // Failure code 201 on a refresh clears the grid and hides the
                                // banner. Code 201 on a load-more, and every other code, goes to
                                // AgencyHelper.
                                if (msg.what == 201 && videoListApi.isUpdate()) {
                                        videoAdapter.setList(null);
                                        bannerLayout.setVisibility(View.GONE);
                                        empty.setVisibility(videoAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                                        moreLayout.setVisibility(videoAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
                                        ZZUtil.setGridViewHeightBasedOnChildren(gridView);
                                        // bannerLayout was set to GONE just above, so the banner
                                        // term stays 0 here and the placeholder takes the scroll
                                        // view's full height.
                                        if (videoAdapter.getCount() == 0) {
                                                ViewGroup.LayoutParams layoutParams = empty.getLayoutParams();
                                                int height = 0;
                                                if (bannerLayout.getVisibility() == View.VISIBLE) {
                                                        int[] screen = ZZDevice.getScreen(getActivity());
                                                        height= screen[0]*352/750;
                                                }
                                                layoutParams.height = scrollView.getHeight()-height;
                                                ZZUtil.log("params height = " + layoutParams.height);
                                                empty.setLayoutParams(layoutParams);
                                                empty.setVisibility(View.VISIBLE);
                                        } else {
                                                empty.setVisibility(View.GONE);
                                        }
                                } else
                                        AgencyHelper.parserOtherMessage(getContext(), msg);
                                break;
                }
                // Ends the pull animation for every message, success or failure.
                if (scrollView.isRefreshing()) {
                        scrollView.onRefreshComplete();
                }
        }

        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getList();
        }

        @Override
        public void onLoadMore(PullToRefreshBase<ScrollView> refreshView) {
                Map<String, String> map = new HashMap<>();
                // No query parameters beyond what ZZDeviceHelper.addMap adds; loadMore asks for
                // the next page, which parserMessage appends.
                videoListApi.loadMore(ZZDeviceHelper.addMap(getContext(), map), videoResult);
        }

        private void getList() {
                Map<String, String> map = new HashMap<>();
                // Same bare parameter map as onLoadMore, but refresh asks for the first page, and
                // its reply is the one succeed reads the banner from.
                videoListApi.refresh(ZZDeviceHelper.addMap(getContext(), map), videoResult);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions index the adapter directly, with none of the one-row offset the
                // topic lists use.
                Video video = videoAdapter.getItem(position);
                PlayerActivity.startActivity(getContext(), video.getLiveId());
        }

        @Override
        public void onClick(View v) {
                // Uses the live id of the item stored by the last FOCUS message that carried one.
                PlayerActivity.startActivity(getContext(), live.getLiveId());
        }
}
