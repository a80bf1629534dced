/*
 * Shows interviews, each with its leader's avatar and name plus the interview title and summary,
 * in item_leader_interview rows. When the list is null or has no items, it returns the empty view
 * inherited from ListEmptyAdapter instead of a row. Otherwise it follows the view-holder pattern
 * with two guards: position 0 always gets a freshly inflated row, and a recycled view lacking an
 * InterviewTag is replaced with a new one before binding. AutoUtils scaling happens inside
 * initView, so every path that creates a holder also scales its row.
 */
package com.elbedor.app.zz.activity.leader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elbedor.ui.view.CircleImageView;
import cn.elbedor.zzkit.ZZWebImage;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.adapter.ListEmptyAdapter;
import com.elbedor.app.zz.bean.Interview;
import com.zhy.autolayout.utils.AutoUtils;

public class LeaderInterviewAdapter extends ListEmptyAdapter<Interview> {
    ZZWebImage webImage;

    public LeaderInterviewAdapter(Context context) {
        super(context);
        webImage = new ZZWebImage(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Checked before any binding, so list.get is never reached on an empty list.
        if ((list == null ||list.size()==0)) {
            return empty;
        }
        // The first row never reuses a recycled view
        if (position == 0) {
            view = null;
        }
        InterviewTag interviewTag;
        if (view == null) {
            view = View.inflate(context, R.layout.item_leader_interview, null);
            interviewTag = new InterviewTag();
            interviewTag.initView(view);
            view.setTag(interviewTag);
        } else {
            interviewTag = (InterviewTag) view.getTag();

        }
        // Only a reused view can reach this with a null holder, since the inflate branch always
        // sets one; replacing it keeps setUpView from running on a null holder.
        if (interviewTag == null) {
            view = View.inflate(context, R.layout.item_leader_interview, null);
            interviewTag = new InterviewTag();
            interviewTag.initView(view);
            view.setTag(interviewTag);
        }
        interviewTag.setUpView(list.get(position));
        return view;
    }

    class InterviewTag {
        CircleImageView avatar;
        TextView name, title, content;

        public void initView(View view) {
            AutoUtils.autoSize(view);
            avatar = (CircleImageView) view.findViewById(R.id.fang_tan_avatar);
            name = (TextView) view.findViewById(R.id.fang_tan_name);
            title = (TextView) view.findViewById(R.id.fang_tan_title);
            content = (TextView) view.findViewById(R.id.fang_tan_content);
        }

        public void setUpView(Interview interview) {
            if (interview != null) {
                Interview.Leader leader = interview.getLeader();
                // The avatar and name come from the leader, and are cleared for an interview
                // without one, so a recycled row drops the old ones; the title and summary are
                // always set.
                if (leader != null) {
                    webImage.display(leader.getAvatar(), avatar);
                    name.setText(leader.getName());
                } else {
                    webImage.display(null, avatar);
                    name.setText("");
                }
                title.setText(interview.getTitle());
                content.setText(interview.getSummary());
            }
        }
    }
}
