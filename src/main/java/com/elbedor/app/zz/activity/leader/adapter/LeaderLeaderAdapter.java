/*
 * Lists leaders in item_leader_leader rows showing avatar, name, company, a team/title line, an
 * introduction and a type badge. Built on ListEmptyAdapter, it returns the inherited empty view
 * whenever the list is null or holds no items, and otherwise binds rows with a LeaderTag
 * view-holder. Position 0 always gets a new row, and a reused view without a holder tag is
 * re-inflated, so setUpView always receives a holder. The second constructor passes an initial
 * list to the superclass.
 */
package com.elbedor.app.zz.activity.leader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elbedor.ui.view.CircleImageView;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.ZZWebImage;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.leader.util.LeaderType;
import com.elbedor.app.zz.adapter.ListEmptyAdapter;
import com.elbedor.app.zz.bean.Leader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class LeaderLeaderAdapter extends ListEmptyAdapter<Leader> {
    /**
     * One image loader per adapter, reached by each LeaderTag through the outer instance.
     */
    ZZWebImage webImage;

    public LeaderLeaderAdapter(Context context) {
        super(context);
        webImage = new ZZWebImage(context);
    }

    public LeaderLeaderAdapter(Context context, List<Leader> list) {
        super(context, list);
        webImage = new ZZWebImage(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if ((list == null ||list.size()==0)) {
            return empty;
        }
        // The first row never reuses a recycled view
        if (position == 0) {
            view = null;
        }

        LeaderTag leaderTag;
        if (view == null) {
            view = View.inflate(context, R.layout.item_leader_leader, null);
            leaderTag = new LeaderTag();
            leaderTag.initView(view);
            view.setTag(leaderTag);
        } else {
            leaderTag = (LeaderTag) view.getTag();

        }
        // Reached only by a reused view whose tag is null; the inflate branch above always sets
        // the tag.
        if (leaderTag == null) {
            view = View.inflate(context, R.layout.item_leader_leader, null);
            leaderTag = new LeaderTag();
            leaderTag.initView(view);
            view.setTag(leaderTag);
        }
        leaderTag.setUpView(list.get(position));
        return view;
    }

    class LeaderTag {
        CircleImageView avatar;
        TextView job, name, company, describe, content;

        public void initView(View view) {
            AutoUtils.autoSize(view);
            avatar = (CircleImageView) view.findViewById(R.id.da_lao_avatar);
            job = (TextView) view.findViewById(R.id.da_lao_job);
            name = (TextView) view.findViewById(R.id.da_lao_name);
            company = (TextView) view.findViewById(R.id.da_lao_company);
            describe = (TextView) view.findViewById(R.id.da_lao_describe);
            content = (TextView) view.findViewById(R.id.da_lao_content);
        }

        public void setUpView(Leader leader) {
            if (leader != null) {
                webImage.display(leader.getAvatar(), avatar);
                name.setText(leader.getName());
                Leader.Company companyEntity = leader.getCompany();
                // Cleared when there is no company, so a recycled row does not keep the previous
                // one.
                company.setText(companyEntity != null ? companyEntity.getCompanyName() : "");
                if (!ZZValidator.isEmpty(leader.getTeam()) && !ZZValidator.isEmpty(leader.getTitle())) {
                    describe.setText(leader.getTeam() + " / " + leader.getTitle());
                } else {
                    // Plain concatenation covers the one-sided cases: team "" and title "Manager"
                    // give "Manager"; with both present the joined form above, e.g. "East /
                    // Manager", is used instead.
                    describe.setText(leader.getTeam() + leader.getTitle());
                }
                content.setText(leader.getIntroduction());

                job.setText(LeaderType.getType(leader.getType()));
                job.setBackgroundResource(LeaderType.getBackground(leader.getType()));
            }
        }
    }
}
