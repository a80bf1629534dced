/*
 * Lists leaders or teams in one pull-to-refresh list, swapping between two adapters as the radio
 * tab changes. getList fetches a tab only while its adapter has no list yet; pulls call refresh or
 * loadMore on that tab's API. Both result callbacks parse the JSON and post a Message to the
 * handler, and parserMessage then replaces or appends the list, but only for the tab still
 * checked. onDestroyView cancels requests and nulls the handler, which the callbacks check before
 * posting.
 */
package com.elbedor.app.zz.activity.leader;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainFragment;
import cn.elbedor.ui.view.refresh.PullToRefreshBase;
import cn.elbedor.ui.view.refresh.PullToRefreshListView;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.zzapi.ZZApi;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.leader.adapter.LeaderLeaderAdapter;
import com.elbedor.app.zz.activity.leader.adapter.LeaderTeamAdapter;
import com.elbedor.app.zz.activity.search.SearchActivity;
import com.elbedor.app.zz.bean.Leader;
import com.elbedor.app.zz.bean.Team;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.LeaderListApi;
import com.elbedor.app.zz.mo.TeamListApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Two tabs, leaders and teams, each with its own adapter and API, with pull-to-refresh and
 * paging.
 */
public class LeaderFragment extends MainFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Message.what values for parsed lists; failures travel with their reason code instead.
     */
    private static final int LEADER = 100;
    private static final int TEAM = 101;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leader, container, false);
        initView(view);
        handler = new AsyncMessageHandler(this);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getList(true);
        }
    }

    /**
     * show decides whether a loading dialog covers the first fetch. The leader request always
     * sends order "0" and type "0", the same as refresh and load more.
     */
    private void getList(boolean show) {
        Map<String, String> map = new HashMap<>();
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.leader_da_lao:
                listView.setAdapter(leaderAdapter);
                if (leaderAdapter.getList() == null) {
                    if (show) showLoadingDialog();
                    map.put("order", "0");
                    map.put("type", "0");
                    leaderApi.refresh(ZZDeviceHelper.addMap(getContext(), map), leaderResult);
                }
                break;
            case R.id.leader_fang_tan:
                listView.setAdapter(teamAdapter);
                if (teamAdapter.getList() == null) {
                    if (show) showLoadingDialog();
                    teamListApi.refresh(ZZDeviceHelper.addMap(getContext(), map), teamResult);
                }
                break;
        }
    }

    PullToRefreshListView listView;

    RadioGroup radioGroup;
    RadioButton leaderRadioButton;
    RadioButton teamRadioButton;

    LeaderLeaderAdapter leaderAdapter;
    LeaderTeamAdapter teamAdapter;

    ImageView searchImageView;

    LeaderListApi leaderApi;
    TeamListApi teamListApi;

    private void initView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.leader_listView);
        radioGroup = (RadioGroup) view.findViewById(R.id.leader_radio_group);
        leaderRadioButton = (RadioButton) view.findViewById(R.id.leader_da_lao);
        teamRadioButton = (RadioButton) view.findViewById(R.id.leader_fang_tan);
        searchImageView = (ImageView) view.findViewById(R.id.article_search_img);
        leaderAdapter = new LeaderLeaderAdapter(getContext());
        teamAdapter = new LeaderTeamAdapter(getContext());
        listView.setAdapter(leaderAdapter);
        leaderApi = new LeaderListApi();
        teamListApi = new TeamListApi();
        listView.setOnRefreshListener(this);
        // listView item click listener
        listView.setOnItemClickListener(this);
        // radio group change listener
        radioGroup.setOnCheckedChangeListener(this);
        searchImageView.setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    AsyncMessageHandler handler;

    @Override
    protected void parserMessage(Message msg) {
        // The empty-state text and icon are set on the checked tab's adapter only when a message
        // arrives, not when the adapter is created.
        super.parserMessage(msg);
        // set empty text and resource
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.leader_da_lao:
                if (leaderAdapter != null) {
                    leaderAdapter.setEmptyText("没有任何信息");
                    leaderAdapter.setResource(R.mipmap.icon_empty);
                }
                break;
            case R.id.leader_fang_tan:
                if (teamAdapter != null) {
                    teamAdapter.setEmptyText("没有任何信息");
                    teamAdapter.setResource(R.mipmap.icon_empty);
                }
                break;
        }
        // list results are only applied while their tab is checked
        switch (msg.what) {
            // get leader list success
            case LEADER:
                // A reply that arrives after the user has switched tabs is dropped, and that
                // adapter keeps whatever it had before.
                if (radioGroup.getCheckedRadioButtonId() == R.id.leader_da_lao) {
                    List<Leader> leaderList = (List<Leader>) msg.obj;
                    // When isUpdate() is true, the page replaces the adapter's contents; otherwise
                    // it is appended, and an empty or null page shows a no-more-data toast.
                    if (leaderApi.isUpdate()) {
                        leaderAdapter.setList(leaderList);
                    } else {
                        leaderAdapter.addList(leaderList);
                        if (leaderList == null || leaderList.size() == 0)
                            ZZUtil.showToast(getContext(), "没有更多数据了...");
                    }
                }
                break;
            case TEAM:
                if (radioGroup.getCheckedRadioButtonId() == R.id.leader_fang_tan) {
                    List<Team> teamList = (List<Team>) msg.obj;
                    if (teamListApi.isUpdate()) {
                        teamAdapter.setList(teamList);
                    } else {
                        teamAdapter.addList(teamList);
                        if (teamList == null || teamList.size() == 0)
                            ZZUtil.showToast(getContext(), "没有更多数据了...");
                    }
                }
                break;
            default:
                // Failure codes, including -100 from the parse paths below, are handed to
                // AgencyHelper.
                AgencyHelper.parserOtherMessage(getContext(), msg);
                break;
        }
        // for PullToRefreshView
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the handler after clearing its queue makes any late callback skip posting,
        // because both callbacks check for null.
        ZZApi.cancelRequest();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Map<String, String> map = new HashMap<>();
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.leader_da_lao:
                map.put("order", "0");
                map.put("type", "0");
                leaderApi.refresh(ZZDeviceHelper.addMap(getContext(), map), leaderResult);
                listView.setAdapter(leaderAdapter);
                break;
            case R.id.leader_fang_tan:
                teamListApi.refresh(ZZDeviceHelper.addMap(getContext(), map), teamResult);
                listView.setAdapter(teamAdapter);
                break;
        }
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        Map<String, String> map = new HashMap<>();
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.leader_da_lao:
                map.put("order", "0");
                map.put("type", "0");
                leaderApi.loadMore(ZZDeviceHelper.addMap(getContext(), map), leaderResult);
                break;
            case R.id.leader_fang_tan:
                teamListApi.loadMore(ZZDeviceHelper.addMap(getContext(), map), teamResult);
                break;
        }
    }

    ZZApiResult leaderResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            if (handler != null)
                handler.sendMessage(msg);
        }

        @Override
        public void succeed(String message, String data) {
            // Reads the "leaderList" array out of data. A missing key or a bad list is reported
            // as an unreadable reply (-100), as ZZApi does.
            try {
                JSONObject jsonObject = new JSONObject(data);
                String leaders = jsonObject.getString("leaderList");
                Gson gson = new Gson();
                Type type = new TypeToken<List<Leader>>() {
                }.getType();
                List<Leader> leaderList = gson.fromJson(leaders, type);
                Message msg = new Message();
                msg.what = LEADER;
                msg.obj = leaderList;
                if (handler != null)
                    handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                failed(-100, data);
            }
        }
    };

    ZZApiResult teamResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            // Team failures reuse the leader path, so both tabs post failures the same way.
            leaderResult.failed(reason, message);
        }

        @Override
        public void succeed(String message, String data) {
            // Reads the "teamList" array. As with leaders, a missing key or a bad list is reported
            // as an unreadable reply.
            try {
                JSONObject jsonObject = new JSONObject(data);
                String teams = jsonObject.getString("teamList");
                Type type = new TypeToken<List<Team>>() {
                }.getType();
                Gson gson = new Gson();
                List<Team> teamList = gson.fromJson(teams, type);
                Message msg = new Message();
                msg.what = TEAM;
                msg.obj = teamList;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                failed(-100, data);
            }
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        getList(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int clickPosition, long id) {
        // Click positions are one ahead of adapter indexes, so click position 1 maps to item 0.
        int position = clickPosition - 1;
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.leader_da_lao:
                Leader leader = leaderAdapter.getItem(position);
                if (leader != null) {
                    LeaderDetailActivity.startActivity(getContext(), leader.getLeaderId());
                }
                break;
            case R.id.leader_fang_tan:
                Team team = teamAdapter.getItem(position);
                if (team != null) {
                    TeamDetailActivity.startActivity(getContext(), team.getTeamId());
                }
                break;
        }
    }

    /**
     * 0 selects leaders and 1 selects teams; other values do nothing. Checking a button fires
     * onCheckedChanged, which calls getList.
     */
    public void setCheckedRadioButton(int position) {
        switch (position) {
            case 0:
                leaderRadioButton.setChecked(true);
                break;
            case 1:
                teamRadioButton.setChecked(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search image uses this listener, so every click opens the search screen.
        SearchActivity.startActivity(getContext(), 1);
    }
}
