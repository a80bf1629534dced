/*
 * Builds an update prompt whose "update" button calls the caller's OnUpdateApp.onGrade, with null
 * callbacks ignored. The grade argument decides whether a cancel button is offered. The dialog is
 * also stored in a field before it is returned.
 */
package com.elbedor.app.zz.activity.home.dialog;

import android.content.Context;
import android.view.View;

import cn.elbedor.ui.dialog.CustomAlertDialog;

public class UpdateDialog
{
	public interface OnUpdateApp
	{
		void onGrade();

		void onFinish();
	}

	public static final int NORMAL     = 0;
	public static final int MUST_GRADE = 1;

	String        message = "直销客新版本发布啦，快去更新吧。";
	private CustomAlertDialog dialog;

	public CustomAlertDialog getDialog(Context context, int grade, final OnUpdateApp update)
	{
		dialog = new CustomAlertDialog(context);
		dialog.setTitle("更新提示");
		dialog.setMessage(message);
		dialog.setCancel(false);
		dialog.setPositive("更新", new CustomAlertDialog.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (update != null)
					update.onGrade();
			}
		});
		// MUST_GRADE adds no negative button and blocks outside-touch dismissal, so updating is
		// the only button left; any unknown grade gets the NORMAL cancel button.
		switch (grade)
		{
			case NORMAL:
				dialog.setNegative("取消", null);
				break;
			case MUST_GRADE:
				dialog.setCanceledOnTouchOutside(false);
				break;
			default:
				dialog.setNegative("取消", null);
		}
		return dialog;
	}
}
