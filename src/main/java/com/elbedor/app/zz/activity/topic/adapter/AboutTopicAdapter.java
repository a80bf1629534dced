/*
 * Shows a topic's related articles as list rows, each with a title and, when the article has
 * logos, the first logo image. getView reuses the TopicTag holder stored in a recycled row's tag,
 * or inflates a new row and builds one, then fills it from the article at that position.
 */
package com.elbedor.app.zz.activity.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elbedor.ui.base.ListAdapter;
import cn.elbedor.zzkit.ZZWebImage;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.bean.TopicDetail;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AboutTopicAdapter extends ListAdapter<TopicDetail.Article> {

    /**
     * One image loader, made in the constructor and shared by every row holder.
     */
    ZZWebImage webImage;

    public AboutTopicAdapter(Context context) {
        super(context);
        webImage = new ZZWebImage(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicTag topicTag = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_topic_relative, null);
            topicTag = new TopicTag();
            topicTag.initView(convertView);
            convertView.setTag(topicTag);
        } else {
            topicTag = (TopicTag)convertView.getTag();
        }
        final TopicDetail.Article article = getItem(position);
        topicTag.setUpView(article);
        return convertView;
    }


    class TopicTag {
        TextView title;
        ImageView icon;
        public void initView(View convertView) {
            // Scales the row's sizes before the child views are looked up.
            AutoUtils.autoSize(convertView);
            title = (TextView)convertView.findViewById(R.id.news_title);
            icon = (ImageView)convertView.findViewById(R.id.news_icon);
        }

        public void setUpView(TopicDetail.Article article) {
            // A null article leaves a recycled row showing whatever it last held.
            if (article != null) {
                title.setText(article.getTitle());
                List<String> list = article.getLogoList();
                // With no logos the image is hidden. Otherwise only the first URL is loaded, so
                // for three logos only list.get(0) is shown.
                if (list == null || list.size() == 0) {
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setVisibility(View.VISIBLE);
                    webImage.display(list.get(0), icon);
                }
            }
        }
    }
}
