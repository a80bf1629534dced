/*
 * Dialog that lets the user pick a reward amount from a radio group and passes it as a string to
 * an optional listener. onCreate inflates the layout and connects both buttons to this dialog's
 * onClick. The pay button reads the checked option through getMoney, notifies the listener, then
 * dismisses the dialog. The cancel button only dismisses it.
 */
package com.elbedor.app.zz.activity.play.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.elbedor.ui.dialog.BottomDialog;
import cn.elbedor.ui.view.MixRadioGroup;

import com.elbedor.app.aphone.cn.directseller.R;

public class RewardDialog extends BottomDialog implements View.OnClickListener {

    /**
     * Optional; if it stays null, pressing pay just dismisses the dialog without reporting an
     * amount.
     */
    public void setOnRewardClick(OnRewardListener onRewardClick) {
        this.onRewardClick = onRewardClick;
    }

    OnRewardListener onRewardClick;

    MixRadioGroup rewardRadioGroup;

    Button rewardCancelButton;


    Button rewardPayButton;

    public RewardDialog(Activity context, int style) {
        super(context, style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_reward_choose, null);
        setView(view);
        // Must run after setView, because initView looks up the radio group and buttons and calls
        // methods on them with no null checks.
        initView();
    }

    private void initView() {
        rewardRadioGroup = (MixRadioGroup) findViewById(R.id.reward_radioGroup);
        rewardCancelButton = (Button) findViewById(R.id.reward_cancel_button);
        rewardPayButton = (Button) findViewById(R.id.reward_pay_button);

        rewardCancelButton.setOnClickListener(this);
        rewardPayButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reward_cancel_button:
                dismiss();
                break;
            // The listener is called before dismiss, so it runs while the dialog is still showing.
            case R.id.reward_pay_button:
                if (onRewardClick != null) {
                    onRewardClick.onRewardClick(getMoney());
                }
                dismiss();
                break;
        }
    }

    /**
     * Maps the checked radio button id to its amount, e.g. radioButton_money30 checked gives "30".
     * Any id matching no case falls to the default "10", the same value the 10 button gives.
     */
    private String getMoney() {
        String money;
        switch (rewardRadioGroup.getCheckedRadioButtonId()) {
            case R.id.radioButton_money1:
                money = "1";
                break;
            case R.id.radioButton_money5:
                money = "5";
                break;
            case R.id.radioButton_money10:
                money = "10";
                break;
            case R.id.radioButton_money30:
                money = "30";
                break;
            case R.id.radioButton_money50:
                money = "50";
                break;
            case R.id.radioButton_money100:
                money = "100";
                break;
            case R.id.radioButton_money300:
                money = "300";
                break;
            case R.id.radioButton_money500:
                money = "500";
                break;
            case R.id.radioButton_money1000:
                money = "1000";
                break;
            default:
                money = "10";
                break;
        }
        return money;
    }

    /**
     * Receives the chosen amount as a decimal string such as "100".
     */
    public interface OnRewardListener {
        void onRewardClick(String money);
    }
}
