/*
 * Builds one full-screen pager page per image resource and reports a press on the last page's
 * button to a listener. setImageResource makes the page views and refreshes the pager. The page
 * views themselves serve as the keys the pager works with.
 */
package com.elbedor.app.zz.activity.start.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elbedor.app.aphone.cn.directseller.R;

import java.util.ArrayList;
import java.util.List;

public class SplashAdapter extends PagerAdapter {

	/**
	 * Null until setImageResource gets an array; getCount treats that as zero pages.
	 */
	List<View> viewList;
	Context context;

	/**
	 * Read at click time, so it may be set before or after the pages are built.
	 */
	OnClickToHome onClickToHome;

	public void setOnClickToHome(OnClickToHome onClickToHome) {
		this.onClickToHome = onClickToHome;
	}

	public interface OnClickToHome {
		public void goTo(int position);
	}

	public SplashAdapter(Context context) {
		this.context = context;
	}

	/**
	 * For three ids the pages are 0, 1 and 2. Only page 2 shows the button, and a press calls
	 * goTo(2). A null array keeps the old pages, but the pager is still notified.
	 */
	public void setImageResource(int[] imageResource) {

		if (imageResource != null) {

			viewList = new ArrayList<View>();

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);

			for (int position = 0; position < imageResource.length; position++) {
				int id = imageResource[position];

				View view = View.inflate(context, R.layout.view_pager_splash,
						null);
				view.setLayoutParams(layoutParams);
				ImageView imageView = (ImageView) view
						.findViewById(R.id.splash_back_ground);
				imageView.setBackgroundResource(id);

				Button button = (Button) view.findViewById(R.id.enter_home);
				if (position == imageResource.length - 1) {

					button.setVisibility(View.VISIBLE);
					// A copy the anonymous listener can capture, since the loop variable changes.
					final int finalPosition = position;

					button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (onClickToHome != null) {

								onClickToHome.goTo(finalPosition);
							}
						}
					});

				} else {
					button.setVisibility(View.GONE);
				}

				viewList.add(view);
			}

		}

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return viewList != null ? viewList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so the key and the view are the same
		// object.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in viewList, so the page can be added again later.
		container.removeView(viewList.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewList.get(position));
		return viewList.get(position);
	}

}
