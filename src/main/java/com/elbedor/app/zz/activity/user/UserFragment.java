/*
 * Shows the signed-in user's profile and a live-room card, lets the user edit profile fields, and
 * sends gender, address, company and avatar changes to the server. Views are bound in
 * onCreateView, and setUpView fills them either for the logged-out state or from the stored user.
 * Network callbacks and location fixes never touch views directly: they post messages to handler,
 * and parserMessage applies them by saving returned users, showing toasts and updating the
 * address. The live card's state comes from getSimpleLiveInfo, and while a start time lies ahead
 * mHandler ticks once a second to redraw the countdown.
 */
package com.elbedor.app.zz.activity.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import cn.elbedor.ui.view.TextPicker;
import cn.elbedor.zzkit.ZZDate;
import cn.elbedor.zzkit.ZZDevice;
import cn.elbedor.zzkit.ZZImage;
import cn.elbedor.zzkit.ZZPush;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.ZZWebImage;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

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
import com.elbedor.app.zz.activity.login.RegisterActivity;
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

public class UserFragment extends MainFragment implements TextPicker.OnComplete, AddressPicker.OnProvinceCityPickListener, AMapLocationListener {

	@Bind(R.id.image_personal_icon) CircleImageView userAvatarImageView;
	@Bind(R.id.user_sex_textView) TextView userSexTextView;
	@Bind(R.id.user_name_textView) TextView userNameTextView;
	@Bind(R.id.user_room_type_textView) TextView userRoomTypeTextView;//直播状态
	@Bind(R.id.user_room_status_textView) TextView userRoomStatusTextView;//直播时间

	@Bind(R.id.user_address_textView) TextView userAddressTextView;//地址
	@Bind(R.id.user_login_textView) TextView userLoginTextView;//登录
	@Bind(R.id.user_exit_login_button) Button userExitLoginButton;

	@Bind(R.id.user_company_textView) TextView userCompanyTextView;//公司
	@Bind(R.id.user_system_textView) TextView userSystemTextView;//部门
	@Bind(R.id.user_live_info) LinearLayout userLiveInfo;//直播间信息

	TextPicker textPicker;
	AddressPicker addressPicker;

	/**
	 * Order matters here: fields must be bound before initView and setUpView touch them, and
	 * handler must exist before setUpView runs, because setUpView may request location permission
	 * and the resulting fix posts to handler.
	 */
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personal_center, container, false);
		ButterKnife.bind(this, view);
		initView();
		handler = new AsyncMessageHandler(this);
		setUpView();
		return view;
	}

	/**
	 * Builds the avatar image loader, a gender picker over GENDERS whose selected index is
	 * reported to onComplete, and a province/city picker that reports to onAddressPicked.
	 */
	private void initView() {
		webImage = new ZZWebImage(getContext(), R.mipmap.default_avatar);
		textPicker = new TextPicker(getActivity());
		textPicker.setOptions(getActivity(), GENDERS);
		textPicker.setOnComplete(this);
		addressPicker = new AddressPicker(getActivity(), 1);
		if (addressPicker != null) {
			addressPicker.setOnAddressPickListener(this);
		}
	}

	/**
	 * Shows the new avatar at once, then uploads it as a JPEG multipart field named avatar; the
	 * stored user is refreshed only when the server reply comes back through updateResult.
	 */
	public void setBitmap(Bitmap bitmap) {
		userAvatarImageView.setImageBitmap(bitmap);
		RequestParams params = new RequestParams();
		String IMAGE_FILE_NAME = "header.jpg";
		params.put("avatar", ZZImage.bitmapToIS(bitmap), IMAGE_FILE_NAME, "image/jpeg", true);
		updateUser(params);
	}

	/**
	 * needRefresh is false after onActivityResult, which runs before onResume, so values just set
	 * from a child screen are not overwritten by re-reading the stored user. The live info is
	 * fetched again on every resume with a token, which restarts the countdown stopped in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			setUpView();
		}
		if (!ZZValidator.isEmpty(ZZUserHelper.getToken(getContext()))) {
			getSimpleLiveInfo();
		}
	}

	/**
	 * Marks that the user left the screen, so the next onResume rebuilds the view from stored data
	 * unless a result arrives first.
	 */
	@Override
	public void onStop() {
		super.onStop();
		needRefresh = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		mHandler.removeMessages(RELOAD);
	}

	/**
	 * A stored token decides the state. Without one, the in-memory user and live info are dropped
	 * and the countdown stopped, which also makes onClick send every tap except the about entry to
	 * the login screen.
	 */
	private void setUpView() {
		if (ZZValidator.isEmpty(ZZUserHelper.getToken(getContext()))) {
			user = null;
			simpleInfo = null;
			mHandler.removeMessages(RELOAD);
			//登录
			userLoginTextView.setVisibility(View.VISIBLE);
			userNameTextView.setVisibility(View.GONE);
			userExitLoginButton.setVisibility(View.GONE);

			// The spans fix positions in the login text: characters 0 and 1 open login, characters
			// from index 5 to the end open registration, and indexes 2 to 4 stay plain. The text
			// is read back from the view, so it must be at least 5 characters long.
			String text = userLoginTextView.getText().toString();
			SpannableString spStr = new SpannableString(text);
			spStr.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(Color.WHITE);
					ds.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {
					startActivity(new Intent(getContext(), LoginActivity.class));
				}
			}, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			spStr.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(Color.WHITE);
					ds.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {
					startActivity(new Intent(getContext(), RegisterActivity.class));
				}
			}, 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			userLoginTextView.setText(spStr);
			// LinkMovementMethod is what lets the ClickableSpans receive taps; without it the
			// spans would only change the text's color.
			userLoginTextView.setMovementMethod(LinkMovementMethod.getInstance());

			userAvatarImageView.setImageResource(R.mipmap.default_avatar);
			userAddressTextView.setText("");
			userSystemTextView.setText("");
			userCompanyTextView.setText("");

			// Tapping the card leads to creating a live room.
			status = STATUS_CREATE_LIVE;
			userRoomTypeTextView.setText("分享/培训");
			userRoomStatusTextView.setText("我要直播");
			userLiveInfo.setBackgroundResource(R.drawable.bg_user_room_status_green);
		} else {
			userLoginTextView.setVisibility(View.GONE);
			userNameTextView.setVisibility(View.VISIBLE);
			userExitLoginButton.setVisibility(View.VISIBLE);

			// Reads the persisted user; a null result leaves the previous texts in place. An empty
			// province triggers the location permission request, whose result path fills the
			// address from a location fix.
			user = ZZUserHelper.read(getContext());
			if (user != null) {
				webImage.display(user.getAvatar(), userAvatarImageView);
				userNameTextView.setText(user.getUsername());
				if (ZZValidator.isEmpty(user.getProvince())) {
					requestAddressPermission();//请求地址权限
				} else {
					userAddressTextView.setText(user.getProvince() + " " + user.getCity());
				}
				userSystemTextView.setText(user.getGroup());
				userCompanyTextView.setText(user.getCompanyName());
			}
		}
	}

	/**
	 * Single location fix in high-accuracy mode. The result arrives in onLocationChanged on this
	 * fragment. The client is kept for later fixes and destroyed with the view.
	 */
	private void startAddressByHttp() {
		if (mlocationClient == null)
			mlocationClient = new AMapLocationClient(getContext());
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		mLocationOption.setOnceLocation(true);
		mlocationClient.setLocationListener(this);
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setInterval(2000);
		mlocationClient.setLocationOption(mLocationOption);
		mlocationClient.startLocation();
	}

	/**
	 * Only builds a province/city map from a successful fix and posts it as ADDRESS; the view
	 * update and the upload happen later in parserMessage.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			if (amapLocation.getErrorCode() == 0) {
				//可在其中解析amapLocation获取相应内容。
				amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
				amapLocation.getLatitude();//获取纬度
				amapLocation.getLongitude();//获取经度
				amapLocation.getAccuracy();//获取精度信息
				String province = amapLocation.getProvince();
				String city = amapLocation.getCity();
				String district = amapLocation.getDistrict();
				Message message = new Message();
				message.what = ADDRESS;
				Map<String, String> area = new HashMap<String, String>();
				area.put("province", province);
				// When city and province are the same string, the district is sent as city
				// instead: a fix with province X, city X and district Y is posted as X and Y.
				if (city.equals(province))
					area.put("city", district);
				else
					area.put("city", city);
				message.obj = area;
				// handler is null once the view is destroyed, so a fix that arrives late is
				// dropped.
				if (handler != null)
					handler.sendMessage(message);
			} else {
				//显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
				Log.e("AmapError", "location Error, ErrCode:"
						+ amapLocation.getErrorCode() + ", errInfo:"
						+ amapLocation.getErrorInfo());
			}
		}
	}

	/**
	 * Unbinding nulls the view fields; clearing handler and its queued messages keeps pending
	 * callbacks from reaching those fields, and destroying the location client stops further
	 * fixes.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		handler = null;
		// The countdown ticks redraw the card's views, which are unbound now.
		mHandler.removeMessages(RELOAD);
		if (mlocationClient != null) {
			mlocationClient.onDestroy();
			mlocationClient = null;
		}
	}

	/**
	 * Every id here also gets a listener in the binder. Only the about entry works while logged
	 * out; any other tap with no user opens the login screen instead.
	 */
	@OnClick({R.id.user_about_linearLayout,//关于直销客
			R.id.image_personal_icon,
			R.id.user_sex_linearLayout,
			R.id.user_address_linearLayout,
			R.id.user_system_linearLayout,
			R.id.user_name_textView,
			R.id.user_company_linearLayout,
			R.id.user_history_textView,
			R.id.user_attention_textView,
			R.id.user_recharge_textView,
			R.id.user_live_info,
			R.id.user_exit_login_button,
			R.id.user_change_linearLayout})
	public void onClick(View view) {
		if (view.getId() == R.id.user_about_linearLayout) {
			WebActivity.startActivity(getContext(), "关于直销客", "http://about.example/Index/aboutUs.html", "");
		} else if (user == null) {
			startActivity(new Intent(getContext(), LoginActivity.class));
		} else {
			switch (view.getId()) {
				case R.id.image_personal_icon:
					if (onChooseAvatar != null)
						onChooseAvatar.onSelect();
					break;
				case R.id.user_sex_linearLayout:
					textPicker.show();
					break;
				case R.id.user_name_textView:
					Intent intent = new Intent();
					intent.setClass(getContext(), ChangeNameActivity.class);
					intent.putExtra("name", userNameTextView.getText().toString());
					startActivityForResult(intent, NAME_REQUEST_CODE);
					break;
				case R.id.user_company_linearLayout:
					Intent company = new Intent(getContext(), ChooseCompanyActivity.class);
					company.putExtra("companyId", user.getCompanyId());
					startActivityForResult(company, COMPANY_REQUEST_CODE);
					break;
				case R.id.user_address_linearLayout:
					// The permission request and the picker start together; if the picker throws
					// on show, the failure is reported as a missing storage permission.
					requestAddressPermission();
					if (addressPicker != null) {
						try {
							addressPicker.show();
						} catch (Exception e) {
							ZZUtil.showToast(getContext(), "请给予应用存储权限");
						}
					} else {
						ZZUtil.showToast(getContext(), "请给予应用存储权限");
					}

					break;
				case R.id.user_system_linearLayout://修改部门
					Intent system = new Intent();
					system.setClass(getContext(), ChangeSystemActivity.class);
					system.putExtra("system", userSystemTextView.getText().toString());
					startActivityForResult(system, SYSTEM_REQUEST_CODE);
					break;
				case R.id.user_history_textView://观看历史
					Intent history = new Intent();
					history.setClass(getContext(), LiveHistoryActivity.class);
					startActivity(history);
					break;
				case R.id.user_attention_textView:
					Intent enroll = new Intent();
					enroll.setClass(getContext(), LiveEnrollActivity.class);
					startActivity(enroll);
					break;
				case R.id.user_recharge_textView://充值管理
					Intent recharge = new Intent();
					recharge.setClass(getContext(), RechargeManagerActivity.class);
					startActivity(recharge);
					break;
				case R.id.user_live_info:
					//直播间信息
					switch (status) {
						case STATUS_CREATE_LIVE:
							Intent liveInfo = new Intent();
							liveInfo.setClass(getContext(), LiveInfoActivity.class);
							startActivity(liveInfo);
							break;
						case STATUS_LIVE_START:
							//判断开始时间
							if (simpleInfo != null) {
								// A getLastMinute result of 15 or more opens the settings screen,
								// while 14 or less shows the toast, which matches the 15-minute
								// lock named in the message.
								if (LastTimeUtil.getLastMinute(simpleInfo.getStartTime()) > 14) {
									Intent liveInfo2 = new Intent();
									liveInfo2.setClass(getContext(), LiveInfoActivity.class);
									startActivity(liveInfo2);
								} else {
									ZZUtil.showToast(getContext(), "直播前15分钟内不能修改直播设置");
								}
							}
							break;
						case STATUS_LIVE_ING:
							// Camera and microphone are needed first. On success, PermissionGen
							// calls onRecordPermissionGranted, which enters the live stream.
							requestPermission();
							break;
						default:
							break;
					}
					break;
				case R.id.user_change_linearLayout:
					startActivity(new Intent(getContext(), ChangePasswordActivity.class));
					break;
				case R.id.user_exit_login_button:
					CustomAlertDialog dialog = new CustomAlertDialog(getContext());
					dialog.setTitle("提示")
							.setMessage("您确定要退出登录吗？")
							.setPositive("退出", new CustomAlertDialog.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Clearing the stored user empties the token, so setUpView
									// switches to the logged-out state; the push alias is then
									// reset to the device id.
									ZZUserHelper.clear(getContext());
									setUpView();
									ZZPush.setAlias(getContext(),ZZDevice.getUuid(getContext()));
								}
							}).setNegative("取消", null);
					dialog.show();
					break;
			}
		}
	}

	public void setChooseAvatar(OnChooseAvatar onChooseAvatar) {
		this.onChooseAvatar = onChooseAvatar;
	}

	/**
	 * Dispatches on resultCode rather than requestCode, and a result without data changes nothing.
	 * Name and department are only updated locally, while a company change is also uploaded.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		needRefresh = false;
		if (data != null) {
			switch (resultCode) {
				case NAME_RESULT_OK:
					String name = data.getStringExtra("name");
					if (!ZZValidator.isEmpty(name)) {
						userNameTextView.setText(name);
						user.setUsername(name);
					}
					break;
				case COMPANY_RESULT_OK:
					String company = data.getStringExtra("companyName");
					if (!ZZValidator.isEmpty(company)) {
						userCompanyTextView.setText(company);
						user.setName(company);
						user.setCompanyId(data.getIntExtra("companyId", -1));
					}
					// The id is read apart from the name check, so an id without a name is still
					// uploaded; -1, the default when no id was returned, skips the upload.
					int companyId = data.getIntExtra("companyId", -1);
					if (companyId != -1) {
						showLoadingDialog();
						RequestParams params = new RequestParams();
						params.put("companyId", companyId);
						updateUser(params);
					}
					break;
				case SYSTEM_RESULT_OK:
					String system = data.getStringExtra("system");
					if (!ZZValidator.isEmpty(system)) {
						userSystemTextView.setText(system);
						user.setGroup(system);
					}
					break;
			}
		}
	}

	/**
	 * position is the index into GENDERS and is sent one-based: picking 男 (index 0) sends sex=1,
	 * and picking 女 (index 1) sends sex=2.
	 */
	@Override
	public void onComplete(int position, String option) {
		userSexTextView.setText(option);
		RequestParams params = new RequestParams();
		params.put("sex", position + 1);
		updateUser(params);
	}

	@Override
	public void onAddressPicked(String province, String city) {
		userAddressTextView.setText(province + " " + city);
		RequestParams params = new RequestParams();
		params.put("province", province);
		params.put("city", city);
		updateUser(params);
	}

	/**
	 * Shared by the gender, address, avatar and company edits: it adds the device parameters,
	 * shows the loading dialog and reports through updateResult.
	 */
	private void updateUser(RequestParams params) {
		showLoadingDialog();
		UserApi userApi = new UserApi();
		userApi.request(ZZDeviceHelper.addParams(getContext(), params), updateResult);
	}

	public interface OnChooseAvatar {
		void onSelect();
	}


	/**
	 * failed posts the reason itself as the message code, with the server message as payload;
	 * parserMessage hands any code it does not handle to AgencyHelper.
	 */
	ZZApiResult updateResult = new ZZApiResult() {
		@Override
		public void failed(int reason, String message) {
			Message msg = new Message();
			msg.what = reason;
			msg.obj = message;
			if (handler != null)
				handler.sendMessage(msg);
		}

		@Override
		public void succeed(String message, String data) {
			Message msg1 = new Message();
			msg1.what = UPDATE;
			msg1.obj = message;
			if (handler != null)
				handler.sendMessage(msg1);
			// The toast is posted before parsing, so a reply without a parsable user still shows
			// its message but saves nothing.
			try {
				String user = new JSONObject(data).getString("user");
				Gson gson = new Gson();
				ZZUser zzUser = gson.fromJson(user, ZZUser.class);
				Message msg2 = new Message();
				msg2.what = SAVE;
				msg2.obj = zzUser;
				if (handler != null)
					handler.sendMessage(msg2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Handles the codes that the callbacks in this class post. SAVE only persists and does not
	 * redraw, so the saved values appear on the next setUpView.
	 */
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
			case SAVE:
				ZZUser user = (ZZUser) msg.obj;
				if (user != null) {
					ZZUserHelper.write(getContext(), user);
				}
				break;
			case UPDATE:
				ZZUtil.showToast(getContext(), (String) msg.obj);
				break;
			case ADDRESS://高德地图位置
				Map<String, String> area = (Map<String, String>) msg.obj;
				if (area != null) {
					userAddressTextView.setText(area.get("province") + " " + area.get("city"));
					RequestParams params = new RequestParams();
					params.put("province", area.get("province"));
					params.put("city", area.get("city"));
					UserApi userApi = new UserApi();
					// This upload reports through updateAddressByGaoDe, which shows no toast and
					// no loading dialog and only saves the returned user.
					userApi.request(ZZDeviceHelper.addParams(getContext(), params), updateAddressByGaoDe);
				}
				break;
			case LIVE_INFO:
				simpleInfo = (LiveSimpleInfo) msg.obj;
				if (simpleInfo != null) {
					setLiveStatus();
				}
				// Any pending tick is removed before a new one is scheduled, so repeated fetches
				// never run two tickers; ticks start only when liveMark is 1.
				mHandler.removeMessages(RELOAD);
				if (simpleInfo != null && simpleInfo.getLiveMark() == 1)
					mHandler.sendEmptyMessageDelayed(RELOAD, 1000);
				break;
			default:
				AgencyHelper.parserOtherMessage(getContext(), msg);
				break;
		}
	}

	/**
	 * 判断直播间状态
	 */
	private void setLiveStatus() {
		// Three card states. No room or logged out gives STATUS_CREATE_LIVE. A start time already
		// passed gives STATUS_LIVE_ING (live now). Otherwise STATUS_LIVE_START, with a countdown to
		// the start.
		if (simpleInfo.getLiveMark() == 0 || ZZValidator.isEmpty(ZZUserHelper.getToken(getContext()))) {
			status = STATUS_CREATE_LIVE;
			userRoomTypeTextView.setText("分享/培训");
			userRoomStatusTextView.setText("我要直播");
			userLiveInfo.setBackgroundResource(R.drawable.bg_user_room_status_green);
		} else if (ZZDate.isBeforeNow(simpleInfo.getStartTime())) {
			status = STATUS_LIVE_ING;
			userRoomTypeTextView.setText("伙伴都在等你");
			userRoomStatusTextView.setText("直播已经开始了，立即进入");
			userLiveInfo.setBackgroundResource(R.drawable.bg_user_room_status_red);
		} else {
			//倒计时
			status = STATUS_LIVE_START;
			userRoomTypeTextView.setText("您的直播");
			userRoomStatusTextView.setText(LastTimeUtil.getLastTime(simpleInfo.getStartTime(), System.currentTimeMillis()));
			userLiveInfo.setBackgroundResource(R.drawable.bg_user_room_status_yellow);
		}
	}

	/**
	 * SAVE, UPDATE, ADDRESS and LIVE_INFO are message codes for handler, and RELOAD is for
	 * mHandler. The request codes go to startActivityForResult, and the public result codes are
	 * what onActivityResult matches.
	 */
	private static final int SAVE = 104;
	private static final int UPDATE = 103;
	public static final int NAME_RESULT_OK = 100;
	public static final int NAME_RESULT_CANCEL = 101;
	private static final int NAME_REQUEST_CODE = 102;
	private static final int COMPANY_REQUEST_CODE = 111;
	private static final int SYSTEM_REQUEST_CODE = 106;
	public static final int SYSTEM_RESULT_OK = 107;
	public static final int SYSTEM_RESULT_CANCEL = 108;
	public static final int COMPANY_RESULT_OK = 109;
	public static final int COMPANY_RESULT_CANCEL = 110;
	private static final int ADDRESS = 105;

	/**
	 * Live card states, set in setLiveStatus and setUpView.
	 */
	private static final int STATUS_CREATE_LIVE = 1;
	private static final int STATUS_LIVE_START = 2;
	private static final int STATUS_LIVE_ING = 3;

	/**
	 * Created in onCreateView and set to null in onDestroyView; every poster checks for null, so
	 * responses that arrive without a view are dropped.
	 */
	@SuppressLint("HandlerLeak")
	AsyncMessageHandler handler;
	private final String[] GENDERS = {"男", "女"};
	OnChooseAvatar onChooseAvatar;
	ZZUser user;
	//true 用户退出界面。回来需要刷新
	boolean needRefresh = false;

	/**
	 * PermissionGen dispatches the record request to the annotated methods below. For the location
	 * code, startAddressByHttp runs whatever grantResults contains.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
			startAddressByHttp();
		}
	}

	/**使用注解方式*/
	@PermissionSuccess(requestCode = RECORD_PERMISSION_REQUEST_CODE)
	public void onRecordPermissionGranted() {
		enterLiving();
	}

	/**
	 * Choosing 获取 requests the permissions again, so this dialog comes back after each further
	 * denial until the user grants them or chooses 退出.
	 */
	@PermissionFail(requestCode = RECORD_PERMISSION_REQUEST_CODE)
	public void onRecordPermissionDenied() {
		CustomAlertDialog dialog = new CustomAlertDialog(getContext());
		dialog.setTitle("提示：").setMessage("Sorry，没有相关权限，无法开启直播")
				.setPositive("获取", new CustomAlertDialog.OnClickListener() {
					@Override
					public void onClick(View view) {
						requestPermission();
					}
				})
				.setNegative("退出", null);
		dialog.show();
	}

	/**
	 * Does nothing without live info or stream data; otherwise it passes the stream JSON, live id
	 * and end time on to LivingActivity.
	 */
	private void enterLiving() {
		if (simpleInfo != null && !ZZValidator.isEmpty(simpleInfo.getUrlData())) {
			Intent intent = new Intent(getContext(), LivingActivity.class);
			intent.putExtra("stream_json_str", simpleInfo.getUrlData());
			intent.putExtra("liveId", simpleInfo.getLiveId());
			intent.putExtra("endTime", simpleInfo.getEndTime());
			startActivity(intent);
		}
	}

	private final static int RECORD_PERMISSION_REQUEST_CODE = 100;
	private final static int LOCATION_PERMISSION_REQUEST_CODE = 101;


	private void requestPermission() {
		PermissionGen.with(this)
				.addRequestCode(RECORD_PERMISSION_REQUEST_CODE)
				.permissions(
						Manifest.permission.CAMERA,
						Manifest.permission.RECORD_AUDIO)
				.request();
	}

	private void requestAddressPermission() {
		PermissionGen.with(this)
				.addRequestCode(LOCATION_PERMISSION_REQUEST_CODE)
				.permissions(
						Manifest.permission.ACCESS_FINE_LOCATION)
				.request();
	}

	ZZApiResult updateAddressByGaoDe = new ZZApiResult() {
		@Override
		public void failed(int reason, String message) {
		}

		@Override
		public void succeed(String message, String data) {
			try {
				String user = new JSONObject(data).getString("user");
				Gson gson = new Gson();
				ZZUser zzUser = gson.fromJson(user, ZZUser.class);
				Message msg2 = new Message();
				msg2.what = SAVE;
				msg2.obj = zzUser;
				if (handler != null)
					handler.sendMessage(msg2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Failures go through updateResult.failed, so they are handled like profile update errors. A
	 * JSON error in succeed is thrown to the caller instead of being caught.
	 */
	ZZApiResult liveInfo = new ZZApiResult() {
		@Override
		public void failed(int reason, String message) {
			updateResult.failed(reason, message);
		}

		@Override
		public void succeed(String message, String data) throws JSONException {
			String myLive = new JSONObject(data).getString("myLive");
			Gson gson = new Gson();
			LiveSimpleInfo info = gson.fromJson(myLive, LiveSimpleInfo.class);
			Message msg = new Message();
			msg.what = LIVE_INFO;
			msg.obj = info;
			if (handler != null)
				handler.sendMessage(msg);
		}
	};

	//获取直播间信息
	private void getSimpleLiveInfo() {
		// The API object is created once and reused for every refresh.
		if (simpleInfoApi == null)
			simpleInfoApi = new LiveSimpleInfoApi();
		simpleInfoApi.request(ZZDeviceHelper.getParams(getContext()), liveInfo);
	}

	LiveSimpleInfoApi simpleInfoApi;

	ZZWebImage webImage;
	AMapLocationClient mlocationClient;

	private static final int LIVE_INFO = 112;
	/**
	 * onClick reads this to decide what a tap on the live card does.
	 */
	int status = STATUS_CREATE_LIVE;
	LiveSimpleInfo simpleInfo;
	private static final int RELOAD = 113;
	/**
	 * Per-second countdown ticker. Each tick removes any queued tick and redraws the card. It
	 * reschedules only while the start time is still ahead, so the last tick leaves the card in
	 * STATUS_LIVE_ING.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mHandler.removeMessages(RELOAD);
			if (simpleInfo != null && simpleInfo.getLiveMark() == 1) {
				setLiveStatus();
				//直播开始前每秒刷新倒计时
				if (!ZZDate.isBeforeNow(simpleInfo.getStartTime()))
					mHandler.sendEmptyMessageDelayed(RELOAD, 1000);
			}
		}
	};

	/**
	 * Being shown while logged in fetches the live info again, which restarts the countdown; any
	 * other change, including being hidden, stops the ticker.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && !ZZValidator.isEmpty(ZZUserHelper.getToken(getContext()))) {
			getSimpleLiveInfo();
		} else {
			mHandler.removeMessages(RELOAD);
		}
	}
}
