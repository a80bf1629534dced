/*
 * Lists videos as rows with a logo, a name, a play count and, for entries that are not plain
 * videos, a live status label. getView reuses the VideoTag holder kept in a recycled row's tag or
 * inflates a new row, then fills it from list.get(position).
 */
package com.elbedor.app.zz.activity.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elbedor.ui.base.ListAdapter;
import cn.elbedor.zzkit.ZZWebImage;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.bean.Video;
import com.zhy.autolayout.utils.AutoUtils;

public class VideoAdapter extends ListAdapter<Video> {

    ZZWebImage webImage;

    public VideoAdapter(Context context) {
        super(context);
        webImage = new ZZWebImage(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoTag videoTag = null;
        // A holder is bound once per inflated row. Later calls only fill it again.
        if (convertView == null) {
            videoTag = new VideoTag();
            convertView = View.inflate(context, R.layout.item_topic_video, null);
            videoTag.initView(convertView);
            convertView.setTag(videoTag);
        } else {
            videoTag = (VideoTag)convertView.getTag();
        }
        // Reads the inherited list directly, so position must lie within its size.
        videoTag.setUpView(list.get(position));
        return convertView;
    }


    class VideoTag {
        ImageView logo;
        TextView title;
        TextView times;
        TextView status;

        public void initView(View convertView) {
            AutoUtils.autoSize(convertView);
            logo = (ImageView)convertView.findViewById(R.id.video_logo);
            title = (TextView)convertView.findViewById(R.id.video_title);
            times = (TextView)convertView.findViewById(R.id.video_play_times);
            status = (TextView)convertView.findViewById(R.id.history_status);
        }

        public void setUpView(Video video) {
            webImage.display(video.getLogo(), logo);
            title.setText(video.getName());
            // A count of 12 gives the text 播放：12次. The count is joined exactly as returned.
            times.setText("播放：" + video.getCountVisit() + "次");
            // isVideo equal to 1 hides the label. Any other value shows it and lets isStart choose
            // its text and background color.
            if (video.getIsVideo() == 1) {
                status.setVisibility(View.GONE);
            } else {
                status.setVisibility(View.VISIBLE);
               switch (video.getIsStart()) {
                   // Only isStart 1 gives the 正在直播 label. 0 or any other value falls through to
                   // the 即将直播 label.
                   case 1:
                       status.setText("正在直播");
                       status.setBackgroundColor(Color.parseColor("#ff4800"));
                       break;
                   default:
                       status.setText("即将直播");
                       status.setBackgroundColor(Color.parseColor("#82c247"));
                       break;
               }
            }
        }
    }
}
