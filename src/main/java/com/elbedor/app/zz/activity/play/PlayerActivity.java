/*
 * Runs the screen for one live broadcast or recorded video identified by liveId: it loads the
 * item's info, shows price and schedule, handles enrolling, chat, rewards and sharing, and plays
 * the stream in a PLVideoView. Player callbacks, API results and connectivity broadcasts are all
 * turned into messages on one handler, and parserMessage dispatches on msg.what, so the local
 * codes 100 to 111, player error codes and API failure reasons share one switch. Info is first
 * requested from onResume; setUpView stores it in videoInfo, and for an enrolled item the network
 * check in showNoWifiDialog ends in reStart, which picks the playback or pull URL. For a live that
 * is not playing, searchLiving polls the live status every SEARCH_DELAY ms until it reports 1,
 * while flags such as hasPlayed, pausedByUser, hasRemind and fullscreen carry playback state
 * between the handlers.
 */
package com.elbedor.app.zz.activity.play;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.elbedor.ui.activity.PingPayActivity;
import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.ui.dialog.CustomAlertDialog;
import cn.elbedor.zzkit.ZZDate;
import cn.elbedor.zzkit.ZZDevice;
import cn.elbedor.zzkit.ZZPush;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.ZZWebImage;
import cn.elbedor.zzkit.zzapi.ZZApiResult;
import cn.elbedor.zzkit.zzshare.Share;
import cn.elbedor.zzkit.zzshare.ZZShare;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.home.HomeActivity;
import com.elbedor.app.zz.activity.login.LoginActivity;
import com.elbedor.app.zz.activity.play.dialog.ChooseEnrollDialog;
import com.elbedor.app.zz.activity.play.dialog.RewardDialog;
import com.elbedor.app.zz.bean.Chat;
import com.elbedor.app.zz.bean.VideoInfo;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.elbedor.app.zz.mo.EnrollVideoApi;
import com.elbedor.app.zz.mo.LiveStatusApi;
import com.elbedor.app.zz.mo.SendChatApi;
import com.elbedor.app.zz.mo.VideoInfoApi;
import com.google.gson.Gson;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间管理
 *
 */
public class PlayerActivity extends PingPayActivity implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener, VideoDetailFragment.OnChatSelector,
        PLMediaPlayer.OnCompletionListener, PLMediaPlayer.OnErrorListener, PLMediaPlayer.OnInfoListener,
        RewardDialog.OnRewardListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Milliseconds the playback controls stay visible before a posted HIDE_VIEW message hides
     * them.
     */
    final int SHOW_TIME = 4000;
    /**
     * Codes 100 to 111 are this activity's own msg.what values; they share parserMessage's switch
     * with player error codes and API failure reasons, which are posted unchanged as message
     * codes.
     */
    final int VIDEO_INFO = 100;
    final int VIDEO_ENROLL = 101;
    final int VIDEO_CHAT = 102;
    final int NET_CHANGE = 103;
    final int PLAY_OK = 104;
    final int NET_BREAK = 105;
    final int LIVE_STATUS = 106;
    final int LIVE_COMPLETE = 107;
    final int HIDE_VIEW = 108;
    final int NET_WIFI = 109;
    final int RE_SEARCH_STATUS = 110;
    /**
     * Milliseconds between live-status polls: a LIVE_STATUS other than 1 posts RE_SEARCH_STATUS
     * after this delay.
     */
    final int SEARCH_DELAY = 5000;
    /**
     * Player error code handled by name in parserMessage; onError posts the player's code
     * unchanged as msg.what, so the case only fires when the reported value equals this one.
     */
    final int AVERROR_INVALIDDATA = -1094995529;
    final int UNKNOWN_ERROR = -858797304;
    /**
     * Posted to refresh the time labels and seek bar; while the player is playing, each tick
     * reposts itself after 500 ms.
     */
    final int UPDATE_TIME = 111;

    boolean fullscreen = false;
    boolean isShowController = true;
    /**
     * Set once the user accepts the mobile-data prompt; after that, showNoWifiDialog and
     * NET_CHANGE restart playback without asking again.
     */
    boolean hasRemind = false;
    /**
     * False until the player first reports PLAY_OK; the play box ignores checks until then, and
     * setLiveStatusText uses it to choose between the reconnect text and the waiting text for a
     * live.
     */
    boolean hasPlayed = false;
    /**
     * Set only when the play box itself paused the video; checking the box then resumes with start
     * instead of reloading through reStart, and NET_CHANGE does not restart a video the user
     * paused.
     */
    boolean pausedByUser = false;
    /**
     * Seek target in milliseconds, taken from the seek bar while canChange is true and applied
     * when the touch is released.
     */
    int position;
    boolean canChange;

    /**
     * Carries every message this activity posts; the receivers, player listeners and API callbacks
     * only post to it, and parserMessage does the work.
     */
    MainActivity.AsyncMessageHandler handler;
    RelativeLayout relativeLayout;
    CheckBox playCheckBox;
    CheckBox fullCheckBox;
    LinearLayout livingDetail;
    LinearLayout chatLinearLayout;
    LinearLayout signUpLinearLayout;
    Button enrollButton;
    PLVideoView mVideoView;
    /**
     * Stays 0 when neither the extra nor the URI gives a parsable id; each API request made here
     * sends it as the liveId parameter.
     */
    int liveId;
    ImageView shareImageView;
    RewardDialog rewardDialog;
    TextView liveStatusTextView;
    ZZWebImage webImage;
    EditText chatContent;
    /**
     * Inline height of the video area, computed once in initView and restored by exitFullScreen.
     */
    int height;
    ImageView backImageView;
    /**
     * Null until the first VIDEO_INFO message is handled; isEnroll returns false while it is null,
     * which keeps playback, polling and the no-wifi prompt from starting.
     */
    VideoInfo videoInfo;
    ImageView logoImageView;
    View loadingView;
    SeekBar videoStatusSeekBar;
    TextView currentTimeTextView;
    TextView totalTimeTextView;
    View controller;
    VideoDetailFragment fragment;
    MessageReceiver mMessageReceiver;
    NetChangeBroadcastReceiver mNetReceiver;
    /**
     * At most one mobile-data prompt is kept: showNoWifiDialog dismisses the previous one before
     * creating another, and onStop dismisses it.
     */
    CustomAlertDialog noWifiDialog;

    /**
     * Action that the MessageReceiver is registered for in initView, at high priority.
     */
    public static final String ACTION_NAME = "com.elbedor.app.aphone.cn.directseller.MESSAGE_RECEIVED_ACTION";

    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Maps each connectivity change to a handler message: NET_WIFI for an available wifi network,
     * NET_CHANGE for any other available network, and NET_BREAK when there is no active network or
     * it is not available.
     */
    private class NetChangeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isAvailable()) {
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (handler != null) {
                            handler.sendEmptyMessage(NET_WIFI);
                        }
                    } else {
                        if (handler != null) {
                            handler.sendEmptyMessage(NET_CHANGE);
                        }
                    }
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(NET_BREAK);
                    }
                }
            }
        }
    }

    /**
     * 打开播放器
     *
     * @param context 上下文
     * @param liveId  视频ID
     */
    public static void startActivity(Context context, int liveId) {
        // The extra name must stay "liveId" because onCreate reads that key.
        Intent intent = new Intent();
        intent.setClass(context, PlayerActivity.class);
        intent.putExtra("liveId", liveId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_player);
        Intent data = getIntent();
        if (data != null) {
            // The extra wins; the link URI's liveId query parameter is only read when the extra is
            // missing or 0, and a non-numeric value leaves liveId at 0.
            liveId = data.getIntExtra("liveId", 0);
            if (liveId == 0) {
                Uri uri = data.getData();
                if (uri != null) {
                    String id = uri.getQueryParameter("liveId");
                    if (!ZZValidator.isEmpty(id)) {
                        try {
                            liveId = Integer.parseInt(id);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        // initView only builds views, receivers and the fragment; the info request is made from
        // onResume.
        initView();
    }

    @Override
    protected void showLoadingDialog() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            controller.setVisibility(View.GONE);
        }
    }

    @Override
    protected void dismissAllDialog() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the views, wires the listeners, attaches the detail fragment, registers both receivers
     * and shows the user's avatar; it creates the handler, so it has to run before anything posts
     * to it.
     */
    private void initView() {
        handler = new MainActivity.AsyncMessageHandler(this);
        webImage = new ZZWebImage(this);
        backImageView = (ImageView) findViewById(R.id.play_back);
        playCheckBox = (CheckBox) findViewById(R.id.living_play);
        playCheckBox.setOnCheckedChangeListener(this);
        fullCheckBox = (CheckBox) findViewById(R.id.living_full);
        fullCheckBox.setOnCheckedChangeListener(this);
        enrollButton = (Button) findViewById(R.id.play_sign_up_button);
        mVideoView = (PLVideoView) findViewById(R.id.PLVideoView);
        loadingView = findViewById(R.id.loading_view);
        shareImageView = (ImageView) findViewById(R.id.play_share);
        mVideoView.setDisplayAspectRatio(3);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnInfoListener(this);
        videoStatusSeekBar = (SeekBar) findViewById(R.id.media_controller_progress);
        videoStatusSeekBar.setOnSeekBarChangeListener(this);
        currentTimeTextView = (TextView) findViewById(R.id.video_current_time);
        totalTimeTextView = (TextView) findViewById(R.id.video_total_time);
        chatLinearLayout = (LinearLayout) findViewById(R.id.play_chat_linearLayout);
        signUpLinearLayout = (LinearLayout) findViewById(R.id.play_sign_up_linearLayout);
        logoImageView = (ImageView) findViewById(R.id.bg_video_logo);
        liveStatusTextView = (TextView) findViewById(R.id.video_status_textView);
        chatContent = (EditText) findViewById(R.id.chat_content);
        height = ZZUtil.getViewHeightOnThisScreen(this, 422);
        livingDetail = (LinearLayout) findViewById(R.id.play_content_linearLayout);
        relativeLayout = (RelativeLayout) findViewById(R.id.play_relativeLayout);
        relativeLayout.setOnClickListener(this);
        controller = findViewById(R.id.living_controller_ll);
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After a recreation the restored fragment is taken back instead of adding a second one.
        fragment = (VideoDetailFragment) fragmentManager.findFragmentById(R.id.play_frameLayout);
        if (fragment == null) {
            fragment = new VideoDetailFragment();
            transaction.add(R.id.play_frameLayout, fragment);
        }
        // The selector callback is set on new and restored fragments alike, so tab changes reach
        // selector in both cases.
        fragment.setOnChatSelector(this);
        transaction.commit();
        mNetReceiver = new NetChangeBroadcastReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Both receivers registered here are unregistered in onDestroy.
        registerReceiver(mNetReceiver, mFilter);
        mMessageReceiver = new PlayerActivity.MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(ACTION_NAME);
        registerReceiver(mMessageReceiver, filter);
        CircleImageView avatar = (CircleImageView) findViewById(R.id.avatar_player);
        ZZWebImage webAvatar = new ZZWebImage(this, R.mipmap.default_avatar_send);
        webAvatar.display(ZZUserHelper.read(this).getAvatar(), avatar);
    }

    @Override
    protected void onResume() {
        // With a network: an enrolled recorded video that is not playing is resumed by checking
        // the play box, an enrolled item that is not playing gets a live-status poll (searchLiving
        // skips recorded videos), and an item not yet enrolled has its info fetched again. On the
        // first resume videoInfo is still null, so isEnroll is false and this is where the first
        // info request is made; coming back from sign-up also refetches, which picks up a new
        // enrollment.
        super.onResume();
        if (ZZUtil.isNetworkAvailable(this)) {
            if (isEnroll() && videoInfo.getIsVideo() == 1 && !mVideoView.isPlaying()) {
                playCheckBox.setChecked(true);
            }
            if (isEnroll() && !mVideoView.isPlaying()) {
                searchLiving();
            } else if (!isEnroll()) {
                getVideoInfo();
            }
        }
    }

    @Override
    protected void onPause() {
        // Unchecking the play box pauses a playing video through onCheckedChanged and marks it as
        // paused by the user, so onResume can resume it with start instead of reloading; the
        // container background is then set to black.
        super.onPause();
        playCheckBox.setChecked(false);
        if (relativeLayout != null) {
            relativeLayout.setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    protected void onStop() {
        // Only dismisses the dialogs; the fields stay set, so onClick can show the reward dialog
        // again and showNoWifiDialog can replace the prompt.
        super.onStop();
        if (rewardDialog != null) {
            rewardDialog.dismiss();
        }

        if (noWifiDialog != null) {
            noWifiDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the player, unregisters the two receivers from initView and clears the push tag
        // that setUpView sets for an enrolled live.
        super.onDestroy();
        mVideoView.stopPlayback();
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
        }
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
        ZZPush.clearTag(this);
    }

    private void getVideoInfo() {
        // Uses the base class's loading dialog, not the overlay override; parserMessage closes it
        // through super.dismissAllDialog when infoResult posts either VIDEO_INFO or a failure
        // code.
        super.showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("liveId", String.valueOf(liveId));
        VideoInfoApi infoApi = new VideoInfoApi();
        infoApi.request(ZZDeviceHelper.addMap(this, map), infoResult);
    }

    /**
     * 全屏操作
     *
     * @param attrs 属性集合
     */
    private void fullScreen(WindowManager.LayoutParams attrs) {
        // Sets the fullscreen flag on the passed attributes, hides the detail, chat and sign-up
        // areas, stretches the video container over the window and shows the controls with
        // auto-hide; fullscreen is set before the box is checked.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        livingDetail.setVisibility(View.GONE);
        chatLinearLayout.setVisibility(View.GONE);
        signUpLinearLayout.setVisibility(View.GONE);
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);
        showPlaybackControlViews(SHOW_TIME);
        fullscreen = true;
        fullCheckBox.setChecked(true);
    }

    private void exitFullScreen(WindowManager.LayoutParams attrs) {
        // Undoes fullScreen and restores the container to the inline height; the chat bar or the
        // sign-up bar comes back depending on the fragment's selected tab, and back and share are
        // shown again because hidePlaybackControlViews hides them in fullscreen.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, height);
        relativeLayout.setLayoutParams(lp);
        livingDetail.setVisibility(View.VISIBLE);
        if (fragment.isSelectComment()) {
            chatLinearLayout.setVisibility(View.VISIBLE);
        } else {
            signUpLinearLayout.setVisibility(View.VISIBLE);
        }
        fullscreen = false;
        fullCheckBox.setChecked(false);
        backImageView.setVisibility(View.VISIBLE);
        shareImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 改变屏幕
     */
    private void changeScreen() {
        // Toggles between inline and fullscreen, first requesting portrait when leaving and
        // landscape when entering; the request is skipped when the requested orientation already
        // matches.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            if (needOrientation() && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            exitFullScreen(attrs);
        } else {
            if (needOrientation() && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            fullScreen(attrs);
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only leaves fullscreen. Otherwise HomeActivity is started first when
        // HomeActivity.isAlive() returns false, and then this activity finishes.
        if (fullscreen) {
            changeScreen();
        } else {
            if (!HomeActivity.isAlive()) {
                startActivity(new Intent(this, HomeActivity.class));
            }
            finish();
        }
    }

    @Override
    public void goBack(View view) {
        // The on-screen back arrow follows the same path as the system back key.
        onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both boxes call back here on every state change, including setChecked calls made in
        // code, so each branch compares the requested state with the actual one and does nothing
        // when they already agree; that comparison keeps code-driven setChecked calls from
        // looping.
        switch (compoundButton.getId()) {
            case R.id.living_play:
                // Until the first PLAY_OK, toggling the box has no effect on the player. A check
                // after a user pause resumes in place and restarts the time ticker for recorded
                // videos; after any other stop, reStart loads the URL again.
                if (hasPlayed) {
                    if (isChecked != mVideoView.isPlaying()) {
                        if (isChecked) {
                            liveStatusTextView.setVisibility(View.GONE);
                            if (pausedByUser) {
                                mVideoView.start();
                                if (videoInfo.getIsVideo() == 1) {
                                    handler.sendEmptyMessage(UPDATE_TIME);
                                }
                            } else {
                                reStart();
                            }
                            pausedByUser = false;
                        } else {
                            // When canPause is false nothing is paused and pausedByUser stays
                            // false, so the next check goes through reStart.
                            if (mVideoView.canPause()) {
                                mVideoView.pause();
                                pausedByUser = true;
                            }
                        }
                    }
                }
                break;
            case R.id.living_full:
                // fullScreen and exitFullScreen update fullscreen before calling setChecked, so
                // the nested callback finds both equal and does not toggle a second time.
                if (isChecked != fullscreen) {
                    changeScreen();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless enrolled. A recorded video (isVideo 1) loads its playback URL and a live
     * loads its HTTP pull URL; a null urlData or an empty URL returns before the overlay is shown.
     * Once shown, the overlay stays until PLAY_OK or an error message hides it.
     */
    private void reStart() {
        if (isEnroll()) {
            if (videoInfo.getIsVideo() == 1) {
                if (videoInfo.getUrlData() == null) {
                    return;
                }
                if (ZZValidator.isEmpty(videoInfo.getUrlData().getPlayBackUrl())) {
                    return;
                }
                mVideoView.setVideoPath(videoInfo.getUrlData().getPlayBackUrl());
            } else {
                if (videoInfo.getUrlData() == null) {
                    return;
                }
                if (ZZValidator.isEmpty(videoInfo.getUrlData().getHttpPullUrl())) {
                    return;
                }
                mVideoView.setVideoPath(videoInfo.getUrlData().getHttpPullUrl());
            }
            showLoadingDialog();
            mVideoView.start();
        }
    }

    private boolean needOrientation() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the video area toggles the controls; showing them schedules an automatic
            // hide after SHOW_TIME.
            case R.id.play_relativeLayout:
                if (isShowController) {
                    hidePlaybackControlViews();
                } else {
                    showPlaybackControlViews(SHOW_TIME);
                }
                break;
            case R.id.play_share:
                // Nothing is shared until the info has loaded.
                if (videoInfo == null) {
                    break;
                }
                Share share = new Share();
                // The share link is built from liveId, with the loaded item's name and content as
                // title and text.
                share.setUrl("http://live.example/Home/Live/detail/liveId/" + liveId);
                share.setTitle(videoInfo.getName());
                share.setContent(videoInfo.getContent());
                share.setDrawable(R.mipmap.ic_launcher);
                ZZShare.openShare(this, share, null);
                break;
            case R.id.send_chat:
                // Empty text only shows a toast. Otherwise the text is sent, the field cleared and
                // the soft keyboard hidden from whichever view holds focus; the message is added
                // to the fragment only when chatResult reports success.
                String content = chatContent.getText().toString();
                if (ZZValidator.isEmpty(content)) {
                    ZZUtil.showToast(this, "请输入你要发表的内容");
                } else {
                    sendChatContent(content);
                    chatContent.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        View view = getCurrentFocus();
                        if (view != null && view.getWindowToken() != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
                break;
            case R.id.pay_reward:
                // The reward dialog is created once, sized with the first value from
                // ZZDevice.getScreen, and reused for later taps; a chosen amount comes back
                // through onRewardClick.
                if (rewardDialog == null) {
                    rewardDialog = new RewardDialog(this, R.style.Translucent_HALF);
                    rewardDialog.setWidth(ZZDevice.getScreen(this)[0]);
                    rewardDialog.setOnRewardClick(this);
                }
                rewardDialog.show();
                break;
            case R.id.play_sign_up_button:
                // Without a token the user goes to login first. A user cannot enroll in their own
                // live. Until the info has loaded, a logged-in tap does nothing.
                if (ZZValidator.isEmpty(ZZUserHelper.getToken(this))) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (videoInfo != null) {
                    if (videoInfo.getUserId() == ZZUserHelper.read(this).getUserId()) {
                        ZZUtil.showToast(this, "不能报名自己的直播");
                    } else {
                        // Ticket type 4 enrolls directly through EnrollVideoApi with type "3", and
                        // its result returns as VIDEO_ENROLL, which refetches the info. Type 1
                        // lets the user choose between sign-up with type 2 or type 3, and any
                        // other type opens sign-up with that type and the item's amount.
                        if (videoInfo.getTicketType() == 4) {
                            EnrollVideoApi enrollVideoApi = new EnrollVideoApi();
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("liveId", String.valueOf(liveId));
                            map.put("type", "3");
                            enrollVideoApi.request(ZZDeviceHelper.addMap(this, map), enrollResult);
                        } else if (videoInfo.getTicketType() == 1) {
                            ChooseEnrollDialog dialog = new ChooseEnrollDialog(this, R.style.Translucent_HALF);
                            dialog.setOnChoose(new ChooseEnrollDialog.OnChoose() {
                                @Override
                                public void ticket() {
                                    VideoSignUpActivity.startActivity(PlayerActivity.this, liveId, 2, videoInfo.getAmount());
                                }

                                @Override
                                public void command() {
                                    VideoSignUpActivity.startActivity(PlayerActivity.this, liveId, 3, videoInfo.getAmount());
                                }
                            });
                            dialog.show();
                        } else {
                            VideoSignUpActivity.startActivity(this, liveId, videoInfo.getTicketType(), videoInfo.getAmount());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void sendChatContent(String content) {
        // Success returns as VIDEO_CHAT with the parsed Chat; a failure goes through
        // infoResult.failed and is posted as its reason code.
        SendChatApi sendChatApi = new SendChatApi();
        Map<String, String> map = new HashMap<String, String>();
        map.put("content", content);
        map.put("liveId", String.valueOf(liveId));
        sendChatApi.request(ZZDeviceHelper.addMap(this, map), chatResult);
    }

    private void hidePlaybackControlViews() {
        // Cancels any pending auto-hide before hiding. Back and share are hidden only in
        // fullscreen; inline they stay visible.
        handler.removeMessages(HIDE_VIEW);
        if (fullscreen) {
            backImageView.setVisibility(View.GONE);
            shareImageView.setVisibility(View.GONE);
        }
        controller.setVisibility(View.GONE);
        isShowController = false;
    }

    private void showPlaybackControlViews() {
        // Needs loaded info. A live whose status text is showing keeps its controls hidden; for
        // recorded videos the time labels and seek bar are shown along with the controls.
        if (videoInfo == null) {
            return;
        }
        if (videoInfo.getIsVideo() == 0) {
            if (liveStatusTextView.getVisibility() == View.VISIBLE) {
                return;
            }
        }
        // Removing the pending HIDE_VIEW means each show restarts the auto-hide timer instead of
        // queueing a second hide.
        handler.removeMessages(HIDE_VIEW);
        backImageView.setVisibility(View.VISIBLE);
        shareImageView.setVisibility(View.VISIBLE);
        controller.setVisibility(View.VISIBLE);
        isShowController = true;
        if (videoInfo.getIsVideo() == 1) {
            currentTimeTextView.setVisibility(View.VISIBLE);
            totalTimeTextView.setVisibility(View.VISIBLE);
            videoStatusSeekBar.setVisibility(View.VISIBLE);
        }
    }

    private void showPlaybackControlViews(int dur) {
        // Shows the controls and posts a HIDE_VIEW after dur milliseconds.
        showPlaybackControlViews();
        handler.sendEmptyMessageDelayed(HIDE_VIEW, dur);
        isShowController = true;
    }

    @SuppressLint("SimpleDateFormat")
    private String formatPlayTime(long time) {
        int totalSeconds = 0;
        int minute = 0;
        int second = 0;
        if (time > 0) {
            totalSeconds = (int) (time / 1000);
        }
        if (totalSeconds > 0) {
            minute = totalSeconds / 60;
            second = totalSeconds % 60;
        }
        String minuteText;
        if (minute < 10) {
            minuteText = "0" + minute;
        } else {
            minuteText = String.valueOf(minute);
        }
        String secondText;
        if (second < 10) {
            secondText = "0" + second;
        } else {
            secondText = String.valueOf(second);
        }
        return minuteText + ":" + secondText;
    }

    private void updateTime() {
        // Only recorded videos have a timeline, so lives return at once; position and duration are
        // read fresh from the player on each call.
        if (videoInfo == null) {
            return;
        }
        if (videoInfo.getIsVideo() == 0) {
            return;
        }
        currentTimeTextView.setText(formatPlayTime(mVideoView.getCurrentPosition()));
        totalTimeTextView.setText(formatPlayTime(mVideoView.getDuration()));
        videoStatusSeekBar.setProgress((int) mVideoView.getCurrentPosition());
    }

    @Override
    public void selector(boolean selectChat) {
        // Called by the fragment when its tab changes: the chat tab shows the chat input bar and
        // any other tab the sign-up bar, never both.
        chatLinearLayout.setVisibility(selectChat ? View.VISIBLE : View.GONE);
        signUpLinearLayout.setVisibility(!selectChat ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void parserMessage(Message msg) {
        // Handles each message posted to handler. The base dialog is closed first for every code,
        // and most branches also hide the loading overlay; codes with no case here, including API
        // failure reasons, go on to parserOtherMessage.
        Log("msg what = " + msg.what);
        super.dismissAllDialog();
        switch (msg.what) {
            case VIDEO_INFO:
                dismissAllDialog();
                VideoInfo info = (VideoInfo) msg.obj;
                // A null info leaves the current screen unchanged.
                if (info != null) {
                    setUpView(info);
                }
                break;
            case VIDEO_ENROLL:
                dismissAllDialog();
                ZZUtil.showToast(this, (String) msg.obj);
                getVideoInfo();
                break;
            case VIDEO_CHAT:
                dismissAllDialog();
                Chat chat = (Chat) msg.obj;
                fragment.addChat(chat);
                break;
            // This error and the next two pause, hide the video, show the status text and start a
            // live-status poll; for a recorded video searchLiving does nothing, so the status text
            // stays up.
            case AVERROR_INVALIDDATA:
                dismissAllDialog();
                pausePlay();
                mVideoView.setVisibility(View.INVISIBLE);
                setLiveStatusText();
                if (fullscreen) {
                    changeScreen();
                }
                searchLiving();
                break;
            case -2002:
                dismissAllDialog();
                pausePlay();
                mVideoView.setVisibility(View.INVISIBLE);
                setLiveStatusText();
                searchLiving();
                break;
            case -110:
                dismissAllDialog();
                pausePlay();
                ZZUtil.showToast(this, "连接超时");
                mVideoView.setVisibility(View.INVISIBLE);
                setLiveStatusText();
                searchLiving();
                break;
            // These codes only pause, some with a toast or status text; no reload or poll is
            // started, so playback comes back only through the play box or a later network or
            // status message.
            case -5:
                pausePlay();
                break;
            case -100:
                dismissAllDialog();
                pausePlay();
                liveStatusTextView.setText("网络已断开，请检查网络");
                break;
            case -11:
                pausePlay();
                ZZUtil.showToast(this, "与服务器连接断开");
                break;
            case -2001:
                pausePlay();
                ZZUtil.showToast(this, "播放器准备超时");
                break;
            case -825242872:
                pausePlay();
                ZZUtil.showToast(this, "未授权，播放一个禁播的流");
                break;
            case LIVE_STATUS:
                // Status 1 for an enrolled item starts playback through showNoWifiDialog when
                // nothing is playing; any other status, including the 0 posted for a failed
                // request, pauses and schedules another poll after SEARCH_DELAY. A JSON error in
                // statusResult posts nothing, which ends the polling loop.
                dismissAllDialog();
                if (msg.arg1 == 1 && isEnroll()) {
                    if (!mVideoView.isPlaying()) {
                        showNoWifiDialog();
                    }
                } else {
                    pausePlay();
                    handler.sendEmptyMessageDelayed(RE_SEARCH_STATUS, SEARCH_DELAY);
                }
                break;
            case PLAY_OK:
                dismissAllDialog();
                // hasPlayed enables the play box. The seek bar range is in milliseconds, matching
                // the positions that updateTime writes.
                hasPlayed = true;
                if (videoInfo.getIsVideo() == 1) {
                    handler.sendEmptyMessage(UPDATE_TIME);
                }
                liveStatusTextView.setVisibility(View.GONE);
                // Shows the video view again, since the error and completion branches hide it,
                // then checks the play box, which onCheckedChanged ignores because the player is
                // already playing, and shows the controls with auto-hide.
                mVideoView.setVisibility(View.VISIBLE);
                mVideoView.setAlpha(1.0f);
                playCheckBox.setChecked(true);
                showPlaybackControlViews(SHOW_TIME);
                videoStatusSeekBar.setMax((int) mVideoView.getDuration());
                videoStatusSeekBar.setSecondaryProgress(0);
                break;
            case NET_BREAK:
                dismissAllDialog();
                liveStatusTextView.setText("网络已断开，请检查网络");
                break;
            case NET_CHANGE:
                // On a non-wifi network: playing without an earlier acceptance pauses and asks;
                // when not playing, an earlier acceptance without a user pause reloads at once,
                // and otherwise showNoWifiDialog decides, reloading once accepted or on wifi.
                if (videoInfo != null) {
                    if (mVideoView.isPlaying()) {
                        if (!hasRemind) {
                            pausePlay();
                            showNoWifiDialog();
                        }
                    } else {
                        if (hasRemind && !pausedByUser) {
                            reStart();
                        } else {
                            showNoWifiDialog();
                        }
                    }
                }
                break;
            case NET_WIFI:
                // On wifi only an enrolled item that is not playing reacts, and only a live is
                // polled because searchLiving skips recorded videos.
                if (!mVideoView.isPlaying()) {
                    if (isEnroll()) {
                        searchLiving();
                    }
                }
                break;
            case RE_SEARCH_STATUS:
                searchLiving();
                break;
            case LIVE_COMPLETE:
                // A recorded video stops the ticker, resets its timeline to zero and shows the end
                // text without reloading; a live is handled like a dropped broadcast: it pauses,
                // shows the status text and resumes polling.
                dismissAllDialog();
                if (videoInfo.getIsVideo() == 1) {
                    handler.removeMessages(UPDATE_TIME);
                    playCheckBox.setChecked(false);
                    currentTimeTextView.setText("00:00");
                    videoStatusSeekBar.setProgress(0);
                    liveStatusTextView.setVisibility(View.VISIBLE);
                    liveStatusTextView.setText("视频播放结束");
                } else {
                    pausePlay();
                    setLiveStatusText();
                    searchLiving();
                }
                // In both cases the video view is hidden and fullscreen is left.
                mVideoView.setVisibility(View.INVISIBLE);
                if (fullscreen) {
                    changeScreen();
                }
                break;
            case HIDE_VIEW:
                hidePlaybackControlViews();
                break;
            case UPDATE_TIME:
                // Removing first keeps a single pending tick even when several places post
                // UPDATE_TIME; the loop stops when the player is no longer playing.
                handler.removeMessages(UPDATE_TIME);
                updateTime();
                if (mVideoView.isPlaying()) {
                    handler.sendEmptyMessageDelayed(UPDATE_TIME, 500);
                }
                break;
            default:
                dismissAllDialog();
                parserOtherMessage(this, msg);
                break;
        }
    }

    public void parserOtherMessage(Context context, Message msg) {
        // Handles codes the main switch leaves: -99 and 201 toast the message text, 202 and 401
        // open login, and any other code is handled like a playback failure, which pauses, hides
        // the video, shows the status text and polls again. Any exception thrown by the dialog's
        // show call is swallowed.
        switch (msg.what) {
            case -100:
                CustomAlertDialog dialog = new CustomAlertDialog(context);
                dialog.setMessage("网络已断开，请检查网络");
                dialog.setTitle("系统提示");
                dialog.setPositive("确定", null);
                if (!dialog.isShowing()) {
                    try {
                        dialog.show();
                    } catch (Exception e) {

                    }

                }
                break;
            case -99:
            case 201:
                ZZUtil.showToast(context, (String) msg.obj);
                break;
            case 202:
            case 401:
                context.startActivity(new Intent(context, LoginActivity.class));
                break;
            default:
                pausePlay();
                mVideoView.setVisibility(View.INVISIBLE);
                setLiveStatusText();
                searchLiving();
                break;
        }
    }

    private void showNoWifiDialog() {
        // Decides whether an enrolled item may start: on wifi, or once the user has accepted
        // mobile data, reStart runs at once. On another available network a prompt appears whose
        // continue button records the acceptance and starts, and whose cancel button closes the
        // activity; without a network only the status text changes.
        if (isEnroll()) {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                    if (!hasRemind) {
                        if (noWifiDialog != null) {
                            noWifiDialog.dismiss();
                        }
                        noWifiDialog = new CustomAlertDialog(this);
                        noWifiDialog.setTitle("提示：").setMessage("当前为非wifi网络，继续观看会消耗手机流量").setPositive("继续", new CustomAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hasRemind = true;
                                reStart();
                            }
                        }).setNegative("取消", new CustomAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                        noWifiDialog.show();
                    } else {
                        reStart();
                    }
                } else {
                    reStart();
                }
            } else {
                liveStatusTextView.setText("网络已断开，请检查网络");
            }
        }
    }

    private void searchLiving() {
        // Polls only for an enrolled live; the result returns as LIVE_STATUS through statusResult.
        // The status text is set straight away, so a waiting message shows while the request runs.
        if (isEnroll()) {
            if (videoInfo.getIsVideo() != 1) {
                LiveStatusApi statusApi = new LiveStatusApi();
                Map<String, String> map = new HashMap<String, String>();
                map.put("liveId", String.valueOf(liveId));
                statusApi.request(ZZDeviceHelper.addMap(this, map), statusResult);
                setLiveStatusText();
            }
        }
    }

    private boolean isEnroll() {
        // False while the info is not loaded; otherwise true only when getIsEnroll returns 1.
        if (videoInfo == null) {
            return false;
        } else {
            return videoInfo.getIsEnroll() == 1;
        }
    }

    private void pausePlay() {
        // Pausing before unchecking matters: when onCheckedChanged runs, the player is already
        // paused, so the listener does nothing and pausedByUser stays false, which makes the next
        // check reload through reStart.
        if (mVideoView.canPause()) {
            mVideoView.pause();
        }
        playCheckBox.setChecked(false);
    }

    private void setLiveStatusText() {
        // Chooses the status message: an enrolled recorded video gets an unavailable text; an
        // enrolled live gets the reconnect text when ZZDate.isBeforeNow reports true for the start
        // time and hasPlayed is set, the waiting text when it reports true without hasPlayed, and
        // the not-started text otherwise. Items not enrolled get a pay text for recorded videos or
        // an enroll text for lives. With info loaded the controls are hidden, and fullscreen is
        // left in every case.
        String text;
        if (videoInfo != null) {
            if (isEnroll()) {
                liveStatusTextView.setVisibility(View.VISIBLE);
                if (videoInfo.getIsVideo() == 1) {
                    text = "视频暂不能播放，请看看其它的精彩内容吧";
                    liveStatusTextView.setText(text);
                } else {
                    if (ZZDate.isBeforeNow(videoInfo.getStartTime())) {
                        if (hasPlayed) {
                            text = "主播断线啦，正在恢复连接，请稍等";
                        } else {
                            text = "主播还在赶来的路上，请稍等";
                        }
                        liveStatusTextView.setText(text);
                    } else {
                        text = "主播还未开启直播，您可以去看看别的直播";
                        liveStatusTextView.setText(text);
                    }
                }
            } else {
                if (videoInfo.getIsVideo() == 1) {
                    text = "需要付费才能观看";
                } else {
                    text = "需要报名才能观看";
                }
                liveStatusTextView.setText(text);
            }
            controller.setVisibility(View.GONE);
        }
        if (fullscreen) {
            changeScreen();
        }
    }

    private void setUpView(VideoInfo info) {
        // Stores the info first because the isEnroll and setLiveStatusText calls below read the
        // field; the fragment and the buffering overlay are set up again on each info load.
        videoInfo = info;
        fragment.setVideoInfo(info);
        mVideoView.setBufferingIndicator(loadingView);
        TextView price = (TextView) findViewById(R.id.play_video_price);
        String priceText;
        // Ticket type 3 shows the free-ticket passphrase text, type 4 shows free, and any other
        // type shows the amount large with the currency small: an amount of 9.9 gives
        // "<big>9.9</big><small>元</small>" before Html.fromHtml renders it.
        if (videoInfo.getTicketType() == 3) {
            priceText = "<big>需要填写免票口令</big>";
        } else if (videoInfo.getTicketType() == 4) {
            priceText = "<big>免费</big>";
        } else {
            priceText = "<big>" + info.getAmount() + "</big><small>元</small>";
        }
        price.setText(Html.fromHtml(priceText));
        TextView time = (TextView) findViewById(R.id.play_video_time);
        // Shows the start date and time, a dash, then the end hour and minute, as formatted by
        // ZZDate.
        String timeText = ZZDate.getDateYearToMinute(info.getStartTime()) + "-" + ZZDate.getHourAndMin(info.getEndTime());
        time.setText(timeText);
        // For both kinds an enrolled item shows the video view and controls, hides the status text
        // and disables the button, while an item not enrolled keeps the button clickable and shows
        // why it cannot play. Recorded videos label the button paid or pay, lives enrolled or
        // enroll.
        if (info.getIsVideo() == 1) {
            logoImageView.setVisibility(View.GONE);
            webImage.display(info.getLogo(), logoImageView);
            if (info.getIsEnroll() == 1) {
                mVideoView.setVisibility(View.VISIBLE);
                enrollButton.setText("已付费");
                enrollButton.setClickable(false);
                logoImageView.setVisibility(View.GONE);
                liveStatusTextView.setVisibility(View.GONE);
                controller.setVisibility(View.VISIBLE);
            } else {
                enrollButton.setClickable(true);
                setLiveStatusText();
                enrollButton.setText("付费");
            }
        } else {
            logoImageView.setVisibility(View.GONE);
            if (info.getIsEnroll() == 1) {
                //设置推送
                mVideoView.setVisibility(View.VISIBLE);
                // An enrolled live tags this device with "Live" plus liveId for push; onDestroy
                // clears the tags.
                Set<String> set = new HashSet<String>();
                set.add("Live" + liveId);
                ZZPush.setTag(this, set, null);
                enrollButton.setText("已报名");
                enrollButton.setClickable(false);
                logoImageView.setVisibility(View.GONE);
                liveStatusTextView.setVisibility(View.GONE);
                controller.setVisibility(View.VISIBLE);
            } else {
                setLiveStatusText();
                enrollButton.setText("报名");
                enrollButton.setClickable(true);
            }
        }

        // For an enrolled item, playback starts here through the network check that ends in
        // reStart.
        if (isEnroll()) {
            showNoWifiDialog();
        }
    }

    @Override
    public void onCompletion(PLMediaPlayer mediaPlayer) {
        // Completion is handled on the handler as LIVE_COMPLETE.
        if (handler != null) {
            handler.sendEmptyMessage(LIVE_COMPLETE);
        }
    }

    @Override
    public boolean onError(PLMediaPlayer mediaPlayer, int what) {
        // Posts the player's error code unchanged as msg.what, so parserMessage's numeric cases
        // and its default branch decide the reaction.
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
        return true;
    }

    @Override
    public boolean onInfo(PLMediaPlayer mediaPlayer, int what, int extra) {
        Log("what = " + what + " extra = " + extra);
        // Info codes 3 and 10002 both post PLAY_OK; any other code is only logged.
        switch (what) {
            case 3:
                if (handler != null) {
                    handler.sendEmptyMessage(PLAY_OK);
                }
                break;
            case 10002:
                if (handler != null) {
                    handler.sendEmptyMessage(PLAY_OK);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onRewardClick(String money) {
        // Opens the reward payment with the chosen amount string, the item's live id and the
        // item's user id; nothing happens before the info has loaded.
        if (videoInfo != null) {
            RewardPayActivity.startActivity(this, money, videoInfo.getLiveId(), videoInfo.getUserId());
        }
    }

    /**
     * Success posts the parsed chatInfo as VIDEO_CHAT; a failure reuses infoResult's failure path,
     * so the reason code reaches parserMessage. A JSON error is only printed and posts nothing.
     */
    ZZApiResult chatResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            infoResult.failed(reason, message);
        }

        @Override
        public void succeed(String message, String data) {
            try {
                JSONObject object = new JSONObject(data);
                String chatInfo = object.getString("chatInfo");
                Gson gson = new Gson();
                Chat chat = gson.fromJson(chatInfo, Chat.class);
                Message msg = new Message();
                msg.what = VIDEO_CHAT;
                msg.obj = chat;
                handler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Success posts liveInfo parsed into a VideoInfo as VIDEO_INFO; a failure posts the reason as
     * msg.what with the message text as obj, which parserOtherMessage uses for its toasts. succeed
     * declares JSONException, so a malformed body is thrown to whoever calls succeed.
     */
    ZZApiResult infoResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            handler.sendMessage(msg);
        }

        @Override
        public void succeed(String message, String data) throws JSONException {
            JSONObject object = new JSONObject(data);
            String liveInfo = object.getString("liveInfo");
            Gson gson = new Gson();
            VideoInfo info = gson.fromJson(liveInfo, VideoInfo.class);
            Message msg = new Message();
            msg.what = VIDEO_INFO;
            msg.obj = info;
            handler.sendMessage(msg);
        }
    };

    /**
     * Success posts the server message as VIDEO_ENROLL, which shows it and fetches the info again;
     * a failure reuses infoResult's failure path.
     */
    ZZApiResult enrollResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            infoResult.failed(reason, message);
        }

        @Override
        public void succeed(String message, String data) {
            Message msg = new Message();
            msg.what = VIDEO_ENROLL;
            msg.obj = message;
            handler.sendMessage(msg);
        }
    };

    /**
     * A failed request posts LIVE_STATUS with arg1 0, and a success posts it with the response's
     * status field as arg1.
     */
    ZZApiResult statusResult = new ZZApiResult() {

        @Override
        public void failed(int reason, String message) {
            Message msg = new Message();
            msg.what = LIVE_STATUS;
            msg.arg1 = 0;
            handler.sendMessage(msg);
        }

        @Override
        public void succeed(String message, String data) {
            try {
                JSONObject object = new JSONObject(data);
                int status = object.getInt("status");
                Message msg = new Message();
                msg.what = LIVE_STATUS;
                msg.arg1 = status;
                handler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // canChange is set only between touch start and touch stop, so the progress that
        // updateTime writes does not move the seek target.
        if (canChange) {
            position = progress;
            // A drag to the very end is moved back one second: with a duration of 60000 ms, a
            // progress of 60000 gives a target of 59000.
            if (position == mVideoView.getDuration()) {
                position = position - 1000;
            }
            Log("position = " + position);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A touch released without moving seeks to where the bar already is.
        position = seekBar.getProgress();
        canChange = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the bar seeks; if the player was not playing, it is started before the play
        // box is checked, so the listener finds it already playing and does nothing, and the time
        // ticker restarts.
        mVideoView.seekTo(position);
        if (!mVideoView.isPlaying()) {
            mVideoView.start();
            playCheckBox.setChecked(true);
            handler.sendEmptyMessage(UPDATE_TIME);
        }
        canChange = false;
    }
}
