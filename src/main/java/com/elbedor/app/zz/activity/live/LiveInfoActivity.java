/*
 * Shows and edits the user's live broadcast. onCreate asks LiveInfoApi for the current record; the
 * callback parses it and posts it to the async handler, and parserMessage fills the views and
 * starts a once-a-second countdown on mHandler. Fields such as type, ticket, couponCode,
 * companyId, teamName, describe, day, time and last hold the values being edited: they are seeded
 * from the load and replaced by the picker activities' results in onActivityResult. The start
 * button validates these fields and sends them with the logo to LiveUpdateApi, and the close
 * button deletes the live through LiveCloseApi after a confirmation; either success shows the
 * server message and finishes the activity.
 */
package com.elbedor.app.zz.activity.live;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.activity.ZZPictureChooseActivity;
import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.ui.dialog.CustomAlertDialog;
import cn.elbedor.ui.view.togglebutton.facebook.rebound.ui.Util;
import cn.elbedor.zzkit.ZZDate;
import cn.elbedor.zzkit.ZZImage;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.ZZWebImage;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.live.util.LastTimeUtil;
import com.elbedor.app.zz.activity.live.util.ParamsCheck;
import com.elbedor.app.zz.activity.user.ChooseCompanyActivity;
import com.elbedor.app.zz.bean.LiveInfo;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.elbedor.app.zz.mo.LiveCloseApi;
import com.elbedor.app.zz.mo.LiveInfoApi;
import com.elbedor.app.zz.mo.LiveUpdateApi;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * showAvatarSelector and the overridden setBitmap come from ZZPictureChooseActivity.
 */
public class LiveInfoActivity extends ZZPictureChooseActivity{


    @Bind(R.id.live_logo_imageView)
    ImageView liveLogoImageView;
    @Bind(R.id.live_id_textView)
    TextView liveIdTextView;
    @Bind(R.id.live_lastTime_textView)
    TextView liveLastTimeTextView;
    @Bind(R.id.live_name_editText)
    EditText liveNameEditText;
    @Bind(R.id.live_signNum_textView)
    TextView liveSignNumTextView;
    @Bind(R.id.live_earn_textView)
    TextView liveEarnTextView;
    @Bind(R.id.live_type_textView)
    TextView liveTypeTextView;
    @Bind(R.id.live_company_textView)
    TextView liveCompanyTextView;
    @Bind(R.id.live_teamName_textView)
    TextView liveTeamNameTextView;
    @Bind(R.id.live_describe_textView)
    TextView liveDescribeTextView;

    @Bind(R.id.live_time_textView)
    TextView liveTimeTextView;
    @Bind(R.id.live_close_button)
    Button liveCloseButton;
    @Bind(R.id.live_start_button)
    Button liveStartButton;
    /**
     * Request codes for startActivityForResult. Each is paired with the result code the picker has
     * to return before onActivityResult accepts its data. RESULT_COMPANY and RESULT_TIME both
     * equal 109, but each is only compared under its own request code.
     */
    final int REQUEST_COMPANY = 100;
    final int RESULT_COMPANY = 109;
    final int REQUEST_TYPE = 102;
    public static final int RESULT_TYPE = 103;

    final int REQUEST_TEAM = 104;
    public static final int RESULT_TEAM = 105;

    final int REQUEST_DESCRIBE = 106;
    public static final int RESULT_DESCRIBE = 107;

    final int REQUEST_TIME = 108;
    public static final int RESULT_TIME = 109;

    /**
     * The what values of messages posted to handler and read in parserMessage; LIVE_RELOAD is only
     * ever sent to mHandler.
     */
    final int LIVE_INFO = 110;
    final int LIVE_UPDATE = 111;
    final int LIVE_DELETE = 112;
    final int LIVE_RELOAD = 113;

    MainActivity.AsyncMessageHandler handler;
    LiveInfo liveInfo;
    Bitmap bitmap;
    /**
     * The ticket price as a string. It starts empty so that the type picker and getType get a
     * non-null value even before a load sets it.
     */
    String ticket = "";
    String couponCode;
    int type;
    int companyId;
    int liveId;
    String companyName;
    String teamName;
    String describe;
    String time;
    /**
     * Duration in minutes. 480 is what ChooseTimeActivity is offered until a load or a pick
     * replaces it.
     */
    int last = 480;
    String day = "";
    ZZWebImage webImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_info);
        initView();
        showLoadingDialog();
        // The request runs asynchronously. Until its result arrives the views stay empty and
        // onClick ignores every tap.
        getInfo();

    }

    private void initView() {
        setWidth(310);
        setHeight(170);
        // Created before any request is sent, because the API callbacks post their results
        // straight to this handler.
        handler = new MainActivity.AsyncMessageHandler(this);
        // The bundled live_logo image stands in while loading, for an empty URL and on failure.
        // Corners are rounded by 6dp, the same radius setBitmap uses for a picked image.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.live_logo)
                .showImageForEmptyUri(R.mipmap.live_logo)
                .showImageOnFail(R.mipmap.live_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(Util.dpToPx(6, getResources())))
                .build();
        webImage = new ZZWebImage(this, options);
        // Needs the layout already set by onCreate, since every bound view is required.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.live_time_linearLayout, R.id.live_logo_imageView, R.id.live_type_linearLayout, R.id.live_company_linearLayout, R.id.live_teamName_linearLayout, R.id.live_describe_linearLayout, R.id.live_start_button, R.id.live_close_button})
    public void onClick(View view) {
        // All taps are ignored until the load has delivered a record. checkParams and
        // createOrUpdateLive also read liveInfo.getLogo() and depend on this guard.
        if (liveInfo != null) {
            // Leaves the name field before another screen opens or the form is sent.
            liveNameEditText.clearFocus();
            switch (view.getId()) {
                case R.id.live_logo_imageView:
                    showAvatarSelector();
                    break;
                case R.id.live_type_linearLayout:
                    Intent type = new Intent();
                    type.setClass(LiveInfoActivity.this, LiveTypeActivity.class);
                    // The type picker gets the current price, type and coupon so it opens on what
                    // is set now. It returns them changed under the same keys.
                    type.putExtra("ticket", ticket);
                    type.putExtra("type", this.type);
                    type.putExtra("coupon", couponCode);
                    startActivityForResult(type, REQUEST_TYPE);
                    break;
                case R.id.live_company_linearLayout:
                    Intent company = new Intent();
                    company.putExtra("companyId", companyId);
                    company.setClass(LiveInfoActivity.this, ChooseCompanyActivity.class);
                    startActivityForResult(company, REQUEST_COMPANY);
                    break;
                case R.id.live_teamName_linearLayout:
                    Intent team = new Intent();
                    team.setClass(LiveInfoActivity.this, ChangeTeamActivity.class);
                    team.putExtra("name", teamName);
                    startActivityForResult(team, REQUEST_TEAM);
                    break;
                case R.id.live_describe_linearLayout:
                    Intent describe = new Intent();
                    describe.setClass(LiveInfoActivity.this, LiveDescribeActivity.class);
                    describe.putExtra("describe", this.describe);
                    startActivityForResult(describe, REQUEST_DESCRIBE);
                    break;
                case R.id.live_time_linearLayout:
                    Intent time = new Intent();
                    time.setClass(LiveInfoActivity.this, ChooseTimeActivity.class);
                    time.putExtra("day", day);
                    time.putExtra("time", this.time);
                    time.putExtra("last", last);
                    startActivityForResult(time, REQUEST_TIME);
                    break;
                case R.id.live_start_button:
                    // Only when validation passes is the request sent; the loading dialog is shown
                    // inside createOrUpdateLive.
                    if (checkParams()) {
                        createOrUpdateLive();
                    }
                    break;
                case R.id.live_close_button:
                    CustomAlertDialog dialog = new CustomAlertDialog(LiveInfoActivity.this);
                    // The live is only deleted from the positive button; the negative button has
                    // no listener and just closes the dialog.
                    dialog.setTitle("提示").setMessage("您确定要删除该直播吗？").setPositive("删除", new CustomAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeLive();
                        }
                    }).setNegative("取消", null);
                    dialog.show();
                    break;
            }
        }
    }

    private void closeLive() {
        LiveCloseApi liveCloseApi = new LiveCloseApi();
        Map<String, String> map = new HashMap<>();
        // liveId is the value set by the last setUpView.
        map.put("liveId", String.valueOf(liveId));
        liveCloseApi.request(ZZDeviceHelper.addMap(LiveInfoActivity.this, map), delete);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The picked image is kept in bitmap, so createOrUpdateLive uploads it in place of the
        // loaded logo.
        liveLogoImageView.setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(bitmap, Util.dpToPx(6, getResources()), 0));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without returning data changes nothing. A result code that does not
        // match its request also leaves the fields as they were.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_COMPANY:
                    if (resultCode == RESULT_COMPANY) {
                        // -1 stands in if the picker leaves the id out.
                        companyId = data.getIntExtra("companyId", -1);
                        companyName = data.getStringExtra("companyName");
                        liveCompanyTextView.setText(companyName);
                    }
                    break;
                case REQUEST_TYPE:
                    if (resultCode == RESULT_TYPE) {
                        // The label is rebuilt from the returned type and price. For example,
                        // TYPE_TICKET with ticket "20" gives "门票(20元）".
                        type = data.getIntExtra("type", 0);
                        ticket = data.getStringExtra("ticket");
                        couponCode = data.getStringExtra("coupon");
                        liveTypeTextView.setText(getType(type, ticket));
                    }
                    break;
                case REQUEST_TEAM:
                    if (resultCode == RESULT_TEAM) {
                        teamName = data.getStringExtra("name");
                        liveTeamNameTextView.setText(teamName);
                    }
                    break;
                case REQUEST_DESCRIBE:
                    if (resultCode == RESULT_DESCRIBE) {
                        describe = data.getStringExtra("describe");
                        liveDescribeTextView.setText(describe);
                    }
                    break;
                case REQUEST_TIME:
                    if (resultCode == RESULT_TIME) {
                        day = data.getStringExtra("day");
                        time = data.getStringExtra("time");
                        last = data.getIntExtra("last", 0);
                        StringBuilder builder = new StringBuilder();
                        // For example, day "05-20", time "14:30" and last 480 give "05月20日 14:30
                        // 480分钟". A day without "-" shows only the time and the minutes, after a
                        // leading space.
                        if (day.contains("-")) {
                            String[] days = day.split("-");
                            builder.append(days[0] + "月" + days[1] + "日");
                        }
                        builder.append(" ").append(time).append(" ").append(last).append("分钟");
                        liveTimeTextView.setText(builder.toString());
                    }
                    break;
            }
        }

    }

    /**
     * Any type other than the three named constants, including TYPE_NONE, is labelled free. The
     * price is only inserted into the ticket labels.
     */
    private String getType(int type, String price) {
        String label;
        switch (type) {
            case LiveTypeActivity.TYPE_TICKET:
                //门票
                label = "门票(" + price + "元）";
                break;
            case LiveTypeActivity.TYPE_COUPON:
                //免票口令
                label = "免票口令";
                break;
            case LiveTypeActivity.TYPE_BOTH:
                label = "免票口令或门票(" + price + "元）";
                break;
            default:
                label = "免费";
                break;
        }
        return label;
    }

    private void getInfo() {
        LiveInfoApi liveInfoApi = new LiveInfoApi();
        liveInfoApi.request(ZZDeviceHelper.getParams(this), info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending LIVE_RELOAD messages are dropped and the field is cleared, so the null check in
        // handleMessage stops the countdown from rescheduling itself.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (bitmap != null) {
            // The picked bitmap is freed here; it must not be drawn or uploaded after this point.
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case LIVE_INFO:
                liveInfo = (LiveInfo) msg.obj;
                // A load that parsed to null leaves the screen empty, and every tap keeps being
                // ignored.
                if (liveInfo != null) {
                    setUpView(liveInfo);
                    if (mHandler != null) {
                        // Starts the countdown one second from now; handleMessage goes on from
                        // there.
                        mHandler.sendEmptyMessageDelayed(LIVE_RELOAD, 1000);
                    }
                }
                break;
            case LIVE_UPDATE:
                ZZUtil.showToast(LiveInfoActivity.this, (String) msg.obj);
                //更新本地信息
                SharedPreferences.Editor editor = ZZUserHelper.getEditor(this);
                if (editor != null) {
                    editor.putInt("companyId", companyId);
                    editor.putString("companyName", companyName);
                    editor.putString("group", teamName);
                    editor.commit();
                }
                finish();
                break;
            case LIVE_DELETE:
                ZZUtil.showToast(LiveInfoActivity.this, (String) msg.obj);
                finish();
                break;
            // Failure messages use the API's reason code as what and come here unless that code
            // matches one of the cases above.
            default:
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
    }

    ZZApiResult info = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            // The failure goes through the handler, so the UI is only touched on the handler's
            // thread. update and delete reuse this path for their own failures.
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            handler.sendMessage(msg);
        }

        @Override
        public void succeed(String message, String data) throws JSONException {
            // The record sits in the myLive field of the response data and is mapped to LiveInfo
            // by Gson. A missing field throws JSONException and nothing is posted.
            String myLive = new JSONObject(data).getString("myLive");
            Gson gson = new Gson();
            LiveInfo liveInfo = gson.fromJson(myLive, LiveInfo.class);

            Message msg = new Message();
            msg.what = LIVE_INFO;
            msg.obj = liveInfo;
            handler.sendMessage(msg);
        }
    };

    private void setUpView(LiveInfo liveInfo) {
        LiveInfo.Company company = liveInfo.getCompany();
        // Without a company in the record, the previous companyId and companyName are kept.
        if (company != null) {
            companyName = company.getName();
            companyId = company.getCompanyId();
            liveCompanyTextView.setText(company.getName());
        }
        webImage.display(liveInfo.getLogo(), liveLogoImageView);
        teamName = liveInfo.getGroup();
        liveTeamNameTextView.setText(teamName);
        liveId = liveInfo.getLiveId();
        // A positive id means a live already exists: the full record is shown, the button reads
        // "修改直播" and deleting is offered. Otherwise only the team, company and logo are filled,
        // and the button reads "预约直播".
        if (liveId > 0) {
            liveIdTextView.setText("直播号：" + liveInfo.getLiveId());

            if (!ZZValidator.isEmpty(liveInfo.getStartTime())) {
                liveLastTimeTextView.setText(LastTimeUtil.getLastTime(liveInfo.getStartTime(), System.currentTimeMillis()));
            }
            liveLastTimeTextView.setVisibility(View.VISIBLE);
            liveNameEditText.setText(liveInfo.getName());
            liveSignNumTextView.setText("报名数：" + liveInfo.getEnrollCount());
            // An empty sales amount is shown as 0元.
            if (ZZValidator.isEmpty(liveInfo.getSalesAmount())) {
                liveEarnTextView.setText("门票收入：0元");
            } else {
                liveEarnTextView.setText("门票收入：" + liveInfo.getSalesAmount() + "元");
            }
            describe = liveInfo.getContent();
            liveDescribeTextView.setText(describe);
            ticket = liveInfo.getAmount();
            couponCode = liveInfo.getPassword();

            try {
                // The type is worked out from the stored values. For example, ticket "20" with
                // coupon "abc" gives TYPE_BOTH, "20" with no coupon TYPE_TICKET, "0" with "abc"
                // TYPE_COUPON, and "0" with no coupon TYPE_NONE. A ticket that does not parse as a
                // float lands in the catch and also gives TYPE_NONE.
                if (!ZZValidator.isEmpty(ticket) && Float.parseFloat(ticket) != 0 && !ZZValidator.isEmpty(couponCode)) {
                    type = LiveTypeActivity.TYPE_BOTH;
                } else if (!ZZValidator.isEmpty(ticket) && Float.parseFloat(ticket) != 0) {
                    type = LiveTypeActivity.TYPE_TICKET;
                } else if (!ZZValidator.isEmpty(couponCode)) {
                    type = LiveTypeActivity.TYPE_COUPON;
                } else {
                    type = LiveTypeActivity.TYPE_NONE;
                }
            } catch (Exception e) {
                type = LiveTypeActivity.TYPE_NONE;
            }
            liveTypeTextView.setText(getType(type, ticket));

            // day and time are kept in the split form that ChooseTimeActivity takes and that
            // onActivityResult returns, so a pick and a load end up in the same fields.
            day = ZZDate.getMonthAndDay(liveInfo.getStartTime());
            time = ZZDate.getHourAndMin(liveInfo.getStartTime());
            last = liveInfo.getMinute();
            liveTimeTextView.setText(ZZDate.getMonthToMinute(liveInfo.getStartTime()) + " " + last + "分钟");

            liveStartButton.setText("修改直播");
            liveCloseButton.setVisibility(View.VISIBLE);
        } else {
            liveIdTextView.setText("未开启直播");
            liveLastTimeTextView.setVisibility(View.INVISIBLE);
            liveStartButton.setText("预约直播");
            liveCloseButton.setVisibility(View.GONE);
        }
    }

    private void createOrUpdateLive() {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("content", describe);
        params.put("liveId", liveId);
        // Without a picked image, the cached copy of the loaded logo is taken from the image
        // loader. If neither exists, no logo part is sent.
        if (bitmap == null) {
            bitmap = webImage.getBitmap(liveInfo.getLogo());
        }
        if (bitmap != null) {
            String IMAGE_FILE_NAME = "logo.jpg";
            params.put("logo", ZZImage.bitmapToIS(bitmap), IMAGE_FILE_NAME, "image/jpeg", true);
        }
        params.put("minute", last);
        // The name is read from the field at send time; it is not stored in a field of its own.
        params.put("name", liveNameEditText.getText().toString());
        // The year is the next one in which the day comes. For example, day "05-20" and time "14:30"
        // give "<current year>-05-20 14:30:00" until May 20 is over, and the next year's after.
        params.put("startTime", ParamsCheck.getStartTime(day, time));
        params.put("companyId", companyId);
        params.put("group", teamName);
        params.put("amount", ticket);
        params.put("password", couponCode);

        LiveUpdateApi liveUpdateApi = new LiveUpdateApi();
        liveUpdateApi.request(ZZDeviceHelper.addParams(LiveInfoActivity.this, params), update);
    }

    private boolean checkParams() {
        // Both the picked bitmap and the loaded logo URL are passed, along with the current name,
        // description and day.
        return ParamsCheck.checkLiveInfo(this, bitmap, liveInfo.getLogo(), liveNameEditText.getText().toString(), describe, day);
    }


    ZZApiResult update = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            // Shares the load's failure path, so errors reach parserMessage's default case the
            // same way.
            info.failed(reason, message);
        }

        @Override
        public void succeed(String message, String data) {
            Message msg = new Message();
            msg.what = LIVE_UPDATE;
            msg.obj = message;
            handler.sendMessage(msg);
        }
    };

    ZZApiResult delete = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            info.failed(reason, message);
        }

        @Override
        public void succeed(String message, String data) {
            Message msg = new Message();
            msg.what = LIVE_DELETE;
            msg.obj = message;
            handler.sendMessage(msg);
        }
    };

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message is treated as a tick. Any queued LIVE_RELOAD is removed first, so at
            // most one tick is ever pending.
            if (mHandler != null) {
                mHandler.removeMessages(LIVE_RELOAD);
                if (liveInfo != null && !ZZValidator.isEmpty(liveInfo.getStartTime())) {
                    // The remaining time is recomputed from the start time and the current clock
                    // on every tick, so a late tick still shows the right value.
                    liveLastTimeTextView.setText(LastTimeUtil.getLastTime(liveInfo.getStartTime(), System.currentTimeMillis()));
                    //未到直播时间再循环
                    if (!ZZDate.isBeforeNow(liveInfo.getStartTime())) {
                        mHandler.sendEmptyMessageDelayed(LIVE_RELOAD, 1000);
                    }
                }
            }
        }
    };
}
