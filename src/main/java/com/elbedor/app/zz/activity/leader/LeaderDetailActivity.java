/*
 * Shows one leader's profile and lets the user share, favorite, praise or step on it. onCreate
 * reads the leader id, builds the views and then requests the detail; getLeader, opLeader and
 * detailResult post their replies to the handler, and parserMessage applies them on the UI side.
 * setUpView either fills the native header and loads the HTML content, or loads the leader's link
 * in the WebView instead. The loaded leader field is shared state: onClick does nothing until it
 * is set, and isStored mirrors the favorite state between replies.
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
import com.elbedor.app.zz.activity.leader.adapter.AboutLeaderAdapter;
import com.elbedor.app.zz.activity.leader.util.LeaderType;
import com.elbedor.app.zz.activity.login.LoginActivity;
import com.elbedor.app.zz.bean.LeaderDetail;
import com.elbedor.app.zz.helper.LoadWebViewClient;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.LeaderDetailApi;
import com.elbedor.app.zz.mo.LeaderOpApi;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderDetailActivity extends MainActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Values for Message.what that mark a loaded detail and a finished favorite request; failures
     * reuse what for their reason code.
     */
    private static final int DETAIL = 100;
    private static final int OPERATION = 101;

    /**
     * Builds an explicit intent carrying the id under "leaderId", the key onCreate reads back.
     */
    public static void startActivity(Context context, int leaderId) {
        Intent intent = new Intent();
        intent.setClass(context, LeaderDetailActivity.class);
        intent.putExtra("leaderId", leaderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing extra leaves leaderId at -1, and that value is still sent to the server by
        // getLeader.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        setLeftToRightToClose(false);
        Intent intent = getIntent();
        if (intent != null) {
            leaderId = intent.getIntExtra("leaderId", -1);
        }
        // The handler must exist before getLeader, because replies are posted to it, and initView
        // must run first because setUpView writes into its views.
        handler = new AsyncMessageHandler(this);
        initView();
        getLeader();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    TextView pageTextView;
    ListView listView;
    AboutLeaderAdapter adapter;
    WebView contentWebView;
    ImageView shareButton;
    ImageView storeButton;
    ImageView praiseButton;
    ImageView stepButton;
    CircleImageView avatarImageView;
    TextView nameTextView;
    TextView companyTextView;
    TextView describeTextView;
    TextView jobTextView;
    LinearLayout headTop;
    LinearLayout headBottom;
    ZZWebImage webImage;
    int leaderId;
    /**
     * Local favorite state: set from the server in setUpView and flipped by each successful
     * favorite reply.
     */
    boolean isStored = false;
    String link;
    AsyncMessageHandler handler;

    /**
     * Wires the title bar, the header with its WebView, and the bottom buttons. Praise and step
     * get their listeners only later, in setUpView, and only while not yet used.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        listView = (ListView) findViewById(R.id.article_listView);
        listView.setOnItemClickListener(this);
        pageTextView = (TextView) findViewById(R.id.text_title_top_title);
        pageTextView.setText("人物");
        // head view
        View header = View.inflate(this, R.layout.header_leader_detail, null);
        avatarImageView = (CircleImageView) header.findViewById(R.id.leader_avatar);
        jobTextView = (TextView) header.findViewById(R.id.leader_job);
        nameTextView = (TextView) header.findViewById(R.id.leader_name);
        companyTextView = (TextView) header.findViewById(R.id.leader_company);
        describeTextView = (TextView) header.findViewById(R.id.leader_describe);
        headTop = (LinearLayout) header.findViewById(R.id.leader_head_top);
        headBottom = (LinearLayout) header.findViewById(R.id.leader_head_bottom);
        // get header view widget
        contentWebView = (WebView) header.findViewById(R.id.leader_content_webView);
        // The client is given the loading dialog; when a leader exists, parserMessage leaves that
        // dialog open, and the callback here hides the list until the page reports it is finished.
        contentWebView.setWebViewClient(new LoadWebViewClient(getLoadingDialog(), new LoadWebViewClient.OnFinished() {
            @Override
            public void finished(boolean finish) {
                listView.setVisibility(finish ? View.VISIBLE : View.INVISIBLE);
            }
        }));
        // Returning true consumes every touch, so the WebView neither scrolls nor reacts to taps,
        // and the list does the scrolling.
        contentWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        WebSettings settings = contentWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        shareButton = (ImageView) findViewById(R.id.article_share);
        storeButton = (ImageView) findViewById(R.id.article_store);
        praiseButton = (ImageView) findViewById(R.id.article_praise);
        stepButton = (ImageView) findViewById(R.id.article_step);
        shareButton.setOnClickListener(this);
        storeButton.setOnClickListener(this);
        // The header is added before setAdapter, the order ListView needs on older Android
        // versions.
        listView.addHeaderView(header);
        adapter = new AboutLeaderAdapter(this);
        listView.setAdapter(adapter);
        webImage = new ZZWebImage(this);
    }

    /**
     * The loading dialog shown here is closed by parserMessage on failure or on a missing leader;
     * otherwise it stays up while the page loads.
     */
    private void getLeader() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("leaderId", String.valueOf(leaderId));
        LeaderDetailApi leaderDetailApi = new LeaderDetailApi();
        leaderDetailApi.request(ZZDeviceHelper.addMap(this, map), detailResult);
    }

    /**
     * Moves API results onto the handler. Failures use the reason code as `what`. The favorite
     * request in opLeader reuses this for its failures, so they show the same retry dialog.
     */
    ZZApiResult detailResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            handler.sendMessage(msg);
        }

        @Override
        public void succeed(String message, String data) {
            Gson gson = new Gson();
            // Empty data gives a detail without a leader, and parserMessage then only closes the
            // loading dialog.
            LeaderDetail detail = gson.fromJson(data, LeaderDetail.class);
            Message msg = new Message();
            msg.what = DETAIL;
            msg.obj = detail;
            handler.sendMessage(msg);
        }
    };
    LeaderDetail leaderDetail;
    LeaderDetail.Leader leader;

    /**
     * Runs every reply from the handler. 202 and 401 send the user to login, and any other code
     * shows a retry dialog that calls getLeader again.
     */
    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            // get leader success
            case DETAIL:
                leaderDetail = (LeaderDetail) msg.obj;
                if (leaderDetail != null) {
                    leader = leaderDetail.getLeader();
                    setUpView(leaderDetail);
                }
                // No page loads without a leader, so the loading dialog is closed here.
                if (leader == null) dismissAllDialog();
                break;
            case OPERATION:
                dismissAllDialog();
                ZZUtil.showToast(this, (String) msg.obj);
                // Only the favorite request (op 3) posts OPERATION, so this check flips the icon
                // only after the server has accepted the change.
                if (msg.arg1 == 3) {
                    isStored = !isStored;
                    storeButton.setImageResource(isStored ? R.mipmap.article_stored : R.mipmap.article_store_non);
                }
                break;
            case 202:
            case 401:
                dismissAllDialog();
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                dismissAllDialog();
                CustomAlertDialog dialog = new CustomAlertDialog(this);
                dialog.setTitle("提示")
                        .setMessage("对不起，内容没有加载成功")
                        .setPositive("重试", new CustomAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getLeader();
                            }
                        })
                        .setNegative("返回", null);
                dialog.show();
                break;
        }
    }

    /**
     * Button states follow the server flags, where 1 means already done. A praise or step already
     * recorded gets no listener, so it cannot be sent twice.
     */
    private void setUpView(LeaderDetail detail) {
        LeaderDetail.Leader leader = detail.getLeader();
        if (leader != null) {
            if (leader.getIsFavorite() == 1) {
                isStored = true;
                storeButton.setImageResource(R.mipmap.article_stored);
            } else {
                isStored = false;
                storeButton.setImageResource(R.mipmap.article_store_non);
            }
            if (leader.getIsBad() == 1) {
                stepButton.setImageResource(R.mipmap.article_steped);
            } else {
                stepButton.setImageResource(R.mipmap.article_step_non);
                stepButton.setOnClickListener(this);
            }
            if (leader.getIsGood() == 1) {
                praiseButton.setImageResource(R.mipmap.article_praised);
            } else {
                praiseButton.setImageResource(R.mipmap.article_praise_non);
                praiseButton.setOnClickListener(this);
            }
            // With no link, the native header is filled from the detail and the HTML content is
            // loaded. With a link, only the URL is loaded, and the two header blocks are never
            // made visible here.
            if (ZZValidator.isEmpty(leader.getLink())) {
                webImage.display(leader.getAvatar(), avatarImageView);
                jobTextView.setText(LeaderType.getType(leader.getType()));
                jobTextView.setBackgroundResource(LeaderType.getBackground(leader.getType()));
                nameTextView.setText(leader.getName());
                LeaderDetail.Company company = leader.getCompany();
                if (company != null) companyTextView.setText(company.getCompanyName());
                // If either part is empty only the other is shown: team "A" with title null or ""
                // gives "A"; both set gives "A / B".
                if (ZZValidator.isEmpty(leader.getTeam()) || ZZValidator.isEmpty(leader.getTitle())) {
                    describeTextView.setText(ZZValidator.isEmpty(leader.getTeam()) ? leader.getTitle() : leader.getTeam());
                } else {
                    describeTextView.setText(leader.getTeam() + " / " + leader.getTitle());
                }
                // A null base URL means relative links in the HTML have nothing to resolve
                // against.
                contentWebView.loadDataWithBaseURL(null, leader.getContent(), "text/html", "UTF-8", null);
                List<LeaderDetail.RelatedLeader> relatedLeaderList = detail.getRelatedLeaderList();
                // A null related list leaves the adapter's earlier contents in place.
                if (relatedLeaderList != null) {
                    adapter.setList(relatedLeaderList);
                }
                headTop.setVisibility(View.VISIBLE);
                headBottom.setVisibility(View.VISIBLE);
            } else {
                contentWebView.loadUrl(leader.getLink());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before a leader has loaded are ignored.
        if (leader != null) {
            switch (v.getId()) {
                case R.id.article_share:
                    Share share = new Share();
                    share.setTitle(leader.getName());
                    // Joins company, team and title with spaces, skipping empty parts; for example
                    // company "X", team "T" and no title give "X T " with a trailing space.
                    StringBuilder content = new StringBuilder();
                    LeaderDetail.Company company = leader.getCompany();
                    if (company != null && !ZZValidator.isEmpty(company.getCompanyName())) {
                        content.append(company.getCompanyName()).append(" ");
                    }
                    if (!ZZValidator.isEmpty(leader.getTeam())) {
                        content.append(leader.getTeam()).append(" ");
                    }
                    if (!ZZValidator.isEmpty(leader.getTitle())) {
                        content.append(leader.getTitle());
                    }
                    share.setContent(content.toString());
                    share.setDrawable(R.mipmap.ic_launcher);
                    share.setUrl("https://share.example/Leader/detail/leaderId/" + leaderId);
                    ZZShare.openShare(this, share, null);
                    break;
                case R.id.article_store:
                    opLeader(3);
                    break;
                // Praise and step update their icon and drop their listener at once, without
                // waiting for a reply, because their request has no callback.
                case R.id.article_praise:
                    opLeader(1);
                    praiseButton.setImageResource(R.mipmap.article_praised);
                    praiseButton.setOnClickListener(null);
                    break;
                case R.id.article_step:
                    opLeader(2);
                    stepButton.setImageResource(R.mipmap.article_steped);
                    stepButton.setOnClickListener(null);
                    break;
            }
        }
    }

    /**
     * The op codes follow onClick: 1 praise, 2 step, 3 favorite. Only favorite shows the loading
     * dialog and waits for a result.
     */
    private void opLeader(final int op) {
        Map<String, String> map = new HashMap<>();
        map.put("leaderId", String.valueOf(leaderId));
        map.put("type", String.valueOf(op));
        LeaderOpApi leaderOpApi = new LeaderOpApi();
        if (op == 3) {
            showLoadingDialog();
            leaderOpApi.request(ZZDeviceHelper.addParams(this, map), new ZZApiResult() {
                @Override
                public void failed(int reason, String message) {
                    // Failures go through detailResult, so they reach the same parserMessage cases
                    // as a failed detail load.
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
        } else {
            leaderOpApi.request(ZZDeviceHelper.addParams(this, map), null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header view, so related rows are looked up one index lower; for
        // example click position 1 gives item 0. Each pick opens a new instance of this screen.
        LeaderDetail.RelatedLeader relatedLeader = adapter.getItem(position - 1);
        if (relatedLeader != null) {
            startActivity(this, relatedLeader.getLeaderId());
        }
    }
}
