/*
 * The setters store each value and return this for chaining. Each setter then calls apply, which
 * copies every stored value into the views once onCreate has built them. onCreate builds the
 * layout in code: a white vertical column with the title, the message and an end-aligned row
 * holding the negative button and then the positive one. A click on either button reads its
 * listener at that moment, runs it and then dismisses the dialog.
 */
package cn.elbedor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elbedor.ui.view.togglebutton.facebook.rebound.ui.Util;

/**
 * Alert with a title, a message and up to two buttons. The setters store their values, so they
 * work before the first show, and update the views while the dialog is showing. A button runs its
 * listener, if any, and then dismisses the dialog.
 */
public class CustomAlertDialog extends Dialog {

    public interface OnClickListener {
        void onClick(View v);
    }

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;

    /**
     * Uses the context's default dialog theme.
     */
    public CustomAlertDialog(Context context) {
        super(context);
    }

    public CustomAlertDialog setTitle(String title) {
        this.title = title;
        apply();
        return this;
    }

    public CustomAlertDialog setMessage(String message) {
        this.message = message;
        apply();
        return this;
    }

    public CustomAlertDialog setPositive(String text, OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        apply();
        return this;
    }

    /**
     * The second button stays hidden until this is called.
     */
    public CustomAlertDialog setNegative(String text, OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        apply();
        return this;
    }

    /**
     * false: the back key does not close the dialog.
     */
    public void setCancel(boolean cancel) {
        setCancelable(cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is set, which setContentView does
        // further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // The bottom padding is half the other sides. The message's own bottom padding of 16 dp
        // spaces it from the buttons.
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);
        // The 280 dp minimum keeps short texts from shrinking the dialog.
        root.setMinimumWidth(dp(280));

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(0, pad / 2, 0, pad);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // The negative button is added first, so it sits to the left of the positive one in the
        // end-aligned row.
        negativeButton = button(buttons, false);
        positiveButton = button(buttons, true);
        root.addView(buttons);
        setContentView(root);
        apply();
    }

    private Button button(LinearLayout parent, final boolean positive) {
        Button button = new Button(getContext());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so a setPositive or setNegative call
                // after show still takes effect.
                OnClickListener listener = positive ? positiveListener : negativeListener;
                if (listener != null) {
                    listener.onClick(v);
                }
                // The dismiss follows every click, so a listener cannot keep the dialog open.
                dismiss();
            }
        });
        parent.addView(button);
        return button;
    }

    /**
     * Shows the stored values once the views exist (after onCreate).
     */
    private void apply() {
        // All views are assigned together in onCreate, so this one check covers them. Before that,
        // values are only stored.
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        // A null title hides the title view entirely.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        // The positive button is always visible. Without text it falls back to a fixed label.
        positiveButton.setText(positiveText == null ? "确定" : positiveText);
        negativeButton.setText(negativeText);
        // A null negative text hides the negative button.
        negativeButton.setVisibility(negativeText == null ? View.GONE : View.VISIBLE);
    }

    private int dp(int dp) {
        // Converts dp to pixels with the dialog context's display resources.
        return Util.dpToPx(dp, getContext().getResources());
    }
}
