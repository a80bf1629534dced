/*
 * Shows the signed-in user's profile, a live-broadcast status line and a set of menu actions, and
 * switches to a logged-out layout when no token is stored. Network replies and location fixes do
 * not touch views directly: they post Messages to handler, and parserMessage handles those what
 * codes. handler must therefore exist before setUpView runs, and it is nulled on view teardown so
 * late replies are dropped. The live summary is fetched on resume or when the fragment is shown,
 * then the status line is redrawn once a second by RELOAD messages until the start time passes. A
 * missing province is filled from a one-shot location fix, and manual AddressPicker choices are
 * saved to the server the same way.
 */
package com.elbedor.app.zz.activity.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainFragment;
import cn.elbedor.ui.dialog.CustomAlertDialog;
import cn.elbedor.ui.view.AddressPicker;
import cn.elbedor.ui.view.CircleImageView;
import cn.elbedor.zzkit.ZZDate;
import cn.elbedor.zzkit.ZZDevice;
import cn.elbedor.zzkit.ZZPush;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.ZZWebImage;
import cn.elbedor.zzkit.zzapi.ZZApiResult;
import cn.elbedor.zzkit.zzshare.Share;
import cn.elbedor.zzkit.zzshare.ZZShare;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.WebActivity;
import com.elbedor.app.zz.activity.live.LiveEnrollActivity;
import com.elbedor.app.zz.activity.live.LiveHistoryActivity;
import com.elbedor.app.zz.activity.live.LiveInfoActivity;
import com.elbedor.app.zz.activity.live.LivingActivity;
import com.elbedor.app.zz.activity.live.util.LastTimeUtil;
import com.elbedor.app.zz.activity.login.ChangePasswordActivity;
import com.elbedor.app.zz.activity.login.LoginActivity;
import com.elbedor.app.zz.bean.LiveSimpleInfo;
import com.elbedor.app.zz.bean.ZZUser;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.elbedor.app.zz.mo.LiveSimpleInfoApi;
import com.elbedor.app.zz.mo.UserApi;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;
import org.json.JSONObject;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * Implements both the AMap location listener and the AddressPicker callback, so automatic and
 * manual address results both end in this fragment.
 */
public class UserNewFragment extends MainFragment implements AMapLocationListener, AddressPicker.OnProvinceCityPickListener {

    @Bind(R.id.image_personal_icon)
    CircleImageView userAvatarImageView;
    @Bind(R.id.user_name_textView)
    TextView userNameTextView;
    @Bind(R.id.user_room_status_textView)
    TextView userRoomStatusTextView;
    @Bind(R.id.user_address_textView)
    TextView userAddressTextView;
    @Bind(R.id.user_login_textView)
    Button userLoginTextView;
    @Bind(R.id.user_exit_login_button)
    Button userExitLoginButton;
    @Bind(R.id.user_phone_textView)
    TextView userPhoneTextView;
    @Bind(R.id.user_company_textView)
    TextView userCompanyTextView;
    @Bind(R.id.user_team_textView)
    TextView userSystemTextView;
    @Bind(R.id.user_info_detail)
    LinearLayout userInfoLinearLayout;
    @Bind(R.id.user_live_info)
    LinearLayout userLiveInfo;
    @Bind(R.id.tv_user_phone_version)
    TextView userPhoneVersionTextView;


    /**
     * Cached copy of the stored user, null whenever no token is stored. onClick uses that null to
     * send every action except the about page to the login screen.
     */
    ZZUser user;
    AddressPicker addressPicker;
    /**
     * Created in onCreateView before setUpView, which removes pending RELOAD messages from it, and
     * nulled in onDestroyView. Every asynchronous callback checks it for null before posting.
     */
    @SuppressLint("HandlerLeak")
    AsyncMessageHandler handler;

    /**
     * Live-info click state, written only by setLiveStatus and by the logged-out branch of
     * setUpView. It starts at 1, so a click before any live reply arrives opens LiveInfoActivity.
     */
    int status = 1;

    LiveSimpleInfoApi simpleInfoApi;
    ZZWebImage webImage;
    AMapLocationClient mlocationClient;

    /**
     * Set in onStop and never cleared, so after the first stop every onResume rebuilds the profile
     * views from storage.
     */
    boolean needRefresh = false;

    /**
     * Last live summary from the server. It is null until a reply arrives and again after logout,
     * and RELOAD ticks, the live-info click and enterLiving all read it.
     */
    LiveSimpleInfo simpleInfo;


    /**
     * Request code shared by the location PermissionGen request and the check in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_ADDRESS = 101;

    /**
     * Message what codes posted to handler. They share the what space with the reason codes that
     * failed callbacks post, which parserMessage hands to AgencyHelper when none of these match.
     */
    private static final int UPDATE = 103;
    private static final int SAVE = 104;
    private static final int ADDRESS = 105;
    private static final int LIVE_INFO = 112;
    private static final int RELOAD = 113;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_center_new, container, false);
        // Binding must come first, because initView and setUpView write to the bound views.
        ButterKnife.bind(this, view);
        initView();
        // handler must exist before setUpView, whose logged-out branch calls removeMessages on it.
        handler = new AsyncMessageHandler(this);
        setUpView();
        return view;
    }

    private void initView() {
        webImage = new ZZWebImage(getContext(), R.mipmap.default_avatar);
        addressPicker = new AddressPicker(getActivity(), 1);
        if (addressPicker != null) {
            addressPicker.setOnAddressPickListener(this);
        }
    }

    /**
     * Manual pick path. The label changes at once, before the server answers, and updateUser then
     * sends province and city; its reply toasts the server message and stores the returned user.
     */
    @Override
    public void onAddressPicked(String province, String city) {
        userAddressTextView.setText(province + " " + city);
        RequestParams params = new RequestParams();
        params.put("province", province);
        params.put("city", city);
        updateUser(params);
    }

    /**
     * Shows the loading dialog, then sends the given fields after ZZDeviceHelper.addParams. The
     * reply is handled by updateResult.
     */
    private void updateUser(RequestParams params) {
        showLoadingDialog();
        UserApi userApi = new UserApi();
        userApi.request(ZZDeviceHelper.addParams(getContext(), params), updateResult);
    }

    @Override
    public void onResume() {
        super.onResume();
        // needRefresh is false on the first resume, since onCreateView has already run setUpView.
        if (needRefresh) {
            setUpView();
        }
        // The live summary is fetched on every resume while a token is stored, which restarts the
        // RELOAD ticks that onPause stopped.
        if (!ZZValidator.isEmpty(ZZUserHelper.getToken(getContext()))) {
            getSimpleLiveInfo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        needRefresh = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the once-a-second RELOAD ticks while the fragment is paused.
        if (handler != null) {
            handler.removeMessages(RELOAD);
        }
    }

    private void setUpView() {

        // The version label is set in both the logged-in and logged-out states.
        userPhoneVersionTextView.setText("v" + ZZDevice.getVersion(getContext()));
        // With no token the cached user and live info are dropped and status is reset to 1. Later
        // clicks then go to login, and the live line shows its default text.
        if (ZZValidator.isEmpty(ZZUserHelper.getToken(getContext()))) {
            user = null;
            simpleInfo = null;
            handler.removeMessages(RELOAD);
            userLoginTextView.setVisibility(View.VISIBLE);
            userInfoLinearLayout.setVisibility(View.GONE);
            userExitLoginButton.setVisibility(View.GONE);
            userAvatarImageView.setImageResource(R.mipmap.default_avatar);
            userSystemTextView.setText("");
            userCompanyTextView.setText("");
            status = 1;
            userRoomStatusTextView.setText("我要直播");
        } else {
            userLoginTextView.setVisibility(View.GONE);
            userExitLoginButton.setVisibility(View.VISIBLE);
            userInfoLinearLayout.setVisibility(View.VISIBLE);
            user = ZZUserHelper.read(getContext());
            // When read returns null, the layout still switches to the logged-in form, but the
            // profile views keep whatever they already held.
            if (user != null) {
                webImage.display(user.getAvatar(), userAvatarImageView);
                userNameTextView.setText(user.getUsername());
                userPhoneTextView.setText("手机号：" + user.getMobile());
                userSystemTextView.setText(user.getGroup());
                userCompanyTextView.setText(user.getCompanyName());
                // An empty province starts the automatic fill: location permission, then a single
                // fix, then an ADDRESS message that saves the result to the server.
                if (ZZValidator.isEmpty(user.getProvince())) {
                    requestAddressPermission();
                } else {
                    userAddressTextView.setText(user.getProvince() + " " + user.getCity());
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding lets PermissionGen call the @PermissionSuccess and @PermissionFail methods
        // for request code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // For the location request the fix is started whatever grantResults holds.
        if (requestCode == PERMISSION_ADDRESS) {
            startAddressByHttp();
        }

    }

    /**
     * Requests a single high-accuracy fix. With setOnceLocation(true) the client reports once, so
     * the 2000 ms interval has no repeat effect. The client is kept for later fixes and destroyed
     * with the view.
     */
    private void startAddressByHttp() {
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getContext());
        }
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置发送定位请求的时间间隔
        mLocationOption.setInterval(2000);
        // 设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the view fields, so nothing may touch them after this point. handler is
        // cleared next, so pending RELOAD ticks and late API replies, which all check handler for
        // null, no longer reach the views.
        ButterKnife.unbind(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        if (mlocationClient != null) {
            // The location client is destroyed and nulled, so startAddressByHttp creates a fresh
            // one for a new view.
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    @OnClick({R.id.user_history_textView, R.id.user_attention_textView, R.id.user_recharge_textView, R.id.user_live_info, R.id.user_change_linearLayout, R.id.user_exit_login_button,
            R.id.user_address_linearLayout, R.id.user_card_share, R.id.user_card_edit, R.id.user_about_linearLayout, R.id.user_login_textView})
    public void onClick(View view) {
        // The about page is the only action open without a login. Every other click while user is
        // null opens LoginActivity.
        if (view.getId() == R.id.user_about_linearLayout) {
            WebActivity.startActivity(getContext(), "关于直销客", "http://portal.example/Index/aboutUs.html", "");
        } else if (user == null) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            switch (view.getId()) {
                case R.id.user_address_linearLayout:
                    // Both paths run. A location fix may fill the address automatically while the
                    // picker is shown for a manual choice, and whichever result arrives last sets
                    // the label and the server copy.
                    requestAddressPermission();
                    if (addressPicker != null) {
                        addressPicker.show();
                    }
                    break;
                case R.id.user_history_textView:
                    Intent history = new Intent();
                    history.setClass(getContext(), LiveHistoryActivity.class);
                    startActivity(history);
                    break;
                case R.id.user_attention_textView:
                    Intent enroll = new Intent();
                    enroll.setClass(getContext(), LiveEnrollActivity.class);
                    startActivity(enroll);
                    break;
                case R.id.user_recharge_textView:
                    Intent recharge = new Intent();
                    recharge.setClass(getContext(), RechargeManagerActivity.class);
                    startActivity(recharge);
                    break;
                case R.id.user_live_info:
                    // 1: 未预约直播, 2: 直播未开始, 3: 直播已开始
                    switch (status) {
                        case 1:
                            Intent liveInfo = new Intent();
                            liveInfo.setClass(getContext(), LiveInfoActivity.class);
                            startActivity(liveInfo);
                            break;
                        case 2:
                            if (simpleInfo != null) {
                                // Settings open only while getLastMinute for the start time
                                // returns more than 2; otherwise a toast refuses.
                                if (LastTimeUtil.getLastMinute(simpleInfo.getStartTime()) > 2) {
                                    liveInfo = new Intent();
                                    liveInfo.setClass(getContext(), LiveInfoActivity.class);
                                    startActivity(liveInfo);
                                } else {
                                    ZZUtil.showToast(getContext(), "直播前3分钟内不能修改直播设置");
                                }
                            }

                            break;
                        case 3:
                            // Camera and microphone are requested first; onRecordPermissionGranted
                            // enters the live room once they are granted.
                            requestPermission();
                            break;
                    }
                    break;
                case R.id.user_change_linearLayout:
                    startActivity(new Intent(getContext(), ChangePasswordActivity.class));
                    break;
                case R.id.user_exit_login_button:
                    CustomAlertDialog dialog = new CustomAlertDialog(getContext());
                    dialog.setTitle("提示");
                    dialog.setMessage("您确定要退出登录吗？").setPositive("退出", new CustomAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Order matters. Clearing the stored user first lets setUpView see no
                            // token and switch to the logged-out layout, and the push alias is
                            // then reset to the device uuid.
                            ZZUserHelper.clear(getContext());
                            setUpView();
                            ZZPush.setAlias(getContext(), ZZDevice.getUuid(getContext()));
                        }
                    }).setNegative("取消", null);
                    dialog.show();
                    break;

                case R.id.user_card_share:
                    Share share = new Share();
                    share.setUrl("http://portal.example/home/user/card");
                    share.setTitle(user.getUsername());
                    if (ZZValidator.isEmpty(user.getAvatar())) {
                        share.setDrawable(R.mipmap.default_avatar);
                    } else {
                        share.setImagePath(user.getAvatar());
                    }
                    // The content is company plus group when at least one of them is non-empty,
                    // and the description otherwise. With company "A" and an empty group it
                    // becomes "A " with a trailing space.
                    if (!(ZZValidator.isEmpty(user.getCompanyName()) && ZZValidator.isEmpty(user.getGroup()))) {
                        share.setContent(user.getCompanyName() + " " + user.getGroup());
                    } else {
                        share.setContent(user.getDescription());
                    }
                    ZZShare.openShare(getActivity(), share, null);
                    break;

                case R.id.user_card_edit:
                    startActivity(new Intent(getContext(), UserActivity.class));
                    break;
            }
        }

    }

    private void requestAddressPermission() {
        // If fine location is already granted, the fix starts at once. Otherwise PermissionGen
        // asks for it, and onRequestPermissionsResult starts the fix on code 101.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PERMISSION_GRANTED) {
            PermissionGen.with(this)
                    .addRequestCode(PERMISSION_ADDRESS)
                    .permissions(
                            Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    .request();
        } else {
            startAddressByHttp();
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        // The codes handled here are the ones this fragment posts to handler. Anything else, such
        // as a failure reason, falls through to AgencyHelper.
        super.parserMessage(msg);
        switch (msg.what) {
            case UPDATE:
                ZZUtil.showToast(getContext(), (String) msg.obj);
                break;
            case SAVE:
                {
                    // This local variable shadows the user field, so only the stored copy changes
                    // here. The field is read again from storage on the next setUpView.
                    ZZUser user = (ZZUser) msg.obj;
                    if (user != null) {
                        ZZUserHelper.write(getContext(), user);
                    }
                }
                break;
            case ADDRESS:
                {
                    // The map is built by onLocationChanged with the keys province and city.
                    Map<String, String> area = (Map<String, String>) msg.obj;
                    if (area != null) {
                        userAddressTextView.setText(area.get("province") + " " + area.get("city"));
                        RequestParams params = new RequestParams();
                        params.put("province", area.get("province"));
                        params.put("city", area.get("city"));
                        UserApi userApi = new UserApi();
                        // The reply goes to updateAddressByGaoDe, which stores the returned user
                        // without a toast and ignores failures. No loading dialog is shown on this
                        // path.
                        userApi.request(ZZDeviceHelper.addParams(getContext(), params), updateAddressByGaoDe);
                    }
                }
                break;
            case LIVE_INFO:
                // A null summary leaves status and the label unchanged, but still stops the ticks
                // below.
                simpleInfo = (LiveSimpleInfo) msg.obj;
                if (simpleInfo != null) {
                    setLiveStatus();
                }
                // Removing before sending keeps at most one RELOAD pending, so repeated LIVE_INFO
                // replies do not stack up ticks. Ticks are scheduled only when liveMark is 1, once
                // every 1000 ms.
                handler.removeMessages(RELOAD);
                if (simpleInfo != null && simpleInfo.getLiveMark() == 1) {
                    handler.sendEmptyMessageDelayed(RELOAD, 1000);
                }
                break;
            case RELOAD:
                handler.removeMessages(RELOAD);
                // Each tick redraws the countdown label. Once isBeforeNow reports that the start
                // time has passed, setLiveStatus has already set status to 3 and no further tick
                // is scheduled.
                if (simpleInfo != null && simpleInfo.getLiveMark() == 1) {
                    setLiveStatus();
                    if (!ZZDate.isBeforeNow(simpleInfo.getStartTime())) {
                        handler.sendEmptyMessageDelayed(RELOAD, 1000);
                    }
                }
                break;
            default:
                AgencyHelper.parserOtherMessage(getContext(), msg);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Being shown with a token fetches fresh live info. Being hidden, or shown while logged
        // out, only stops the ticks.
        if (!hidden && !ZZValidator.isEmpty(ZZUserHelper.getToken(getContext()))) {
            getSimpleLiveInfo();
        } else if (handler != null) {
            handler.removeMessages(RELOAD);
        }
    }

    private void requestPermission() {
        // Request code 100 ties this request to onRecordPermissionGranted and
        // onRecordPermissionDenied through their annotations.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                )
                .request();
    }

    /**
     * Called by PermissionGen once both camera and microphone are granted for code 100.
     */
    @PermissionSuccess(requestCode = 100)
    public void onRecordPermissionGranted() {
        enterLiving();
    }

    /**
     * On denial, the dialog's positive button requests the permissions again, so the ask-and-deny
     * cycle can repeat as often as the user chooses.
     */
    @PermissionFail(requestCode = 100)
    public void onRecordPermissionDenied() {
        CustomAlertDialog dialog = new CustomAlertDialog(getContext());
        dialog.setTitle("提示：").setMessage("Sorry，没有相关权限，无法开启直播").setPositive("获取", new CustomAlertDialog.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermission();
            }
        }).setNegative("退出", null);
        dialog.show();
    }

    private void enterLiving() {
        // Nothing happens without a urlData string. The extras pass that raw string, the live id
        // and the end time to LivingActivity.
        if (simpleInfo != null && !ZZValidator.isEmpty(simpleInfo.getUrlData())) {
            Intent intent = new Intent(getContext(), LivingActivity.class);
            intent.putExtra("stream_json_str", simpleInfo.getUrlData());
            intent.putExtra("liveId", simpleInfo.getLiveId());
            intent.putExtra("endTime", simpleInfo.getEndTime());
            startActivity(intent);
        }

    }

    private void getSimpleLiveInfo() {
        // The API object is created once and reused. Its reply goes to the liveInfo callback,
        // which posts LIVE_INFO.
        if (simpleInfoApi == null) {
            simpleInfoApi = new LiveSimpleInfoApi();
        }
        simpleInfoApi.request(ZZDeviceHelper.getParams(getContext()), liveInfo);
    }

    private void setLiveStatus() {
        // Callers check simpleInfo for null first. A future start time gives status 2 and a label
        // of LastTimeUtil.getLastTime(start, now) followed by the suffix; a passed start time
        // gives status 3.
        if (simpleInfo.getLiveMark() == 0 || ZZValidator.isEmpty(ZZUserHelper.getToken(getContext()))) {
            status = 1;
            userRoomStatusTextView.setText("我要直播");
        } else {
            if (ZZDate.isBeforeNow(simpleInfo.getStartTime())) {
                status = 3;
                userRoomStatusTextView.setText("直播已经开始了，立即进入");
            } else {
                status = 2;
                userRoomStatusTextView.setText(LastTimeUtil.getLastTime(simpleInfo.getStartTime(), System.currentTimeMillis()) + "（您的直播）");
            }
        }
    }

    //定位结果回调
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 means success. Any other code is only logged, and the address stays
        // unchanged.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源
                // The results of these getters are discarded; only province, city and district are
                // used.
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                String province = amapLocation.getProvince();
                String city = amapLocation.getCity();
                String district = amapLocation.getDistrict();

                Message message = new Message();
                message.what = ADDRESS;
                Map<String, String> area = new HashMap<>();
                area.put("province", province);
                // When city and province come back equal, the district stands in for the city. For
                // example, province "P", city "P" and district "D" give an area city of "D".
                if (city.equals(province)) {
                    area.put("city", district);
                } else {
                    area.put("city", city);
                }
                message.obj = area;
                // handler is null after onDestroyView, so a fix that arrives after teardown is
                // dropped.
                if (handler != null) {
                    handler.sendMessage(message);
                }
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Reply handler for updateUser.
     */
    ZZApiResult updateResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            // The failure reason becomes the what code, so it reaches the default branch of
            // parserMessage unless it equals one of the fragment's own codes.
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        @Override
        public void succeed(String message, String data) {
            // The server message is toasted first. The object under the key user is then parsed
            // with Gson and posted as SAVE for storage.
            Message msg = new Message();
            msg.what = UPDATE;
            msg.obj = message;
            if (handler != null) {
                handler.sendMessage(msg);
            }
            try {
                JSONObject object = new JSONObject(data);
                String result = object.getString("user");
                Gson gson = new Gson();
                ZZUser zzUser = gson.fromJson(result, ZZUser.class);
                Message msg1 = new Message();
                msg1.what = SAVE;
                msg1.obj = zzUser;
                if (handler != null) {
                    handler.sendMessage(msg1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    ZZApiResult liveInfo = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        // Unlike the other callbacks, this one does not catch parse errors: they are thrown out of
        // succeed to its caller.
        @Override
        public void succeed(String message, String data) throws JSONException {
            JSONObject object = new JSONObject(data);
            String result = object.getString("myLive");
            Gson gson = new Gson();
            // The myLive object is converted with Gson and delivered as LIVE_INFO, which sets
            // status and starts the ticks.
            LiveSimpleInfo info = gson.fromJson(result, LiveSimpleInfo.class);
            Message msg = new Message();
            msg.what = LIVE_INFO;
            msg.obj = info;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Reply handler for addresses taken from a location fix. Failures are ignored, and success
     * only stores the returned user, with no toast.
     */
    ZZApiResult updateAddressByGaoDe = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {

        }

        @Override
        public void succeed(String message, String data) {
            try {
                JSONObject object = new JSONObject(data);
                String result = object.getString("user");
                Gson gson = new Gson();
                ZZUser zzUser = gson.fromJson(result, ZZUser.class);
                Message msg1 = new Message();
                msg1.what = SAVE;
                msg1.obj = zzUser;
                if (handler != null) {
                    handler.sendMessage(msg1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
