/*
 * Drives a landscape live-broadcast screen: it sets up camera and microphone streaming from a
 * stream JSON passed in the intent, polls the chat list every five seconds and counts down to an
 * end time that the user can extend. Streaming-state callbacks, the connectivity receiver, API
 * results and delayed timers all post codes to mHandler, which applies them to views, dialogs and
 * the manager on the main thread. currentStatus, hasStart, hasRemind and isEnd are shared across
 * these paths and decide whether a network change prompts, restarts or is ignored. onStop clears
 * every queued message, and onRestart rebuilds the timers and chat poll from endTime and hasStart.
 */
package com.elbedor.app.zz.activity.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.BaseActivity;
import cn.elbedor.ui.dialog.CustomAlertDialog;
import cn.elbedor.zzkit.ZZDate;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.live.adapter.ChatAdapter;
import com.elbedor.app.zz.activity.live.util.LastTimeUtil;
import com.elbedor.app.zz.bean.Chat;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.AddLivingTimeApi;
import com.elbedor.app.zz.mo.ChatListApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for streaming-state changes, for the four control checkboxes and for
 * clicks, including the two duration buttons inside the add-time popup, which
 * showOrHideAddTimeView wires to this instance.
 */
public class LivingActivity extends BaseActivity implements StreamingStateChangedListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    @Bind(R.id.living_barrage_checkBox)
    CheckBox livingBarrageCheckBox;
    @Bind(R.id.living_audio_checkBox)
    CheckBox livingAudioCheckBox;
    @Bind(R.id.living_camera_checkBox)
    CheckBox livingCameraCheckBox;
    @Bind(R.id.living_light_checkBox)
    CheckBox livingLightCheckBox;
    @Bind(R.id.ui_controller)
    LinearLayout uiController;
    @Bind(R.id.living_barrage_status)
    TextView livingBarrageStatus;
    @Bind(R.id.living_barrage_listView)
    ListView livingBarrageListView;
    /**
     * Created in setupView; LIVING_CHAT appends each fetched batch to it, so it holds every
     * message received since the screen opened.
     */
    ChatAdapter chatAdapter;
    @Bind(R.id.living_barrage_status_textView)
    TextView livingBarrageStatusTextView;
    @Bind(R.id.living_barrage_status_arrow)
    ImageView livingBarrageStatusArrow;
    @Bind(R.id.living_barrage_linearLayout)
    LinearLayout livingBarrageLinearLayout;
    @Bind(R.id.living_net_speed_textView)
    TextView livingNetSpeedTextView;
    @Bind(R.id.living_status_imageView)
    CircleImageView livingStatusImageView;
    @Bind(R.id.living_people_count_textView)
    TextView livingPeopleCountTextView;
    @Bind(R.id.chat_divider)
    View dividerView;
    @Bind(R.id.tv_live_last_time)
    TextView lastTimeTextView;
    @Bind(R.id.tv_living_add_time_switch)
    TextView addTimeSwitchTextView;
    ChatListApi chatListApi;
    //流信息
    private JSONObject mJSONObject;
    /**
     * Null until initStream parses the stream JSON and again after onDestroy, which is why most
     * callers check it before use.
     */
    private MediaStreamingManager mMediaStreamingManager;
    private StreamingProfile mProfile;
    CustomAlertDialog dialog;
    /**
     * Message codes for mHandler. They must stay distinct, because handleMessage switches on them
     * and any code it does not match, including failure reasons and 201 from addTimeResult, goes
     * to AgencyHelper instead.
     */
    final int NET_CHANGE = 111;
    final int NET_WIFI = 112;
    final int NET_BROKEN = 123;
    final int STREAMING = 113;
    final int STREAM_RESULT = 114;
    final int SHOW_SPEED = 115;
    final int UPDATE_CHAT = 116;
    final int LIVING_CHAT = 117;
    final int CAMERA_FAIL = 118;
    final int AUDIO_FAIL = 119;
    /**
     * Not a message code but a delay in milliseconds: the gap before the next UPDATE_CHAT after a
     * poll finishes or fails.
     */
    final int UPDATE_CHAT_TIME = 5000;//5秒更新
    final int LESS_THAN = 120;//少于5分钟
    final int END_TIME = 121;//已结束
    final int SHUT_DOWN = 122;//直播中断
    final int OTHER_ERROR = 124;//其它错误
    final int NET_BAD = 125;//网络情况不佳
    final int LIVE_READY = 126;//准备直播
    final int UPDATE_LAST_TIME = 127;//更新剩余时间
    final int ADD_LAST_TIME = 128;//更新剩余时间
    /**
     * Created in setupView with a ScaleGestureListener; onTouchEvent feeds it every touch event.
     */
    ScaleGestureDetector mScaleGestureDetector = null;
    /**
     * Sent as lastChatId on each poll; it starts at 0 and only advances when a response carries a
     * nonzero id.
     */
    int lastChatId = 0;//最后一条聊天记录的ID
    /**
     * Set by END_TIME; from then on handleMessage drops every message.
     */
    boolean isEnd = false;//是否已结束
    PlayStatus currentStatus = PlayStatus.NONE;
    /**
     * False until the first STREAMING message and reset by NET_CHANGE and SHUT_DOWN, so the start
     * toast and the first chat poll happen again after a reconnect.
     */
    boolean hasStart;//是否开始推流
    /**
     * Becomes true once the user accepts streaming over mobile data; after that, network changes
     * and onResume restart without asking again.
     */
    boolean hasRemind;//是否重连提示
    /**
     * Captured once in onCreate and sent as date with every chat request.
     */
    String firstTime;//填写当前时间
    /**
     * Last state name stored by OTHER_ERROR or NET_BAD; SHUT_DOWN uses it to pick and fill its
     * message.
     */
    String currentError;
    /**
     * End time string the countdown and timers are based on; setRemind stores it, and onRestart
     * reads it to rebuild the timers.
     */
    String endTime;
    /**
     * Read from the intent, 0 when absent, and sent with every chat request.
     */
    int liveId;
    NetChangeBroadcastReceiver mNetReceiver;
    //缩放手势的时间与当前缩放值
    long lastTime;
    /**
     * Accumulated zoom level kept as a float so steps smaller than one add up;
     * ScaleGestureListener clamps it between 0 and the maximum zoom.
     */
    float current = 0;
    /**
     * Chat poll callback. Both failure and a malformed response schedule the next poll after
     * UPDATE_CHAT_TIME, so polling continues; on success the next poll is scheduled by LIVING_CHAT
     * instead.
     */
    ZZApiResult chatResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            mHandler.sendEmptyMessageDelayed(UPDATE_CHAT, UPDATE_CHAT_TIME);
        }

        @Override
        public void succeed(String message, String data) {
            try {
                JSONObject object = new JSONObject(data);
                String chats = object.getString("chatList");
                int lastId = object.getInt("lastChatId");
                // A lastChatId of 0 in the response leaves the previous cursor in place instead of
                // resetting it to 0.
                if (lastId != 0) {
                    lastChatId = lastId;
                }
                // The anonymous TypeToken subclass keeps the generic List<Chat> type so Gson
                // builds Chat objects rather than untyped maps.
                Type type = new TypeToken<List<Chat>>() {
                }.getType();
                Gson gson = new Gson();
                List<Chat> chatList = gson.fromJson(chats, type);
                // The list is handed to mHandler instead of touching the adapter here, so the
                // adapter and list view are only changed on the Handler's thread.
                Message msg = new Message();
                msg.obj = chatList;
                msg.what = LIVING_CHAT;
                if (mHandler != null)
                    mHandler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessageDelayed(UPDATE_CHAT, UPDATE_CHAT_TIME);
            }
        }
    };
    /**
     * Built with no Looper argument, so it runs on the thread that creates the activity, the main
     * thread; streaming callbacks, API results, the network receiver and delayed timers all reach
     * the views through it.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped once the window manager is gone or the live has ended, so late
            // timers and callbacks cannot show dialogs after the end.
            if (getWindowManager() == null | isEnd)
                return;
            // Every message except the once-a-second countdown and STREAMING first calls
            // dismissAllDialog; exempting the countdown keeps that call from running every second.
            if (msg.what != UPDATE_LAST_TIME && msg.what != STREAMING) {
                dismissAllDialog();
            }
            switch (msg.what) {
                case NET_CHANGE://运营商变化
                    // First switch to mobile data: pause the stream, mark it PAUSE and ask the
                    // user. Continue sets hasRemind, shows the loading dialog and resumes the
                    // manager; Cancel finishes the activity.
                    if (!hasRemind) {
                        mMediaStreamingManager.pause();
                        currentStatus = PlayStatus.PAUSE;
                        hasStart = false;
                        // Only one mobile-data prompt is kept in the shared dialog field; an older
                        // one is closed first.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        dialog = new CustomAlertDialog(LivingActivity.this);
                        dialog.setTitle("提示：").setMessage("当前网络已切换到移动网络，是否继续直播？").setPositive("继续", new CustomAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hasRemind = true;
                                showLoadingDialog();
                                mMediaStreamingManager.resume();
                            }
                        }).setNegative("取消", new CustomAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        // Any exception from show is swallowed, here and in the similar blocks
                        // below, so handleMessage keeps running.
                        try {
                            dialog.show();
                        } catch (Exception e) {

                        }
                    } else if (currentStatus != PlayStatus.LIVING) {
                        // Once mobile data has been accepted, a later switch only restarts the
                        // stream, and only when it is not already LIVING.
                        reStart();
                    }
                    break;
                case NET_WIFI://wifi
                    // Wi-Fi never prompts; it restarts the stream unless it is already LIVING.
                    if (currentStatus != PlayStatus.LIVING) {
                        reStart();
                    }
                    break;
                case OTHER_ERROR:
                case NET_BAD:
                    // Only stored; the state name is shown later if a SHUT_DOWN follows.
                    currentError = (String) msg.obj;
                    break;
                case STREAMING:
                    currentStatus = PlayStatus.LIVING;
                    // hasStart makes the toast and the first UPDATE_CHAT happen once per
                    // connection, while later STREAMING messages only keep the status at LIVING.
                    if (!hasStart) {
                        ZZUtil.showToast(LivingActivity.this, "开始直播");
                        mHandler.sendEmptyMessage(UPDATE_CHAT);
                        beginStream();
                    }

                    hasStart = true;
                    break;
                case STREAM_RESULT:
                    break;
                case SHOW_SPEED:
                    // The text arrives preformatted from the stream status callback, for example
                    // 100.00K/s.
                    livingNetSpeedTextView.setText((String) msg.obj);
                    break;
                case UPDATE_CHAT:
                    getChatList();
                    break;
                case LIVING_CHAT:
                    // Scrolls to the newest entry, then replaces any pending UPDATE_CHAT with one
                    // new poll after UPDATE_CHAT_TIME, so only one poll chain runs even if
                    // onRestart or STREAMING also queued one.
                    List<Chat> chatList = (List<Chat>) msg.obj;
                    if (chatList != null && chatList.size() > 0) {
                        chatAdapter.addList(chatList);
                    }
                    livingBarrageListView.setSelection(chatAdapter.getCount() - 1);
                    mHandler.removeMessages(UPDATE_CHAT);
                    mHandler.sendEmptyMessageDelayed(UPDATE_CHAT, UPDATE_CHAT_TIME);
                    break;
                case CAMERA_FAIL:
                    ZZUtil.showToast(LivingActivity.this, "摄像头打开失败");
                    break;
                case AUDIO_FAIL:
                    ZZUtil.showToast(LivingActivity.this, "麦克风打开失败");
                    break;
                case LESS_THAN:
                    // Reveals the add-time button with its endless pulse; setRemind hides it and
                    // clears the animation again when the end time changes.
                    addTimeSwitchTextView.setVisibility(View.VISIBLE);
                    addTimeSwitchTextView.startAnimation(animation);
                    CustomAlertDialog lessDialog = new CustomAlertDialog(LivingActivity.this);
                    lessDialog.setTitle("提示").setMessage("您的直播时间不足5分钟了").setPositive("确定", null);
                    lessDialog.show();
                    break;
                case END_TIME:
                    // When the manager exists, isEnd is set before stopping, so every later
                    // message is ignored; the dialog's dismiss listener finishes the activity
                    // however it is closed.
                    if (mMediaStreamingManager != null) {
                        isEnd = true;
                        mMediaStreamingManager.stopStreaming();
                    }
                    CustomAlertDialog endDialog = new CustomAlertDialog(LivingActivity.this);
                    endDialog.setTitle("提示").setMessage("您本次的直播已经结束").setPositive("确定", null);
                    endDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    try {
                        endDialog.show();
                    } catch (Exception e) {
                    }
                    break;
                case SHUT_DOWN:
                    // The stream has dropped: hasStart and PAUSE are reset so a reconnect goes
                    // through the first-start path again. Exit finishes, and Reconnect calls
                    // reStart.
                    hasStart = false;
                    currentStatus = PlayStatus.PAUSE;
                    CustomAlertDialog shutDialog = new CustomAlertDialog(LivingActivity.this);
                    shutDialog.setTitle("提示").setNegative("退出", new CustomAlertDialog.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).setPositive("重新连接", new CustomAlertDialog.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            reStart();
                        }
                    });
                    String message = null;

                    // Picks the text from the last error stored by OTHER_ERROR or NET_BAD: the
                    // buffer-backlog name gets a network advice message, and any other value is
                    // shown inside the generic error text.
                    if ("SENDING_BUFFER_HAS_MANY_ITEMS".equals(currentError)) {
                        message = "当前网络情况不佳，直播已中断，请尝试重新连接或更换网络环境(SENDING_BUFFER_HAS_MANY_ITEMS)";
                        shutDialog.setMessage(message);
                    } else {
                        message = "直播发生错误(" + currentError + ")，请尝试重新连接";
                        shutDialog.setMessage(message);
                    }
                    try {
                        shutDialog.show();
                    } catch (Exception e) {

                    }
                    break;
                case NET_BROKEN://网络断开
                    // Only informs the user; nothing is paused here, and a later NET_WIFI or
                    // NET_CHANGE handles the restart.
                    CustomAlertDialog breakDialog = new CustomAlertDialog(LivingActivity.this);
                    breakDialog.setMessage("网络已断开，请检查网络");
                    breakDialog.setTitle("系统提示");
                    breakDialog.setPositive("确定", null);
                    try {
                        breakDialog.show();
                    } catch (Exception e) {

                    }

                    break;
                case LIVE_READY:
                    // startStreaming runs on a new thread rather than on the Handler's thread;
                    // LIVE_READY arrives 50 ms after READY or reStart.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mMediaStreamingManager.startStreaming();
                        }
                    }).start();
                    break;
                case UPDATE_LAST_TIME:
                    // Rewrites the remaining time from the current clock and endTime, then
                    // re-posts itself every second; setRemind removes any pending copy before
                    // starting a new chain.
                    lastTimeTextView.setText(LastTimeUtil.getLivingLastTime(System.currentTimeMillis(), endTime));
                    mHandler.sendEmptyMessageDelayed(UPDATE_LAST_TIME, 1000);
                    break;
                case ADD_LAST_TIME:
                    // This local endTime shadows the field; setRemind copies it into the field and
                    // rebuilds every timer from it.
                    String endTime = (String) msg.obj;
                    setRemind(endTime);
                    break;
                default:
                    // Codes not handled above, such as 201 from addTimeResult or API failure
                    // reasons, are passed to AgencyHelper.
                    AgencyHelper.parserOtherMessage(LivingActivity.this, msg);
                    break;
            }
        }
    };
    //增加直播时长
    ScaleAnimation animation;
    /**
     * Inflated on first use by showOrHideAddTimeView and reused afterwards, as is popupWindow.
     */
    View addTimeView;
    PopupWindow popupWindow;
    /**
     * Result of the add-time request. On failure the reason becomes the message code and the text
     * its object; on success a 201 message carries the server text, then ADD_LAST_TIME carries the
     * new endTime for setRemind.
     */
    ZZApiResult addTimeResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            mHandler.sendMessage(msg);
        }

        @Override
        public void succeed(String message, String data) throws JSONException {
            Message toastMsg = new Message();
            toastMsg.obj = message;
            toastMsg.what = 201;
            mHandler.sendMessage(toastMsg);
            JSONObject json = new JSONObject(data);
            String endTime = json.getString("endTime");
            Message msg = new Message();
            msg.what = ADD_LAST_TIME;
            msg.obj = endTime;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Order matters: the layout must be set before ButterKnife.bind, binding must happen before
     * setupView uses the fields, and setupView must run before initStream because setRemind there
     * touches addTimeSwitchTextView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setLeftToRightToClose(false);
        setContentView(R.layout.activity_living);
        ButterKnife.bind(this);
        // Recorded before any poll, so every chat request sends the same date.
        firstTime = ZZDate.getDate();
        setupView();
        initStream();
    }

    /**
     * Creates the chat API and adapter, hooks the checkboxes to onCheckedChanged, registers the
     * connectivity receiver that onDestroy unregisters, and prepares the pulse animation used by
     * LESS_THAN.
     */
    private void setupView() {
        chatListApi = new ChatListApi();
        livingBarrageCheckBox.setOnCheckedChangeListener(this);
        livingAudioCheckBox.setOnCheckedChangeListener(this);
        livingCameraCheckBox.setOnCheckedChangeListener(this);
        livingLightCheckBox.setOnCheckedChangeListener(this);
        chatAdapter = new ChatAdapter(this);
        livingBarrageListView.setAdapter(chatAdapter);
        mNetReceiver = new NetChangeBroadcastReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetReceiver, mFilter);
        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureListener());
        //缩放动画
        animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Scales from 1 to 1.2 around the centre over 500 ms and back in reverse, so one full
        // grow-and-shrink cycle takes 1000 ms and repeats until cleared.
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addTimeSwitchTextView.setClipToOutline(true);
        }
        // Turns off child and padding clipping in every ancestor so the button can draw beyond its
        // parents' bounds while scaled to 1.2.
        setAllParentsClip(addTimeSwitchTextView, false);
    }

    /**
     * Walks from the view's parent upward while each parent is a ViewGroup, applying the same clip
     * flags to each; it stops at the first parent that is not a ViewGroup.
     */
    public static void setAllParentsClip(View v, boolean enabled) {
        while (v.getParent() != null && v.getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v.getParent();
            viewGroup.setClipChildren(enabled);
            viewGroup.setClipToPadding(enabled);
            v = viewGroup;
        }
    }

    /**
     * Stores endTime and rebuilds all timers from it: pending END_TIME, LESS_THAN and
     * UPDATE_LAST_TIME are removed, the button is hidden and the countdown restarts. With ten
     * minutes left, result is 600, END_TIME fires after 601 s and LESS_THAN after (600 - 300) *
     * 1000 = 300000 ms; with two minutes left, END_TIME fires after 121 s and LESS_THAN at once.
     */
    private void setRemind(String endTime) {
        this.endTime = endTime;
        long endDate = ZZDate.getStringToDate(endTime);
        long currentTime = System.currentTimeMillis();
        // Whole seconds left; the integer division truncates toward zero.
        int result = (int) ((endDate - currentTime) / 1000);
        mHandler.removeMessages(END_TIME);
        mHandler.removeMessages(LESS_THAN);
        mHandler.removeMessages(UPDATE_LAST_TIME);
        addTimeSwitchTextView.setAnimation(null);
        addTimeSwitchTextView.setVisibility(View.GONE);
        mHandler.sendEmptyMessage(UPDATE_LAST_TIME);
        // Already past the end: END_TIME follows in one second, and the return skips the
        // five-minute warning.
        if (result < 0) {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(END_TIME, 1000);
                return;
            }
        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(END_TIME, (result + 1) * 1000);
            }
        }
        // 5 * 60 seconds is the warning threshold; inside it the warning is immediate, otherwise
        // it is delayed until that point.
        if (result < 5 * 60) {//时间不足5分钟了
            if (mHandler != null) {
                mHandler.sendEmptyMessage(LESS_THAN);
            }
        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(LESS_THAN, (result - 5 * 60) * 1000);
            }
        }
    }

    /**
     * Builds the streaming setup from intent extras: liveId, endTime for setRemind and the stream
     * JSON. If the JSON cannot be parsed, the exception is printed and mMediaStreamingManager
     * stays null, so the null-checked controls do nothing.
     */
    private void initStream() {
        AspectFrameLayout afl = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
        afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        GLSurfaceView glSurfaceView = (GLSurfaceView) findViewById(R.id.cameraPreview_surfaceView);
        Intent intent = getIntent();
        liveId = intent.getIntExtra("liveId", 0);
        // Called before the JSON is parsed, so the countdown and end timers run even if stream
        // setup fails.
        setRemind(intent.getStringExtra("endTime"));
        String streamJsonStrFromServer = intent.getStringExtra("stream_json_str");
        try {
            mJSONObject = new JSONObject(streamJsonStrFromServer);
            StreamingProfile.Stream stream = new StreamingProfile.Stream(mJSONObject);
            StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 48 * 1024);
            StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(30, 800 * 1024, 72);
            StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
            mProfile = new StreamingProfile();
            mProfile.setVideoQuality(11)
                    .setAudioQuality(11)
                    .setAdaptiveBitrateEnable(true)
                    .setFpsControllerEnable(true)
                    .setStream(stream)
                    .setEncodingSizeLevel(3)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.BITRATE_PRIORITY)
                    .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3))
                    .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));
            CameraStreamingSetting mCameraStreamingSetting = new CameraStreamingSetting();
            mCameraStreamingSetting.setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK)
                    .setContinuousFocusModeEnabled(false)
                    .setRecordingHint(false)
                    .setBuiltInFaceBeautyEnabled(false)
                    .setFocusMode(Camera.Parameters.FLASH_MODE_AUTO)
                    .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                    .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                    .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(1.0f, 1.0f, 0.8f))
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);

            // Uses software encoders for both video and audio and renders the preview into the
            // layout's AspectFrameLayout and GLSurfaceView.
            mMediaStreamingManager = new MediaStreamingManager(this, afl, glSurfaceView,
                    AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);

            MicrophoneStreamingSetting mMicrophoneStreamingSetting = new MicrophoneStreamingSetting();
            mMicrophoneStreamingSetting.setBluetoothSCOEnabled(false);
            mMediaStreamingManager.setNativeLoggingEnabled(false);
            // prepare takes the camera and microphone settings and the profile built above; the
            // state listener set next drives onStateChanged.
            mMediaStreamingManager.prepare(mCameraStreamingSetting, mMicrophoneStreamingSetting, null, mProfile);
            mMediaStreamingManager.setStreamingStateListener(this);
            mMediaStreamingManager.setStreamingSessionListener(new StreamingSessionListener() {
                @Override
                public boolean onRecordAudioFailedHandled(int err) {
                    return false;
                }

                @Override
                public boolean onRestartStreamingHandled(int err) {
                    return false;
                }

                // Chooses the first preview size whose height is at least 480, in the order the
                // list is given; with a null list or no such size it returns null.
                @Override
                public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
                    Camera.Size size = null;
                    if (list != null) {
                        for (Camera.Size s : list) {
                            if (s.height >= 480) {
                                size = s;
                                break;
                            }
                        }
                    }
                    return size;
                }
            });
            mMediaStreamingManager.setStreamingPreviewCallback(new StreamingPreviewCallback() {

                @Override
                public boolean onPreviewFrame(byte[] bytes, int width, int height, int rotatedDegrees, int fmt, long tsInNanoTime) {
                    return false;
                }
            });
            mMediaStreamingManager.setStreamStatusCallback(new StreamStatusCallback() {
                @Override
                public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
                    Message msg = new Message();
                    msg.what = SHOW_SPEED;
                    // Divides by 8 and by 1024 before formatting to two decimals, so a
                    // totalAVBitrate of 819200 becomes 819200 / 8 / 1024 = 100 and is shown as
                    // 100.00K/s.
                    float result = (float) (streamStatus.totalAVBitrate * 1.0 / 8.0 / 1024.0);
                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
                    String speed = df.format(result);//返回的是String类型的
                    msg.obj = speed + "K/s";
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Posts one chat request with liveId, the fixed firstTime and the current lastChatId;
     * chatResult handles the reply and schedules the next poll.
     */
    private void getChatList() {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", String.valueOf(liveId));
        map.put("date", firstTime);
        map.put("lastChatId", String.valueOf(lastChatId));
        chatListApi.refresh(ZZDeviceHelper.addMap(this, map), chatResult);
    }

    /**
     * Shows the loading dialog, resumes the manager and, 50 ms later, posts LIVE_READY, which
     * calls startStreaming on a worker thread.
     */
    private void reStart() {
        showLoadingDialog();
        mMediaStreamingManager.resume();
        mHandler.sendEmptyMessageDelayed(LIVE_READY, 50);
    }

    private void beginStream() {
    }

    /**
     * Forwards streaming states to mHandler as message codes rather than touching views; states
     * with no case of their own become OTHER_ERROR carrying the state name.
     */
    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        Log("streamingState = " + streamingState.name());
        switch (streamingState) {
            case PREPARING:
                break;
            case CONNECTING:
                break;
            case CAMERA_SWITCHED:
                break;
            case READY:
                // currentStatus becomes READY here, which onBackPressed also treats as live, and
                // LIVE_READY starts pushing 50 ms later.
                currentStatus = PlayStatus.READY;
                mHandler.sendEmptyMessageDelayed(LIVE_READY, 50);
                break;
            case CONNECTED:
                break;
            case STREAMING:
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(STREAMING);
                }
                break;
            case SHUTDOWN:
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(SHUT_DOWN);
                }
                break;
            case AUDIO_RECORDING_FAIL:
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(AUDIO_FAIL);
                }
                break;
            case OPEN_CAMERA_FAIL:
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(CAMERA_FAIL);
                }
                break;
            case TORCH_INFO:
                break;
            default:
                if (mHandler != null) {
                    Message msg = new Message();
                    msg.what = OTHER_ERROR;
                    msg.obj = streamingState.name();
                    mHandler.sendMessage(msg);
                }
                break;
        }

    }

    //活动状态
    enum PlayStatus {
        /**
         * currentStatus starts at NONE; READY comes from onStateChanged, LIVING from STREAMING or
         * onResume, PAUSE from onStop, NET_CHANGE and SHUT_DOWN, and END from onDestroy.
         */
        NONE, READY, LIVING, RESUME, PAUSE, END
    }

    /**
     * Unless already LIVING, restarts the stream when a network is available: right away on Wi-Fi
     * or once mobile data has been accepted, otherwise after the user answers a prompt. With no
     * active or available network it does nothing and waits for the receiver.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (currentStatus != PlayStatus.LIVING) {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (null == networkInfo || !networkInfo.isAvailable()) {
                return;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || hasRemind) {
                showLoadingDialog();
                if (mMediaStreamingManager != null) {
                    mMediaStreamingManager.resume();
                    // startStreaming runs off the main thread, and currentStatus is set to LIVING
                    // from that worker thread once the call returns.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaStreamingManager != null) {
                                mMediaStreamingManager.startStreaming();
                                currentStatus = PlayStatus.LIVING;
                            }
                        }
                    }).start();
                }
            } else {
                // Reuses the shared dialog field, so an older mobile-data prompt is closed before
                // this one opens.
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new CustomAlertDialog(this);
                dialog.setTitle("提示：").setMessage("当前网络为移动网络，是否继续直播？").setPositive("继续", new CustomAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hasRemind = true;
                        showLoadingDialog();
                        if (mMediaStreamingManager != null) {
                            mMediaStreamingManager.resume();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mMediaStreamingManager != null) {
                                        mMediaStreamingManager.startStreaming();
                                        currentStatus = PlayStatus.LIVING;
                                    }
                                }
                            }).start();
                        }

                    }
                }).setNegative("取消", null);
                dialog.show();
            }
        }
    }

    /**
     * Removing all messages also cancels the chat poll, the countdown, END_TIME and LESS_THAN;
     * onRestart starts them again. This only happens when the manager exists.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.pause();
            currentStatus = PlayStatus.PAUSE;
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Rebuilds the timers from endTime and, once streaming had begun, resumes the chat poll, both
     * of which onStop removed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mMediaStreamingManager != null) {
            setRemind(endTime);
            if (hasStart) {
                mHandler.sendEmptyMessage(UPDATE_CHAT);
            }
        }
    }

    /**
     * Releases the manager and nulls it so later callers that check for null do nothing,
     * unregisters the receiver registered in setupView, and clears every pending message and the
     * popup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.destroy();
            currentStatus = PlayStatus.END;
            mMediaStreamingManager = null;
        }
        unregisterReceiver(mNetReceiver);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * The barrage box shows or hides the chat panel; the audio box mutes when unchecked; the
     * camera box switches camera on every change, whichever state it lands in; the light box turns
     * the light on or off to match.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.living_barrage_checkBox://弹幕
                livingBarrageLinearLayout.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                break;
            case R.id.living_audio_checkBox://声音
                if (mMediaStreamingManager != null) {
                    mMediaStreamingManager.mute(!isChecked);
                }
                break;
            case R.id.living_camera_checkBox://摄像头
                if (mMediaStreamingManager != null) {
                    mMediaStreamingManager.switchCamera();
                }
                break;
            case R.id.living_light_checkBox://闪光灯
                if (mMediaStreamingManager != null) {
                    if (isChecked) {
                        mMediaStreamingManager.turnLightOn();
                    } else {
                        mMediaStreamingManager.turnLightOff();
                    }
                }
                break;
        }
    }

    /**
     * Handles the close bar and the add-time button, bound through the view binder, and the 60-
     * and 30-minute buttons of the popup, which showOrHideAddTimeView wires here; each popup
     * choice sends its request and closes the popup.
     */
    @OnClick({R.id.living_barrage_close_relativeLayout, R.id.tv_living_add_time_switch})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.living_barrage_close_relativeLayout:
                // Toggles the chat list and divider together, swapping the label and arrow to
                // match the new state.
                if (livingBarrageListView.getVisibility() == View.VISIBLE) {
                    livingBarrageListView.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                    livingBarrageStatusTextView.setText("展开聊天");
                    livingBarrageStatusArrow.setImageResource(R.mipmap.arrow_barrage_down);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                    livingBarrageListView.setVisibility(View.VISIBLE);
                    livingBarrageStatusTextView.setText("收起聊天");
                    livingBarrageStatusArrow.setImageResource(R.mipmap.arrow_barrage_up);
                }
                break;
            case R.id.tv_living_add_time_switch:
                showOrHideAddTimeView();
                break;
            case R.id.btn_live_add_time_60:
                addTime(60);
                popupWindow.dismiss();
                break;
            case R.id.btn_live_add_time_30:
                addTime(30);
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the view and the window once, then toggles: a showing popup is dismissed, otherwise
     * it opens beside the button.
     */
    private void showOrHideAddTimeView() {
        if (addTimeView == null) {
            addTimeView = View.inflate(this, R.layout.pop_living_add_time, null);
            addTimeView.findViewById(R.id.btn_live_add_time_60).setOnClickListener(this);
            addTimeView.findViewById(R.id.btn_live_add_time_30).setOnClickListener(this);
        }
        if (popupWindow == null) {
            // Measuring with spec 0, which is UNSPECIFIED, gives the content's natural size, used
            // as the window's fixed width and height.
            addTimeView.measure(0, 0);
            int width = addTimeView.getMeasuredWidth();
            int height = addTimeView.getMeasuredHeight();
            popupWindow = new PopupWindow(addTimeView, width, height);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.popup_animation);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            int[] location = new int[2];
            addTimeSwitchTextView.getLocationOnScreen(location);
            // Places the popup so its right edge meets the button's left edge: with the button at
            // x = 900 and a popup 300 wide, it opens at x = 600 on the button's row.
            popupWindow.showAtLocation(addTimeSwitchTextView, Gravity.NO_GRAVITY, location[0] - popupWindow.getWidth(), location[1]);
        }
    }

    /**
     * Sends the minute count plus whatever ZZDeviceHelper.addMap adds, then shows the loading
     * dialog; addTimeResult reports back through mHandler.
     */
    private void addTime(int minute) {
        Map<String, String> map = new HashMap<>();
        map.put("minute", String.valueOf(minute));
        AddLivingTimeApi addTimeApi = new AddLivingTimeApi();
        addTimeApi.request(ZZDeviceHelper.addMap(this, map), addTimeResult);
        showLoadingDialog();
    }

    /**
     * A finger lift is passed to the manager as a tap at that point, and every event also goes to
     * the scale detector, whose result is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMediaStreamingManager != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mMediaStreamingManager.doSingleTapUp((int) event.getX(), (int) event.getY());
            }
        }
        return mScaleGestureDetector.onTouchEvent(event);
    }

    /**
     * While LIVING or READY, leaving needs confirmation; in any other state back works at once.
     */
    @Override
    public void onBackPressed() {
        if (currentStatus == PlayStatus.LIVING || currentStatus == PlayStatus.READY) {
            CustomAlertDialog dialog = new CustomAlertDialog(this);
            dialog.setTitle("提示：");
            dialog.setMessage("您当前正在直播，是否确认退出？");
            dialog.setNegative("取消", null);
            dialog.setPositive("退出", new CustomAlertDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls the superclass directly so the confirmation does not run again.
                    LivingActivity.super.onBackPressed();
                }
            });
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /*******************
     * 检测 WIFI和移动网络的切换
     ********************************/
    private class NetChangeBroadcastReceiver extends BroadcastReceiver {
        /**
         * Turns connectivity broadcasts into handler messages: an available Wi-Fi network sends
         * NET_WIFI, any other available type sends NET_CHANGE, and no active or available network
         * sends NET_BROKEN.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 如果相等的话就说明网络状态发生了变化
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) LivingActivity.this
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = mConnectivityManager
                        .getActiveNetworkInfo();
                if (netInfo != null && netInfo.isAvailable()) {
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(NET_WIFI);
                        }
                    } else {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(NET_CHANGE);
                        }
                    }

                } else {//网络中断
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(NET_BROKEN);
                    }
                }
            }
        }
    }

    /**
     * Pinch zoom for the camera: shows a toast when the device has no zoom support, and otherwise
     * steps the shared current value up or down per accepted scale event.
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (mMediaStreamingManager != null && !mMediaStreamingManager.isZoomSupported()) {
                ZZUtil.showToast(LivingActivity.this, "抱歉，您的手机不支持缩放功能");
            } else {
                if (mMediaStreamingManager != null) {
                    long time = System.currentTimeMillis();
                    // Events within 100 ms of the last accepted one are ignored; 100 to 200 ms
                    // later, one zoom step is applied; more than 200 ms later, only lastTime is
                    // reset, so the first event after a pause never zooms. lastTime starts at 0,
                    // so the very first event only sets it.
                    if (time - lastTime > 100 && mMediaStreamingManager.isZoomSupported()) {
                        if (time - lastTime < 200) {
                            int maxZoom = mMediaStreamingManager.getMaxZoom();
                            float span1 = detector.getCurrentSpan();
                            float span2 = detector.getPreviousSpan();
                            // Each step is a tenth of the maximum plus 0.5: with maxZoom 30,
                            // spreading steps take current from 0 to 3.5 and then 7.0, setting
                            // zoom 3 and 7 after truncation, and a pinch inward from 3.5 reaches
                            // -3.5 and is clamped to 0.
                            float per = (float) maxZoom / 10;
                            if (span1 > span2) {
                                current = current + per + 0.5f;
                            } else {
                                current = current - per - 0.5f;
                            }
                            if (current > maxZoom) {
                                current = maxZoom;
                            }
                            if (current < 0) {
                                current = 0;
                            }
                            mMediaStreamingManager.setZoomValue((int) current);
                        }
                        lastTime = System.currentTimeMillis();
                    }
                }
            }

            return true;
        }

        /**
         * Returning true lets the detector go on delivering onScale events for this gesture.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }

    }

}
