/*
 * Lets the user choose a ticket type with two toggles, one for a six-digit coupon code and one for
 * a paid ticket price, and returns the choice to the caller. getType folds the two toggle states
 * into one of four TYPE_ codes, and setType goes the other way, setting both toggles and the
 * status text from a code. The starting type, coupon and ticket come from the intent extras.
 * Confirming checks the inputs, then returns the same three extras with result code
 * LiveInfoActivity.RESULT_TYPE and finishes. A text watcher trims invalid price input as it is
 * typed.
 */
package com.elbedor.app.zz.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.ui.view.togglebutton.zcw.togglebutton.ToggleButton;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.live.util.ParamsCheck;

import java.util.regex.Pattern;

public class LiveTypeActivity extends MainActivity implements TextWatcher {

    @Bind(R.id.text_title_top_title)
    TextView textTitleTopTitle;
    @Bind(R.id.text_title_top_right)
    TextView textTitleTopRight;
    @Bind(R.id.coupon_status_toggleButton)
    ToggleButton couponStatusToggleButton;
    @Bind(R.id.type_coupon_code_editText)
    EditText typeCouponCodeEditText;
    @Bind(R.id.ticket_status_toggleButton)
    ToggleButton ticketStatusToggleButton;
    @Bind(R.id.type_ticket_editText)
    EditText typeTicketEditText;
    @Bind(R.id.type_status)
    TextView statusTextView;

    /**
     * Codes run TYPE_NONE 1000, TYPE_TICKET 1001, TYPE_COUPON 1002 and TYPE_BOTH 1003; callers
     * pass and receive these in the type extra.
     */
    public static final int TYPE_NONE = 1000;
    public static final int TYPE_TICKET = TYPE_NONE + 1;
    public static final int TYPE_COUPON = TYPE_NONE + 2;
    public static final int TYPE_BOTH = TYPE_NONE + 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_type);
        initView();
    }

    private void initView() {
        // Binding happens here, before any field below is used.
        ButterKnife.bind(this);
        textTitleTopTitle.setText("\u95e8\u7968\u7c7b\u578b");
        textTitleTopRight.setText("\u786e\u5b9a");
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 0, which setType's default branch treats as both toggles off.
            int type = intent.getIntExtra("type", 0);
            setType(type);
            typeCouponCodeEditText.setText(intent.getStringExtra("coupon"));
            typeTicketEditText.setText(intent.getStringExtra("ticket"));
        }
        couponStatusToggleButton.setText("\u6253\u5f00", "\u5173\u95ed");
        couponStatusToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Re-derives the code from both toggles and reapplies it, which keeps the status
                // text in step with the toggles.
                setType(getType());
            }
        });
        ticketStatusToggleButton.setText("\u6536\u8d39", "\u514d\u8d39");
        ticketStatusToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                setType(getType());
            }
        });
        // Only the price field is watched; the coupon code is checked only on confirm.
        typeTicketEditText.addTextChangedListener(this);
    }

    @OnClick(R.id.text_title_top_right)
    public void onClick() {
        String ticket = typeTicketEditText.getText().toString();
        String coupon = typeCouponCodeEditText.getText().toString();
        // matches() must cover the whole string, so only exactly six digits pass: "123456" is
        // accepted, while "12345" and "1234567" are rejected.
        Pattern pattern = Pattern.compile("\\d{6}$");
        // Checks run in order, coupon, then empty price, then price format, and only for fields
        // whose toggle is on. The first failure shows a toast and keeps the screen open.
        if (couponStatusToggleButton.isToggleOn() && !pattern.matcher(coupon).matches()) {
            ZZUtil.showToast(this, "\u8bf7\u8f93\u51656\u4f4d\u6570\u5b57\u7684\u53e3\u4ee4");
        } else if (ticketStatusToggleButton.isToggleOn() && ZZValidator.isEmpty(ticket)) {
            ZZUtil.showToast(this, "\u8bf7\u8f93\u5165\u95e8\u7968\u4ef7\u683c");
        } else if (!Pattern.compile("^(([1-9]\\d*)(\\.\\d{1,2})?)$|(0\\.0?([1-9]\\d?))$").matcher(ticket).matches()
                && ticketStatusToggleButton.isToggleOn()) {
            ZZUtil.showToast(this, "\u8f93\u5165\u6b63\u786e\u7684\u4ef7\u683c\u683c\u5f0f(\u6700\u591a\u5305\u542b\u4e24\u4f4d\u5c0f\u6570)");
        } else {
            Intent intent = new Intent();
            intent.putExtra("type", getType());
            // A field whose toggle is off is returned empty, so the caller does not send it.
            intent.putExtra("ticket", ticketStatusToggleButton.isToggleOn() ? ticket : "");
            intent.putExtra("coupon", couponStatusToggleButton.isToggleOn() ? coupon : "");
            setResult(LiveInfoActivity.RESULT_TYPE, intent);

            // Hides the keyboard before finishing, only when a focused view with a window token
            // exists, to avoid null dereferences.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive() && getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
            finish();
        }
    }


    /**
     * Ticket on with coupon off gives TYPE_TICKET (1001); coupon on with ticket off gives
     * TYPE_COUPON (1002); both on gives TYPE_BOTH.
     */
    private int getType() {
        int type = TYPE_NONE;
        if (couponStatusToggleButton.isToggleOn() && ticketStatusToggleButton.isToggleOn()) {
            type = TYPE_BOTH;
        } else if (couponStatusToggleButton.isToggleOn()) {
            type = TYPE_COUPON;
        } else if (ticketStatusToggleButton.isToggleOn()) {
            type = TYPE_TICKET;
        } else {
            type = TYPE_NONE;
        }
        return type;
    }

    /**
     * Any value outside the three named codes, including 0 from a missing extra, turns both
     * toggles off.
     */
    public void setType(int type) {
        switch (type) {
            case TYPE_BOTH:
                couponStatusToggleButton.setToggle(true);
                ticketStatusToggleButton.setToggle(true);
                statusTextView.setText("\u5f53\u524d\u95e8\u7968\u7c7b\u578b\u8bbe\u5b9a\uff1a\u9700\u514d\u7968\u53e3\u4ee4\u6216\u652f\u4ed8\u95e8\u7968");
                break;
            case TYPE_COUPON:
                couponStatusToggleButton.setToggle(true);
                ticketStatusToggleButton.setToggle(false);
                statusTextView.setText("\u5f53\u524d\u95e8\u7968\u7c7b\u578b\u8bbe\u5b9a\uff1a\u9700\u514d\u7968\u53e3\u4ee4\u8fdb\u5165");
                break;
            case TYPE_TICKET:
                couponStatusToggleButton.setToggle(false);
                ticketStatusToggleButton.setToggle(true);
                statusTextView.setText("\u5f53\u524d\u95e8\u7968\u7c7b\u578b\u8bbe\u5b9a\uff1a\u9700\u652f\u4ed8\u95e8\u7968");
                break;
            default:
                couponStatusToggleButton.setToggle(false);
                ticketStatusToggleButton.setToggle(false);
                statusTextView.setText("\u5f53\u524d\u95e8\u7968\u7c7b\u578b\u8bbe\u5b9a\uff1a\u514d\u8d39");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String money = s.toString();
        // Each pass drops one trailing character, moves the cursor to the end and re-reads the
        // text. setText also fires this watcher again for the shorter text, so trimming goes on
        // until ParamsCheck.checkMoney accepts it.
        while (!ParamsCheck.checkMoney(money)) {
            typeTicketEditText.setText(money.substring(0, money.length() - 1));
            typeTicketEditText.setSelection(typeTicketEditText.getText().length());
            money = typeTicketEditText.getText().toString();
            ZZUtil.showToast(this, "\u8f93\u5165\u6b63\u786e\u7684\u4ef7\u683c\u683c\u5f0f(\u6700\u591a\u5305\u542b\u4e24\u4f4d\u5c0f\u6570)");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
