/*
 * Renders Enroll records as rows in one of two modes chosen at construction. ENROLL shows the
 * amount paid and a live-state badge; HISTORY shows the start time and the unit price. While the
 * list is null or empty, getView returns the inherited empty view instead of a row. Each row
 * caches its child views in a Tag, and the cover image loads through one shared ZZWebImage.
 */
package com.elbedor.app.zz.activity.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elbedor.zzkit.ZZDate;
import cn.elbedor.zzkit.ZZWebImage;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.adapter.ListEmptyAdapter;
import com.elbedor.app.zz.bean.Enroll;

/**
 * 直播或者直播回放历史记录
 * Enroll与直播的数据几乎是相同的
 */
public class HistoryAdapter extends ListEmptyAdapter<Enroll> {
    public static final int ENROLL = 0;
    public static final int HISTORY = 1;

    /**
     * Either ENROLL or HISTORY. The one-argument constructor leaves it at 0, which is ENROLL.
     */
    int type;

    public HistoryAdapter(Context context, int type) {
        // Delegates first so that webImage exists before the mode is stored.
        this(context);
        this.type = type;
    }

    public HistoryAdapter(Context context) {
        super(context);
        webImage = new ZZWebImage(context);
    }

    ZZWebImage webImage;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = empty;
        if (getList() != null) {
            if (getList().size() != 0) {
                // The row at position 0 is always inflated fresh rather than taken from a recycled
                // view.
                if (position == 0) {
                    convertView = null;
                }
                Tag tag;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_live_history, null);
                    tag = new Tag();
                    tag.initView(convertView);
                    convertView.setTag(tag);
                } else {
                    tag = (Tag) convertView.getTag();
                }
                // A recycled view with no tag attached, such as the empty view handed back, gives
                // null here and is replaced by a newly inflated row.
                if (tag == null) {
                    convertView = View.inflate(context, R.layout.item_live_history, null);
                    tag = new Tag();
                    tag.initView(convertView);
                    convertView.setTag(tag);
                }
                tag.setUpView(list.get(position));
                result = convertView;
            }
        }
        return result;
    }

    class Tag {
        TextView status;//状态信息 如：正在直播
        TextView title;//直播名称
        TextView time;//直播时间
        TextView money;//直播费用
        TextView enrollCount;//报名人数
        ImageView logo;

        public void initView(View convertView) {
            status = (TextView) convertView.findViewById(R.id.history_status);
            title = (TextView) convertView.findViewById(R.id.history_title);
            time = (TextView) convertView.findViewById(R.id.history_time);
            money = (TextView) convertView.findViewById(R.id.history_money);
            enrollCount = (TextView) convertView.findViewById(R.id.history_count);
            logo = (ImageView) convertView.findViewById(R.id.history_logo);
        }

        public void setUpView(Enroll history) {
            if (type == ENROLL) {
                money.setTextColor(Color.parseColor("#999999"));
                money.setText("花费（" + history.getAmount() + "元）");
                // Video entries hide the status badge, and the time line shows the content text
                // instead of a start time.
                if (history.getIsVideo() == 1) {
                    //视频直播
                    status.setVisibility(View.GONE);
                    time.setText(history.getContent());
                } else {
                    time.setText("直播时间：" + ZZDate.getDateYearToMinute(history.getStartTime()));
                    // isStart 1 shows the red "正在直播" badge. Any other value shows the green "即将直播"
                    // badge, visible only while the end time has not yet passed.
                    switch (history.getIsStart()) {
                        case 1:
                            status.setText("正在直播");
                            status.setBackgroundResource(R.mipmap.bg_live_status_red);
                            status.setVisibility(View.VISIBLE);
                            break;
                        default:
                            status.setText("即将直播");
                            status.setBackgroundResource(R.mipmap.bg_live_status_green);
                            if (!ZZDate.isBeforeNow(history.getEndTime())){
                                status.setVisibility(View.VISIBLE);
                            } else {
                                status.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            } else {
                time.setText("直播时间：" + ZZDate.getDateYearToMinute(history.getStartTime()));
                money.setText("收费（单价" + history.getAmount() + "元）");
            }
            // Logo, title and enrollment count are filled the same way in both modes.
            webImage.display(history.getLogo(), logo);
            title.setText(history.getName());
            enrollCount.setText("报名数：" + history.getTotalPeople());
        }
    }
}
