/*
 * Lists topics as rows with a title, logo and publish time, and returns a single empty view while
 * there is no data. Rows are reused through a TopicTag holder kept as the view's tag, with two
 * exceptions that force a fresh inflate.
 */
package com.elbedor.app.zz.activity.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elbedor.zzkit.ZZWebImage;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.adapter.ListEmptyAdapter;
import com.elbedor.app.zz.bean.Topic;
import com.zhy.autolayout.utils.AutoUtils;

public class TopicAdapter extends ListEmptyAdapter<Topic> {

    ZZWebImage webImage;

    public TopicAdapter(Context context) {
        super(context);
        webImage = new ZZWebImage(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a null or empty list, the inherited empty view is returned for every position.
        if (list == null || list.size() == 0) {
            return empty;
        } else {
            // Row 0 is never reused: any view passed in for it is dropped and a new row is
            // inflated.
            if (position == 0) {
                convertView = null;
            }
            TopicTag topicTag = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_topic, null);
                topicTag = new TopicTag();
                topicTag.initView(convertView);
                convertView.setTag(topicTag);
            } else {
                topicTag = (TopicTag)convertView.getTag();
            }
            // A recycled view that carries no tag is replaced too, so setUpView is never called on
            // a null holder.
            if (topicTag == null) {
                convertView = View.inflate(context, R.layout.item_topic, null);
                topicTag = new TopicTag();
                topicTag.initView(convertView);
                convertView.setTag(topicTag);
            }
            topicTag.setUpView(getItem(position));
            return convertView;
        }
    }


    class TopicTag {
        TextView title;
        ImageView logo;
        TextView time;
        public void initView(View convertView) {
            AutoUtils.autoSize(convertView);
            title = (TextView)convertView.findViewById(R.id.topic_title);
            logo = (ImageView)convertView.findViewById(R.id.topic_logo);
            time = (TextView)convertView.findViewById(R.id.topic_time);
        }

        public void setUpView(Topic topic) {
            // A null topic leaves a recycled row's old content in place.
            if (topic != null) {
                title.setText(topic.getTitle());
                webImage.display(topic.getLogo(), logo);
                time.setText(topic.getPublishTime());
            }
        }
    }
}
