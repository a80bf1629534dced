/*
 * Maps the ticket and command buttons to the two OnChoose methods and the cancel button to
 * neither, then closes the sheet after any tap.
 */
package com.elbedor.app.zz.activity.play.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.elbedor.ui.dialog.BottomDialog;

import com.elbedor.app.aphone.cn.directseller.R;

/**
 * Bottom sheet for a live with ticketType 1: the viewer picks a paid ticket or a password
 * (口令). The choice is passed to the listener, then the sheet closes.
 */
public class ChooseEnrollDialog extends BottomDialog implements View.OnClickListener {

    /**
     * Optional; without it a tap only closes the sheet.
     */
    OnChoose onChoose;

    public ChooseEnrollDialog(Activity context, int style) {
        super(context, style);
    }

    public void setOnChoose(OnChoose onChoose) {
        this.onChoose = onChoose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(View.inflate(getContext(), R.layout.dialog_choose_enroll, null));
        findViewById(R.id.choose_enroll_ticket).setOnClickListener(this);
        findViewById(R.id.choose_enroll_command).setOnClickListener(this);
        findViewById(R.id.choose_enroll_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The listener is called before dismiss, so it runs while the sheet is still showing.
        if (onChoose != null) {
            switch (view.getId()) {
                case R.id.choose_enroll_ticket:
                    onChoose.ticket();
                    break;
                case R.id.choose_enroll_command:
                    onChoose.command();
                    break;
                // Cancel lands here and reports no choice.
                default:
                    break;
            }
        }
        // Runs for every button, whether or not a listener is set.
        dismiss();
    }

    public interface OnChoose {
        void ticket();

        void command();
    }
}
