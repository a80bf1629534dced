/*
 * Binds a list of related leaders to rows of the item_leader_relative layout with a view-holder.
 * getView inflates a row only when none is recycled, keeps its five child views in a LeaderTag set
 * as the view's tag, and fills them from the item at the position through setUpView. The avatar
 * goes through one shared ZZWebImage. The job badge's text and background both come from
 * LeaderType for the leader's type, and the description line is built from team and title.
 */
package com.elbedor.app.zz.activity.leader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elbedor.ui.base.ListAdapter;
import cn.elbedor.ui.view.CircleImageView;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.ZZWebImage;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.leader.util.LeaderType;
import com.elbedor.app.zz.bean.LeaderDetail;
import com.zhy.autolayout.utils.AutoUtils;

public class AboutLeaderAdapter extends ListAdapter<LeaderDetail.RelatedLeader> {
    ZZWebImage webImage;

    public AboutLeaderAdapter(Context context) {
        super(context);
        webImage = new ZZWebImage(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LeaderTag leaderTag;
        if (view == null) {
            view = View.inflate(context, R.layout.item_leader_relative, null);
            leaderTag = new LeaderTag();
            leaderTag.initView(view);
            view.setTag(leaderTag);
            AutoUtils.autoSize(view);
        } else {
            leaderTag = (LeaderTag) view.getTag();
        }
        LeaderDetail.RelatedLeader leader = list.get(position);
        leaderTag.setUpView(leader);
        return view;
    }

    class LeaderTag {
        CircleImageView avatar;
        TextView job, name, company, describe;

        public void initView(View view) {
            avatar = (CircleImageView) view.findViewById(R.id.da_lao_avatar);
            job = (TextView) view.findViewById(R.id.da_lao_job);
            name = (TextView) view.findViewById(R.id.da_lao_name);
            company = (TextView) view.findViewById(R.id.da_lao_company);
            describe = (TextView) view.findViewById(R.id.da_lao_describe);
        }

        public void setUpView(LeaderDetail.RelatedLeader leader) {
            // Null items are skipped and keep whatever a recycled row showed.
            if (leader != null) {
                webImage.display(leader.getAvatar(), avatar);
                name.setText(leader.getName());
                LeaderDetail.Company companyEntity = leader.getCompany();
                // Cleared when the leader has no company object, so a recycled row drops the old one.
                company.setText(companyEntity != null ? companyEntity.getCompanyName() : "");

                job.setText(LeaderType.getType(leader.getType()));
                // Text and background are looked up from the same type value, so label and
                // background always match one type.
                job.setBackgroundResource(LeaderType.getBackground(leader.getType()));

                // When both are present they are joined, e.g. team "Sales" and title "Director"
                // give "Sales / Director"; otherwise the team is shown if present, else the title,
                // which may itself be empty.
                if (!ZZValidator.isEmpty(leader.getTeam()) && !ZZValidator.isEmpty(leader.getTitle())) {
                    describe.setText(leader.getTeam() + " / " + leader.getTitle());
                } else {
                    describe.setText(ZZValidator.isEmpty(leader.getTeam()) ? leader.getTitle() : leader.getTeam());
                }
            }
        }
    }
}
