/*
 * Binds Circle posts to list rows, or returns the inherited empty view when the list is null or
 * empty. getView inflates item_circle for new rows and attaches a CircleTag holder that caches the
 * row's child views, so recycled rows skip the lookups. CircleTag.setUpView then fills the avatar,
 * name, title, content, time and type label from one Circle. The ZZWebImage made in the
 * constructor loads the avatars for all of this adapter's holders.
 */
package com.elbedor.app.zz.activity.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elbedor.ui.view.CircleImageView;
import cn.elbedor.zzkit.ZZWebImage;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.adapter.ListEmptyAdapter;
import com.elbedor.app.zz.bean.Circle;
import com.zhy.autolayout.utils.AutoUtils;

public class CircleAdapter extends ListEmptyAdapter<Circle> {


    ZZWebImage webImage;

    public CircleAdapter(Context context) {
        super(context);

        webImage = new ZZWebImage(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // With no data, every position gets the same empty view and no holder is built.
        if (list == null || list.size() == 0)
            view = empty;
        else {
            CircleTag tag = null;
            // Row 0 never reuses a recycled view, so it is inflated anew on each call.
            if (position == 0) convertView = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_circle, null);
                tag = new CircleTag();
                tag.initView(convertView);
                convertView.setTag(tag);
            } else {
                tag = (CircleTag) convertView.getTag();
            }
            // A recycled view that carries no holder is not reused; a fresh row is inflated
            // instead.
            if (tag == null) {
                convertView = View.inflate(context, R.layout.item_circle, null);
                tag = new CircleTag();
                tag.initView(convertView);
                convertView.setTag(tag);
            }
            Circle circle = list.get(position);
            tag.setUpView(circle);
            view = convertView;
        }
        return view;
    }

    /**
     * Holds the child views of one row, found once in initView and refilled in setUpView each time
     * the row is bound.
     */
    class CircleTag {

        CircleImageView avatar;
        TextView name, time, title, content, type;

        public void initView(View v) {
            // Scales the inflated row's sizes; this runs once per inflation, because recycled rows
            // skip initView.
            AutoUtils.autoSize(v);
            avatar = (CircleImageView) v.findViewById(R.id.circle_avatar);
            name = (TextView) v.findViewById(R.id.circle_name);
            title = (TextView) v.findViewById(R.id.circle_title);
            content = (TextView) v.findViewById(R.id.circle_content);
            time = (TextView) v.findViewById(R.id.circle_time);
            type = (TextView) v.findViewById(R.id.circle_type);
        }

        public void setUpView(Circle item) {
            Circle.User user = item.getUser();
            if (user != null) {

                String avatarUrl = user.getAvatar();
                webImage.display(avatarUrl, avatar);
                name.setText(user.getUsername());
            } else {
                // A post without a user must not keep a recycled row's author.
                webImage.display(null, avatar);
                name.setText("");
            }

            title.setText(item.getTitle());
            content.setText(item.getContent());
            time.setText(item.getLogTime());

            // Type 1 and type 2 each show their own fixed label, and any other value hides it.
            // Each case sets visibility explicitly because a recycled row may still be GONE from
            // an earlier item.
            switch (item.getType()) {
                case 1:
                    type.setText("投诉");
                    type.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    type.setText("八卦");
                    type.setVisibility(View.VISIBLE);
                    break;
                default:
                    type.setVisibility(View.GONE);
                    break;
            }


        }
    }

}
