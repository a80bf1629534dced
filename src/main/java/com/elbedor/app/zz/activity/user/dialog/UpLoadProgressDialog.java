/*
 * Shows a dialog with a seek bar and a label reporting upload progress as completed count over
 * total. Progress and max are kept in fields so callers may set them before the dialog is shown.
 * onCreate inflates the layout and applies the stored values, and later setter calls update the
 * views directly.
 */
package com.elbedor.app.zz.activity.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elbedor.app.aphone.cn.directseller.R;

public class UpLoadProgressDialog extends Dialog {
	SeekBar seekBar;
	TextView statusText;
	int max = 1;
	int progress = 0;

	public UpLoadProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// The views exist only after onCreate, so before that the value is just stored for
		// onCreate to apply.
		if (seekBar != null) {
			seekBar.setProgress(progress);
			statusText.setText("已完成(" + progress + "/" + max + ")");
		}
	}

	public void setMax(int max) {
		this.max = max;
		if (seekBar != null) {
			seekBar.setMax(max);
			statusText.setText("已完成(" + progress + "/" + max + ")");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_upload_progress);
		seekBar = (SeekBar) findViewById(R.id.dialog_progressBar);
		statusText = (TextView) findViewById(R.id.dialog_progress_status);
		seekBar.setMax(max);
		seekBar.setProgress(progress);
		statusText.setText("已完成(" + progress + "/" + max + ")");
	}
}
