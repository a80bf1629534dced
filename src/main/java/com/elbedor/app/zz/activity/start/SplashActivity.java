/*
 * Shows the welcome pages full screen in a ViewPager and opens the home screen when the button on
 * the last page is pressed. SplashAdapter reports that press back to goTo.
 */
package com.elbedor.app.zz.activity.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.zzkit.ZZConfig;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.home.HomeActivity;
import com.elbedor.app.zz.activity.start.adapter.SplashAdapter;

public class SplashActivity extends MainActivity implements SplashAdapter.OnClickToHome {

	ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		window.setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setLeftToRightToClose(false);
		setContentView(R.layout.activity_splash);

		initView();
	}

	public void initView() {
		mViewPager = (ViewPager) findViewById(R.id.splash_view_pager);
		SplashAdapter adapter = new SplashAdapter(this);
		adapter.setOnClickToHome(this);
		mViewPager.setAdapter(adapter);
		// Called after setAdapter; the adapter's own notifyDataSetChanged then makes the pager
		// build the pages.
		adapter.setImageResource(ZZConfig.SPLASH_IMAGE_RESOURCE);
	}

	/**
	 * Back is ignored, so the last-page button is the only way out of this screen.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void goTo(int position) {
		// Finishing keeps Back on the home screen from returning here; the page position is not
		// used.
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}

}
