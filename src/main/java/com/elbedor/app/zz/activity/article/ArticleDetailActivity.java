/*
 * Shows one article. It requests the article by id, parses the JSON reply with Gson and posts the
 * result to a message handler, and parserMessage then fills a ListView header and the
 * related-article rows. The ZZApiResult callbacks only build Messages, while parserMessage does
 * all the view work. The share, favorite, praise and step buttons act only once an article is
 * loaded. Favorite waits for the server before it flips its icon; praise and step change their
 * icons at once and send without a callback. A failure either opens the login screen or offers a
 * retry.
 */
package com.elbedor.app.zz.activity.article;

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
import cn.elbedor.ui.view.FlowLayout;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.ZZWebImage;
import cn.elbedor.zzkit.zzapi.ZZApiResult;
import cn.elbedor.zzkit.zzshare.Share;
import cn.elbedor.zzkit.zzshare.ZZShare;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.article.adapter.AboutNewsAdapter;
import com.elbedor.app.zz.activity.leader.util.LeaderType;
import com.elbedor.app.zz.activity.login.LoginActivity;
import com.elbedor.app.zz.bean.ArticleDetail;
import com.elbedor.app.zz.helper.LoadWebViewClient;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.ArticleDetailApi;
import com.elbedor.app.zz.mo.ArticleOpApi;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleDetailActivity extends MainActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadWebViewClient.OnFinished {

    /**
     * DETAIL and OPERATION share the Message.what space with the raw HTTP-style status codes that
     * failed() posts.
     */
    private static final int DETAIL = 100;
    private static final int OPERATION = 101;
    ListView listView;
    ZZWebImage webImage;
    ImageView shareButton, storeButton, praiseButton, stepButton;
    int articleId;
    /**
     * Created in onCreate before any request, since both result callbacks post to it.
     */
    MainActivity.AsyncMessageHandler handler;
    AboutNewsAdapter adapter;
    ArticleDetail.Article article;
    /**
     * Mirrors the server favorite flag from the last load and is flipped after each successful
     * favorite request.
     */
    boolean isStored = false;

    TextView titleTextView, sourceTextView, timeTextView, nameTextView, jobTextView, companyTextView, describeTextView;
    WebView contentWebView;
    FlowLayout tagFlowLayout;
    CircleImageView avatarImageView;
    LinearLayout interviewLinearLayout;

    /**
     * failed puts the status code in what, so parserMessage sends 202 and 401 to login and any
     * code other than 100 or 101 to the retry dialog. If data is null, Gson returns null and the
     * DETAIL branch leaves the views unchanged.
     */
    ZZApiResult detailResult = new ZZApiResult() {
        @Override
        public void failed(int statusCode, String msg) {
            Message message = new Message();
            message.what = statusCode;
            message.obj = msg;
            handler.sendMessage(message);
        }

        @Override
        public void succeed(String msg, String data) {
            Gson gson = new Gson();
            ArticleDetail articleDetail = gson.fromJson(data, ArticleDetail.class);
            Message message = new Message();
            message.what = DETAIL;
            message.obj = articleDetail;
            handler.sendMessage(message);
        }
    };


    /**
     * 启动文章详情页
     *
     * @param context
     */
    public static void startActivity(Context context, int articleId) {
        Intent intent = new Intent();
        intent.setClass(context, ArticleDetailActivity.class);
        intent.putExtra("articleId", articleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        setLeftToRightToClose(false);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves articleId at -1, and that value is still sent in the request.
            articleId = intent.getIntExtra("articleId", -1);
        }

        // The order matters: the handler must exist before getArticle starts a request, and
        // initView must run before any reply can reach setUpView.
        handler = new AsyncMessageHandler(this);
        initView();
        getArticle();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        listView = (ListView) findViewById(R.id.article_listView);
        listView.setOnItemClickListener(this);

        shareButton = (ImageView) findViewById(R.id.article_share);
        storeButton = (ImageView) findViewById(R.id.article_store);
        praiseButton = (ImageView) findViewById(R.id.article_praise);
        stepButton = (ImageView) findViewById(R.id.article_step);

        shareButton.setOnClickListener(this);
        storeButton.setOnClickListener(this);

        View headerView = View.inflate(this, R.layout.header_article_detail, null);
        titleTextView = (TextView) headerView.findViewById(R.id.article_title_textView);
        sourceTextView = (TextView) headerView.findViewById(R.id.article_source_textView);
        timeTextView = (TextView) headerView.findViewById(R.id.article_time_textView);
        contentWebView = (WebView) headerView.findViewById(R.id.article_content_webView);
        tagFlowLayout = (FlowLayout) headerView.findViewById(R.id.article_tag_flowLayout);

        interviewLinearLayout = (LinearLayout) headerView.findViewById(R.id.article_interview);
        avatarImageView = (CircleImageView) headerView.findViewById(R.id.interview_avatar);
        jobTextView = (TextView) headerView.findViewById(R.id.interview_job);
        nameTextView = (TextView) headerView.findViewById(R.id.interview_name);
        companyTextView = (TextView) headerView.findViewById(R.id.interview_company);
        describeTextView = (TextView) headerView.findViewById(R.id.interview_describe);

        // Returning true consumes every touch, so the article body cannot be scrolled or tapped on
        // its own; the ListView scrolls it as part of the header.
        contentWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //禁用图片加载过程中的响应
                return true;
            }
        });
        // The client gets the loading dialog and this activity as its OnFinished, so it can close
        // the dialog and call finished() when the body has loaded.
        contentWebView.setWebViewClient(new LoadWebViewClient(getLoadingDialog(), this));
        WebSettings webSetting = contentWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);
        adapter = new AboutNewsAdapter(this);
        listView.setAdapter(adapter);

        webImage = new ZZWebImage(this);
    }


    /**
     * 获取文章详情
     */
    private void getArticle() {
        // The dialog shown here is closed by the web client after the body loads, or in
        // parserMessage when no article came back or the request failed.
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("articleId", String.valueOf(articleId));
        ArticleDetailApi api = new ArticleDetailApi();
        // detailResult handles the reply.
        api.request(ZZDeviceHelper.addMap(this, map), detailResult);
    }


    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            case DETAIL:

                ArticleDetail articleDetail = (ArticleDetail) msg.obj;
                if (articleDetail != null) {
                    article = articleDetail.getArticle();
                    setUpView(articleDetail);
                }
                // No page loads without an article, so the loading dialog is closed here.
                if (article == null) dismissAllDialog();
                break;

            case OPERATION:
                // Only opArticle with op 3 registers a callback that posts OPERATION, so arg1 is 3
                // here and the favorite state flips only after the server succeeds.
                dismissAllDialog();
                ZZUtil.showToast(this, (String) msg.obj);
                if (msg.arg1 == 3) {
                    isStored = !isStored;
                    storeButton.setImageResource(isStored ? R.mipmap.article_stored : R.mipmap.article_store_non);
                }
                break;

            case 202:
            case 401:
                // Codes 202 and 401 open the login screen; this activity stays open behind it.
                dismissAllDialog();
                Intent intent = new Intent(ArticleDetailActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
            default:
                dismissAllDialog();
                CustomAlertDialog dialog = new CustomAlertDialog(this);
                dialog.setTitle("提示").setMessage("对不起，内容没有加载成功")
                        .setPositive("重试", new CustomAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry reruns the whole detail request, loading dialog included.
                                getArticle();
                            }
                        }).setNegative("返回", null);
                dialog.show();
                break;
        }
    }


    /**
     * 加载视图数据
     *
     * @param articleDetail 文章详情实体类
     */
    private void setUpView(ArticleDetail articleDetail) {
        //设置文章数据
        ArticleDetail.Article article = articleDetail.getArticle();
        if (article != null) {
            titleTextView.setText(article.getTitle());
            sourceTextView.setText(article.getSource());
            timeTextView.setText(article.getPublishTime());
            //领导人签名
            ArticleDetail.Leader leader = article.getLeader();
            // The interview block is shown only for category 7 articles that carry a leader;
            // otherwise it is hidden, so a reload cannot leave an old leader on screen.
            if (leader != null && article.getCategory() == 7) {
                interviewLinearLayout.setVisibility(View.VISIBLE);
                nameTextView.setText(leader.getName());
                webImage.display(leader.getAvatar(), avatarImageView);
                jobTextView.setText(LeaderType.getType(leader.getType()));
                jobTextView.setBackgroundResource(LeaderType.getBackground(leader.getType()));
                // Team and title are joined with " / " when both are set. Otherwise the non-empty
                // one is shown: with team "A" and an empty title the text is "A". When both are
                // empty, the title is shown.
                if (!ZZValidator.isEmpty(leader.getTeam()) && !ZZValidator.isEmpty(leader.getTitle())) {
                    describeTextView.setText(leader.getTeam() + " / " + leader.getTitle());
                } else {
                    describeTextView.setText(ZZValidator.isEmpty(leader.getTeam()) ? leader.getTitle() : leader.getTeam());
                }
                ArticleDetail.Company company = leader.getCompany();
                // With no company, companyTextView keeps the text it had before.
                if (company != null) {
                    companyTextView.setText(company.getCompanyName());
                }
            } else {
                interviewLinearLayout.setVisibility(View.GONE);
            }

            //加载html
            String data = article.getContent();
            // The HTML is loaded as it is, in UTF-8; loadData would read it as a URL's text, taking
            // '%' as an escape and cutting it at '#'.
            contentWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
            //标签
            List<String> tags = article.getTagList();
            // Old tags are cleared first so a reload does not add them twice; empty tag names are
            // skipped.
            tagFlowLayout.removeAllViews();
            if (tags != null) {
                for (String tagName : tags) {
                    if (!ZZValidator.isEmpty(tagName)) {
                        View tagView = View.inflate(this, R.layout.tag_article_detail, null);
                        TextView tagTextView = (TextView) tagView.findViewById(R.id.tag_name);
                        tagTextView.setText(tagName);
                        tagFlowLayout.addView(tagView);
                    }
                }
            }
            //收藏状态
            if (article.getIsFavorite() == 1) {
                isStored = true;
                storeButton.setImageResource(R.mipmap.article_stored);
            } else {
                isStored = false;
                storeButton.setImageResource(R.mipmap.article_store_non);
            }
            //差评状态
            if (article.getIsBad() == 1) {
                stepButton.setImageResource(R.mipmap.article_steped);
            } else {
                stepButton.setImageResource(R.mipmap.article_step_non);
                stepButton.setOnClickListener(this);
            }
            // 好评状态
            if (article.getIsGood() == 1) {
                praiseButton.setImageResource(R.mipmap.article_praised);
            } else {
                praiseButton.setImageResource(R.mipmap.article_praise_non);
                praiseButton.setOnClickListener(this);
            }
        }

        //设置相关文章数据
        List<ArticleDetail.RelatedArticle> articles = articleDetail.getRelatedArticleList();
        // A null related list keeps whatever the adapter already holds.
        if (articles != null) {
            adapter.setList(articles);
        }
    }


    @Override
    public void onClick(View v) {
        // Every button is ignored until a DETAIL message has set article.
        if (article != null) {
            switch (v.getId()) {
                case R.id.article_share:
                    Share share = new Share();
                    share.setTitle(article.getTitle());

                    // An empty summary is replaced by a single space, so the share content is
                    // never empty.
                    if (ZZValidator.isEmpty(article.getSummary())) {
                        share.setContent(" ");
                    } else {
                        share.setContent(article.getSummary());
                    }
                    share.setDrawable(R.mipmap.ic_launcher);
                    share.setUrl("https://articles.example/Article/detail/articleId/" + articleId);
                    // The shared link is built from articleId, not from any URL in the article
                    // data.
                    ZZShare.openShare(this, share, null);
                    break;
                case R.id.article_store:
                    opArticle(3);
                    break;
                case R.id.article_praise:
                    opArticle(1);
                    // Praise and step update the icon at once and remove their listener, so each
                    // can be sent only once per screen and no server result is shown.
                    praiseButton.setImageResource(R.mipmap.article_praised);
                    praiseButton.setOnClickListener(null);
                    break;
                case R.id.article_step:
                    opArticle(2);
                    stepButton.setImageResource(R.mipmap.article_steped);
                    stepButton.setOnClickListener(null);
                    break;
            }
        }
    }


    /**
     * 操作文章
     * @param op 文章操作类型;类型int 1：好评;2：差评;3：收藏
     */
    private void opArticle(final int op) {
        // Type codes follow the javadoc: 1 praise, 2 step, 3 favorite.
        Map<String, String> map = new HashMap<String, String>();
        map.put("articleId", String.valueOf(articleId));
        map.put("type", String.valueOf(op));
        ArticleOpApi api = new ArticleOpApi();
        // Only favorite shows a dialog and waits for a reply; praise and step pass a null
        // callback.
        if (op == 3) {
            showLoadingDialog();
            api.request(ZZDeviceHelper.addParams(this, map), new ZZApiResult() {
                @Override
                public void failed(int statusCode, String msg) {
                    // A failed favorite goes through detailResult, so it gets the same login
                    // redirect or retry dialog, and that retry reloads the whole article.
                    detailResult.failed(statusCode, msg);
                }

                @Override
                public void succeed(String msg, String data) {
                    Message message = new Message();
                    message.what = OPERATION;
                    message.arg1 = op;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            });
        } else {
            api.request(ZZDeviceHelper.addParams(this, map), null);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header view, so list positions are shifted by one; the header has no
        // item.
        ArticleDetail.RelatedArticle relatedArticle = adapter.getItem(position - 1);
        if (relatedArticle != null) {
            ArticleDetailActivity.startActivity(this, relatedArticle.getArticleId());
        }
    }


    /**
     * LoadWebViewClient calls this; the list stays invisible until the body reports that it has
     * finished.
     */
    @Override
    public void finished(boolean finish) {
        listView.setVisibility(finish ? View.VISIBLE : View.INVISIBLE);
    }
}
