/*
 * Binds related interviews to rows of the item_interview_relative layout, using the same item type
 * and row layout as the interview adapter. getView inflates a row only when no recycled view is
 * given and stores an InterviewTag holding the avatar, title and summary views as the view's tag.
 * Otherwise it reuses that holder, and every call then binds the item at the position through
 * setUpView. A single ZZWebImage created in the constructor loads avatars for all rows.
 */
package com.elbedor.app.zz.activity.leader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elbedor.ui.base.ListAdapter;
import cn.elbedor.ui.view.CircleImageView;
import cn.elbedor.zzkit.ZZWebImage;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.bean.InterviewDetail;
import com.zhy.autolayout.utils.AutoUtils;

public class AboutTeamAdapter extends ListAdapter<InterviewDetail.RelatedInterview> {
    /**
     * Shared by every row's holder through the enclosing instance.
     */
    ZZWebImage webImage;

    public AboutTeamAdapter(Context context) {
        super(context);
        webImage = new ZZWebImage(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        InterviewTag interviewTag;
        if (view == null) {
            view = View.inflate(context, R.layout.item_interview_relative, null);
            interviewTag = new InterviewTag();
            interviewTag.initView(view);
            view.setTag(interviewTag);
            // Applied only to newly inflated rows.
            AutoUtils.autoSize(view);
        } else {
            interviewTag = (InterviewTag) view.getTag();
        }
        interviewTag.setUpView(list.get(position));
        return view;
    }

    class InterviewTag {
        CircleImageView avatar;
        TextView title, content;

        public void initView(View view) {
            avatar = (CircleImageView) view.findViewById(R.id.da_lao_avatar);
            title = (TextView) view.findViewById(R.id.da_lao_name);
            content = (TextView) view.findViewById(R.id.da_lao_describe);
        }

        public void setUpView(InterviewDetail.RelatedInterview interview) {
            // A null item is skipped and leaves a recycled row's old text and avatar in place.
            if (interview != null) {
                InterviewDetail.Leader leader = interview.getLeader();
                // An interview without a leader still shows its title and summary; only the avatar
                // depends on the leader, and is cleared without one.
                if (leader != null) {
                    webImage.display(leader.getAvatar(), avatar);
                } else {
                    webImage.display(null, avatar);
                }
                title.setText(interview.getTitle());
                content.setText(interview.getSummary());
            }
        }
    }
}
