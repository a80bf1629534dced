/*
 * Lets the user pick a live broadcast's day, start time and duration, and returns them to the
 * caller. initView pre-fills the three value views from the "day", "time" and "last" extras.
 * Tapping a row builds that row's picker on first use. Each picker's callback updates the shown
 * text and, for day and duration, the day or last field. Saving passes day, the shown time text
 * and last to ParamsCheck.checkLiveTime, and only when the check passes returns them with
 * RESULT_TIME. dismissAllDialog closes any picker still showing.
 */
package com.elbedor.app.zz.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.ui.view.TextPicker;
import cn.elbedor.ui.view.TimePicker;
import cn.elbedor.zzkit.ZZValidator;
import cn.qqtheme.framework.picker.DatePicker;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.live.util.ParamsCheck;

import java.util.Calendar;

public class ChooseTimeActivity extends MainActivity {
    @Bind(R.id.text_title_top_title)
    TextView textTitleTopTitle;
    @Bind(R.id.text_title_top_right)
    TextView textTitleTopRight;
    @Bind(R.id.live_day_textView)
    TextView liveDayTextView;
    @Bind(R.id.live_time_textView)
    TextView liveTimeTextView;
    @Bind(R.id.live_last_textView)
    TextView liveLastTextView;

    /**
     * Each picker is created on the first tap of its row and reused afterwards, so its initial
     * selection is fixed at that first creation.
     */
    DatePicker datePicker;
    TimePicker timePicker;
    TextPicker textPicker;

    /**
     * Month and day joined by a dash, e.g. "3-15", set from the caller's "day" extra or from the
     * date picker. It stays null when no day was passed and none was picked, and it is sent back
     * as is on save.
     */
    String day;
    /**
     * Duration in minutes, returned as "last". It starts at the caller's "last", else 480.
     */
    int last = 480;

    String[] timeText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_time);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);
        textTitleTopTitle.setText("直播时间");
        textTitleTopRight.setText("保存");


        Intent intent = getIntent();
        if (intent != null) {
            day = intent.getStringExtra("day");
            if (!ZZValidator.isEmpty(day)) {
                // Only a dashed value is split, and its first two parts become month and day, so
                // "3-15" shows as 3月15日. A value without a dash leaves the view as laid out.
                if (day.contains("-")) {
                    String[] strings = day.split("-");
                    liveDayTextView.setText(strings[0] + "月" + strings[1] + "日");
                }
            }
            String time = intent.getStringExtra("time");
            liveTimeTextView.setText(time);
            last = intent.getIntExtra("last", last);
            liveLastTextView.setText(last + "分钟");
        }
    }


    @OnClick({R.id.text_title_top_right, R.id.live_day_linearLayout,
            R.id.live_time_linearLayout, R.id.live_last_linearLayout})
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        switch (view.getId()) {
            case R.id.text_title_top_right:
                // The time is read back from the view, so whatever initView or the time picker
                // last put there is what gets checked and returned.
                String time = liveTimeTextView.getText().toString();
                boolean check = ParamsCheck.checkLiveTime(this, day, time, last);
                if (check) {
                    Intent i = new Intent();
                    i.putExtra("day", day);
                    i.putExtra("time", time);
                    i.putExtra("last", last);
                    setResult(LiveInfoActivity.RESULT_TIME, i);
                    finish();
                }
                break;

            case R.id.live_day_linearLayout:
                if (datePicker == null) {
                    // mode 2: month and day only
                    datePicker = new DatePicker(this, 2);
                    datePicker.setOnDatePickListener(new DatePicker.OnMonthDayPickListener() {
                        @Override
                        public void onDatePicked(String month, String day) {
                            ChooseTimeActivity.this.day = month + "-" + day;
                            if (ChooseTimeActivity.this.day.contains("-")) {
                                String[] strings = ChooseTimeActivity.this.day.split("-");
                                liveDayTextView.setText(strings[0] + "月" + strings[1] + "日");
                            }
                        }
                    });
                    // Calendar.MONTH counts from 0, hence the +1, so the picker opens on today's
                    // month and day.
                    datePicker.setSelectedItem(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
                }
                datePicker.show();
                break;
            case R.id.live_time_linearLayout:
                if (timePicker == null) {
                    timePicker = new TimePicker(this, 0);
                    timePicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                        @Override
                        public void onTimePicked(String hour, String minute) {
                            liveTimeTextView.setText(hour + ":" + minute);
                        }
                    });
                    // The default selection is four minutes from now. Past 59 the minute wraps and
                    // the hour advances, e.g. 23:58 gives minute 62 % 60 = 2 and hour (23 + 1) %
                    // 24 = 0, so 00:02.
                    int minute = calendar.get(Calendar.MINUTE) + 4;
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    if (minute > 59) {
                        minute = minute % 60;
                        hour = (hour + 1) % 24;
                    }
                    timePicker.setSelectedItem(hour, minute);
                }
                timePicker.show();
                break;
            case R.id.live_last_linearLayout:
                if (textPicker == null) {
                    textPicker = new TextPicker(this);
                    textPicker.setOnComplete(new TextPicker.OnComplete() {
                        @Override
                        public void onComplete(int complete, String option) {
                            liveLastTextView.setText(option);
                            // Strips the 分钟 suffix and parses the rest, e.g. "60分钟" gives 60. Text
                            // that does not leave a plain integer makes parseInt throw.
                            last = Integer.parseInt(option.replace("分钟", ""));
                        }
                    });
                }
                textPicker.show();
                break;
        }
    }

    @Override
    protected void dismissAllDialog() {
        // Runs the parent's version first, then dismisses each picker that exists and is showing.
        // A picker whose row was never tapped is null and is skipped.
        super.dismissAllDialog();
        if (datePicker != null && datePicker.isShowing()) {
            datePicker.dismiss();
        }

        if (timePicker != null && timePicker.isShowing()) {
            timePicker.dismiss();
        }

        if (textPicker != null && textPicker.isShowing()) {
            textPicker.dismiss();
        }
    }
}
