/*
 * Button that disables itself and counts down whole seconds by reposting a one-second runnable,
 * showing the remaining count through a formatted string resource, then restores its saved label
 * and re-enables.
 */
package cn.elbedor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.elbedor.app.aphone.cn.directseller.R;

/**
 * 验证码按钮：开始后不可点击，每秒倒数一次，结束或停止后恢复
 */
public class ZZCountDownButton extends Button {
    private int count = 60;
    private int left;
    private CharSequence text;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            // A count of 0 or less still shows for one second before stopping.
            if (left <= 0) {
                stopCount();
            } else {
                showLeft();
                postDelayed(this, 1000);
            }
        }
    };

    public ZZCountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int seconds) {
        count = seconds;
    }

    public void startCount() {
        if (isEnabled()) {
            // The label is saved only while enabled, so a restart during a countdown keeps the
            // original text rather than the countdown text.
            text = getText();
        }
        removeCallbacks(tick);
        left = count;
        setEnabled(false);
        showLeft();
        postDelayed(tick, 1000);
    }

    public void stopCount() {
        removeCallbacks(tick);
        if (text != null) {
            setText(text);
        }
        setEnabled(true);
    }

    private void showLeft() {
        setText(getContext().getString(R.string.net_count_down, left));
    }
}
