package cn.elbedor.ui.view.refresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Sets the texts, image and typeface of the refresh indicator: one label each for pulling,
 * release, refreshing and last update.
 */
public interface ILoadingLayout {

	/**
	 * 设置显示刷新过程文字
	 * @param refreshingLabel
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 设置释放刷新过程文字
	 * @param releaseLabel
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * 设置下拉刷新过程文字
	 * @param pullLabel
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 设置最后更新文字
	 * @param label
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * 设置刷新过程图示
	 * @param imageDrawable
	 */
	public void setLoadingDrawable(Drawable imageDrawable);
	
	/**
	 * 设置字体样式
	 * @param tf
	 */
	public void setTextTypeface(Typeface tf);
}
