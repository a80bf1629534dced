/*
 * Launch screen that asks for the phone-state permission and then sends the user on. PermissionGen
 * delivers the result, under request code 100, to one of the two annotated methods. A grant posts
 * message 702 after KEEPING_TIME seconds, and parserMessage then opens the splash pages on the
 * first launch or the home screen otherwise. A second denial closes the activity.
 */
package com.elbedor.app.zz.activity.start;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.zzkit.ZZDevice;
import cn.elbedor.zzkit.ZZPush;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.home.HomeActivity;
import com.elbedor.app.zz.helper.ZZUserHelper;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class StartActivity extends MainActivity {

	/**
	 * In seconds; onPhoneStatePermissionGranted multiplies it to 2000 ms for the delay.
	 */
	private final int KEEPING_TIME = 2; // 第一次开启展示页面，时间单位秒

	/**
	 * Set up before the permission request, because the grant callback posts to it.
	 */
	AsyncMessageHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		window.setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_start);

		handler = new AsyncMessageHandler(this);
		ZZPush.initPush(this);

		requestPermission();

	}

	private void requestPermission() {
		// Counted before each request. With the check in onPhoneStatePermissionDenied, the user sees
		// at most two prompts before the activity closes.
		requestCount++;

		PermissionGen.with(this)
				.addRequestCode(100)
				.permissions(
						Manifest.permission.READ_PHONE_STATE)
				.request();
	}

	/**
	 * Raised in requestPermission before each prompt.
	 */
	int requestCount = 0;

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions,
			@NonNull int[] grantResults) {
		// Needed so PermissionGen can match code 100 and call the annotated success or failure
		// method.
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@PermissionSuccess(requestCode = 100)
	public void onPhoneStatePermissionGranted() {
		if (!ZZUserHelper.isLogin(this)) {
			// 用户设备的别名(没登录之前的)
			ZZPush.setAlias(this, ZZDevice.getUuid(this));
		}

		// The delayed 702 is handled in parserMessage, which then finishes this screen.
		handler.sendEmptyMessageDelayed(702,
				KEEPING_TIME * 1000);
	}

	@PermissionFail(requestCode = 100)
	public void onPhoneStatePermissionDenied() {
		if(requestCount < 2){
			requestPermission();
		}else{
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The push helper is told about each resume and pause of this screen.
		ZZPush.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ZZPush.onPause(this);
	}

	/**
	 * Back is ignored, so the launch screen cannot be closed before it routes.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void parserMessage(Message message) {
		switch (message.what) {
		case 702:
			if (isFirst()) {
				startActivity(new Intent(this, SplashActivity.class));
			} else {
				Intent intent = new Intent(this, HomeActivity.class);
				// Extras from the launch intent go on to the home screen, but not to the splash
				// pages.
				Intent launchIntent = getIntent();
				if (launchIntent != null) {
					Bundle bundle = launchIntent.getExtras();
					if (bundle != null) {
						intent.putExtras(bundle);
					}

				}
				startActivity(intent);
			}
			// Finished on both paths, so Back from the next screen leaves the app instead of
			// coming here.
			finish();

			break;
		}
	}

	private boolean isFirst() {
		return isFirst("first");
	}

	/**
	 * Reads the flag with a default of true and writes false at once, so only the first call ever
	 * returns true. commit writes synchronously before the result is returned.
	 */
	private boolean isFirst(String name) {
		SharedPreferences sp = getSharedPreferences(
				"start", MODE_PRIVATE);
		boolean first = sp.getBoolean(name, true);
		if (first) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(name, false);
			editor.commit();

			return true;
		}

		return false;
	}
}
