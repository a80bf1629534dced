/*
 * Lists teams in item_leader_team rows with the team logo, name and a leader line, using a TeamTag
 * view-holder. The inherited empty view is returned only when the list is null or empty and
 * getCount reports exactly one row; otherwise rows are bound from the list. As in the other list
 * adapters here, position 0 is always freshly inflated and a reused view without a holder is
 * replaced. AutoUtils scaling happens in initView for every new holder.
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
import com.elbedor.app.zz.adapter.ListEmptyAdapter;
import com.elbedor.app.zz.bean.Team;
import com.zhy.autolayout.utils.AutoUtils;

public class LeaderTeamAdapter extends ListEmptyAdapter<Team> {
    ZZWebImage webImage;

    public LeaderTeamAdapter(Context context) {
        super(context);
        webImage = new ZZWebImage(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Both conditions are required: an empty list alone does not select the empty view.
        if ((list == null ||list.size()==0) && getCount() == 1) {
            return empty;
        }
        // The first row never reuses a recycled view
        if (position == 0) {
            view = null;
        }

        TeamTag teamTag;
        if (view == null) {
            view = View.inflate(context, R.layout.item_leader_team, null);
            teamTag = new TeamTag();
            teamTag.initView(view);
            view.setTag(teamTag);
        } else {
            teamTag = (TeamTag) view.getTag();

        }
        if (teamTag == null) {
            view = View.inflate(context, R.layout.item_leader_team, null);
            teamTag = new TeamTag();
            teamTag.initView(view);
            view.setTag(teamTag);
        }
        teamTag.setUpView(list.get(position));
        return view;
    }

    class TeamTag {
        CircleImageView avatar ;
        TextView name, content ;

        public void initView(View view) {
            AutoUtils.autoSize(view);
            avatar = (CircleImageView) view.findViewById(R.id.team_avatar);
            name = (TextView) view.findViewById(R.id.team_name);
            content = (TextView) view.findViewById(R.id.team_leader);
        }

        public void setUpView(Team team) {
            // A null team is skipped, leaving a recycled row's logo, name and leader line as they
            // were.
            if(team!=null) {
                webImage.display(team.getLogo(), avatar);
                name.setText(team.getName());
                // The leader line, with a fixed label, only when the team names a leader; cleared
                // otherwise so a recycled row drops the previous team's leader.
                content.setText(ZZValidator.isEmpty(team.getLeader()) ? "" : "领袖：" + team.getLeader());
            }
        }


    }
}
