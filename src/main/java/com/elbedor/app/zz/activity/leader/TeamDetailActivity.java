/*
 * Shows one team's detail with its related interviews. onCreate binds the views, reads teamId from
 * the launching Intent, builds a list whose header holds a logo, name, leader and WebView, then
 * requests the detail. Results from TeamDetailApi and TeamOpApi arrive in ZZApiResult callbacks,
 * which wrap them in Messages and send them through handler. parserMessage switches on their what
 * codes to fill the views, flip the store state, open login, or offer a retry. The store, praise
 * and step buttons send operation types 3, 1 and 2 through opTeam.
 */
package com.elbedor.app.zz.activity.leader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.ui.dialog.CustomAlertDialog;
import cn.elbedor.ui.view.CircleImageView;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.ZZWebImage;
import cn.elbedor.zzkit.zzapi.ZZApiResult;
import cn.elbedor.zzkit.zzshare.Share;
import cn.elbedor.zzkit.zzshare.ZZShare;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.leader.adapter.AboutTeamAdapter;
import com.elbedor.app.zz.activity.login.LoginActivity;
import com.elbedor.app.zz.bean.InterviewDetail;
import com.elbedor.app.zz.bean.TeamDetail;
import com.elbedor.app.zz.helper.LoadWebViewClient;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.TeamDetailApi;
import com.elbedor.app.zz.mo.TeamOpApi;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener so one onClick serves the ButterKnife-wired store and share
 * views and also the praise and step buttons, which setView registers directly.
 */
public class TeamDetailActivity extends MainActivity implements View.OnClickListener {
    @Bind(R.id.text_title_top_title) TextView textTitleTopTitle;// 界面标题

    @Bind(R.id.article_listView) ListView articleListView;
    /**
     * Row positions in this adapter are one less than list positions because the header view takes
     * position 0.
     */
    AboutTeamAdapter aboutTeamAdapter;
    // 头部view
    CircleImageView logoImage;
    /**
     * These header views and logoImage are found in initHeader from the separately inflated header
     * layout, which is not part of the content view when ButterKnife.bind runs.
     */
    TextView nameTextView;
    TextView leaderTextView;
    LinearLayout headTop;
    WebView webView;


    //    底部的图标
    @Bind(R.id.article_store) ImageView storeButton;
    @Bind(R.id.article_praise) ImageView praiseButton;
    @Bind(R.id.article_step) ImageView stepButton;


    ZZWebImage webImage;// 只用来加载图片
    AsyncMessageHandler handler;
    /**
     * These are the what codes for successful results. Failures put the server reason code in what
     * instead, so parserMessage sends any other code to its login or retry branches.
     */
    final int DETAIL = 100, OPERATION = 101;
    TeamDetail teamDetail;
    /**
     * Stays null until a DETAIL message is handled, and onClick uses it as the sign that the
     * detail has loaded.
     */
    TeamDetail.Team team;
    /**
     * Taken from the Intent extra, or -1 when the extra is absent, and sent with every detail and
     * operation request.
     */
    int teamId;

    // 回调,解析团队详情
    ZZApiResult detailResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            // The failure reason becomes msg.what, which routes it to the 202/401 or default case
            // in parserMessage.
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            handler.sendMessage(msg);
        }

        @Override
        public void succeed(String message, String data) {
            Message msg = new Message();
            msg.what = DETAIL;
            // JSON is parsed here, and only the resulting TeamDetail is posted. A null data string
            // gives a null object, which parserMessage skips.
            Gson gson = new Gson();
            TeamDetail detail = gson.fromJson(data, TeamDetail.class);
            msg.obj = detail;
            handler.sendMessage(msg);
        }
    };

    /**
     * The id is stored under the same "teamId" key that initView reads back.
     */
    public static void startActivity(Context context, int teamId) {
        Intent intent = new Intent();
        intent.setClass(context, TeamDetailActivity.class);
        intent.putExtra("teamId", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftToRightToClose(false);
        setContentView(R.layout.activity_team_detail);
        ButterKnife.bind(this);
        // initView must run before getDetail because it sets teamId and creates handler, and the
        // request callbacks post to that handler.
        initView();
        getDetail();

    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            teamId = intent.getIntExtra("teamId", -1);
        }

        textTitleTopTitle.setText("团队");

        // The header is inflated with no parent and filled by initHeader before addHeaderView, so
        // it scrolls with the interview rows.
        View header = View.inflate(this, R.layout.header_team_detail, null);
        initHeader(header);
        articleListView.addHeaderView(header);
        aboutTeamAdapter = new AboutTeamAdapter(this);
        articleListView.setAdapter(aboutTeamAdapter);
        // A related interview opens its page; minus one for the header row.
        articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InterviewDetail.RelatedInterview interview = aboutTeamAdapter.getItem(position - 1);
                if (interview != null) {
                    InterviewDetailActivity.startActivity(TeamDetailActivity.this, interview.getInterviewId());
                }
            }
        });
        webImage = new ZZWebImage(this);
        handler = new AsyncMessageHandler(this);
    }

    // 加载团队详情
    private void getDetail() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("teamId", String.valueOf(teamId));
        TeamDetailApi teamDetailApi = new TeamDetailApi();
        // The result comes back asynchronously through detailResult.
        teamDetailApi.request(ZZDeviceHelper.addMap(this, map), detailResult);
    }

    /**
     * With no link, the logo, name, leader and inline HTML content are shown and headTop is made
     * visible; with a link, only the WebView loads that page. Each button icon follows its server
     * flag, where 1 means already done.
     */
    private void setView(TeamDetail detail) {
        TeamDetail.Team team = detail.getTeam();
        if (team != null) {
//            设置细节
            if (ZZValidator.isEmpty(team.getLink())) {
                webImage.display(team.getLogo(), logoImage);
                nameTextView.setText(team.getName());
                leaderTextView.setText("领袖：" + team.getLeader());
                webView.loadDataWithBaseURL(null, team.getContent(), "text/html", "UTF-8", null);
                headTop.setVisibility(View.VISIBLE);
            } else {
                webView.loadUrl(team.getLink());
            }

//            设置收藏
            if (team.getIsFavorite() == 1) {
                // isStored mirrors the server flag so that later toggles in parserMessage start
                // from the right state.
                isStored = true;
                storeButton.setImageResource(R.mipmap.article_stored);
            } else {
                isStored = false;
                storeButton.setImageResource(R.mipmap.article_store_non);
            }
//            设置踩
            if (team.getIsBad() == 1) {
                stepButton.setImageResource(R.mipmap.article_steped);
            } else {
                stepButton.setImageResource(R.mipmap.article_step_non);
                // The listener is attached only when no step is recorded yet, so a recorded step
                // cannot be sent again.
                stepButton.setOnClickListener(this);
            }
//            设置赞
            if (team.getIsGood() == 1) {
                praiseButton.setImageResource(R.mipmap.article_praised);
            } else {
                praiseButton.setImageResource(R.mipmap.article_praise_non);
                praiseButton.setOnClickListener(this);
            }
        }
        // A null list leaves the adapter's current rows untouched.
        if (detail.getRelatedInterviewList() != null) {
            aboutTeamAdapter.setList(detail.getRelatedInterviewList());
        }


    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initHeader(View header) {
        logoImage = (CircleImageView) header.findViewById(R.id.team_avatar);
        nameTextView = (TextView) header.findViewById(R.id.team_name);
        leaderTextView = (TextView) header.findViewById(R.id.team_leader);
        headTop = (LinearLayout) header.findViewById(R.id.team_head_top);
        webView = (WebView) header.findViewById(R.id.team_content_webView);
        // Returning true consumes every touch, so the WebView's own touch handling never runs.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Each callback sets the list to INVISIBLE, which keeps its space, when finish is false
        // and to VISIBLE when it is true.
        webView.setWebViewClient(new LoadWebViewClient(getLoadingDialog(), new LoadWebViewClient.OnFinished() {
            @Override
            public void finished(boolean finish) {
                articleListView.setVisibility(finish ? View.VISIBLE : View.INVISIBLE);
            }
        }));
        WebSettings webSettings = webView.getSettings();
        // 启用JS
        webSettings.setJavaScriptEnabled(true);
//        不使用默认的排版方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * Flipped only after a successful store operation, never on the tap itself.
     */
    boolean isStored = false;// 收藏

    @Override
    @OnClick({R.id.article_store, R.id.article_share})
    public void onClick(View view) {
        // Clicks before the detail loads are ignored, since the share text is built from team.
        if (team == null) return;
        switch (view.getId()) {
            case R.id.article_store:
//                收藏和取消收藏
                opTeam(3);
                break;
            case R.id.article_share:
//                分享
                Share share = new Share();
                share.setTitle(team.getName());
                // For example, leader "A" and summary "S" give "A S". No leader and an empty
                // summary give a single space, so the shared content is never empty.
                StringBuilder content = new StringBuilder();
                if (!ZZValidator.isEmpty(team.getLeader())) {
//                    有领袖
                    content.append(team.getLeader()).append(" ");
                }
                content.append(team.getSummary());
                if (content.length() == 0) {
//                    内容为空 自动补全一个空格
                    content.append(" ");
                }
                share.setContent(content.toString());
                share.setDrawable(R.mipmap.ic_launcher);
                share.setUrl("https://app.example/Team/detail/teamId/" + teamId);
                ZZShare.openShare(this, share, null);
                break;
            // Praise and step change the icon and drop the listener at once without waiting for
            // the server, because opTeam sends these two types with no callback.
            case R.id.article_praise:
//                点赞
                opTeam(1);
                praiseButton.setImageResource(R.mipmap.article_praised);
                praiseButton.setOnClickListener(null);
                break;
            case R.id.article_step:
//                踩
                opTeam(2);
                stepButton.setImageResource(R.mipmap.article_steped);
                stepButton.setOnClickListener(null);
                break;
        }
    }

    private void opTeam(int op) {
        Map<String, String> map = new HashMap<>();
        map.put("teamId", String.valueOf(teamId));
        map.put("type", String.valueOf(op));
        TeamOpApi teamOpApi = new TeamOpApi();
        // Only the store toggle waits for a result. It shows the loading dialog and posts
        // OPERATION with op in arg1 on success. Failure goes through detailResult.failed, so it
        // gets the same login or retry handling as a failed detail load.
        if (op == 3) {
            showLoadingDialog();
            teamOpApi.request(ZZDeviceHelper.addParams(this, map), new ZZApiResult() {
                @Override
                public void failed(int reason, String message) {
                    detailResult.failed(reason, message);
                }

                @Override
                public void succeed(String message, String data) {
                    Message msg = new Message();
                    msg.what = OPERATION;
                    msg.arg1 = op;
                    msg.obj = message;
                    handler.sendMessage(msg);
                }
            });
        } else teamOpApi.request(ZZDeviceHelper.addParams(this, map), null);

    }

    @Override
    protected void parserMessage(Message msg) {
        // Runs for each Message posted by the callbacks. Successful results use DETAIL or
        // OPERATION, and any other what is a failure reason code.
        switch (msg.what) {
            case DETAIL:
//                团队的详情
                teamDetail = (TeamDetail) msg.obj;
                if (teamDetail != null) {
                    team = teamDetail.getTeam();
                    setView(teamDetail);
                }
                break;
            //            操作团队
            case OPERATION:
                dismissAllDialog();
                ZZUtil.showToast(TeamDetailActivity.this, (String) msg.obj);
                // Only op 3 reaches here, since types 1 and 2 send no callback. The icon is
                // flipped locally instead of reloading the detail.
                if (msg.arg1 == 3) {
//                    团队收藏
                    isStored = !isStored;
                    storeButton.setImageResource(isStored ? R.mipmap.article_stored : R.mipmap.article_store_non);
                }
                break;
//            用户身份验证失败的处理
            case 202:
            case 401:// 跳转到登录界面
                dismissAllDialog();
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                // Any other code, including a failed store operation, shows a retry that reruns
                // getDetail to reload the whole detail.
                dismissAllDialog();
                CustomAlertDialog dialog = new CustomAlertDialog(this);
                dialog.setTitle("提示")
                        .setMessage("对不起，内容没有加载成功")
                        .setPositive("重试", new CustomAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 重试加载信息
                                getDetail();
                            }
                        })
                        .setNegative("返回", null);
                dialog.show();
                break;
        }
    }
}
