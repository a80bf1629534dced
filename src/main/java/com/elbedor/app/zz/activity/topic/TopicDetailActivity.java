/*
 * Shows one topic, chosen by the "topicId" extra, with a header above a list of related articles.
 * onCreate binds views, builds the header and requests the detail. The API callbacks wrap the
 * result in a Message for handler. parserMessage then fills the views, sends the user to log in,
 * or offers a retry dialog. The share button and row taps work only from the stored topic and its
 * articles.
 */
package com.elbedor.app.zz.activity.topic;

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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.ui.dialog.CustomAlertDialog;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.ZZWebImage;
import cn.elbedor.zzkit.zzapi.ZZApiResult;
import cn.elbedor.zzkit.zzshare.Share;
import cn.elbedor.zzkit.zzshare.ZZShare;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.article.ArticleDetailActivity;
import com.elbedor.app.zz.activity.login.LoginActivity;
import com.elbedor.app.zz.activity.topic.adapter.AboutTopicAdapter;
import com.elbedor.app.zz.bean.TopicDetail;
import com.elbedor.app.zz.helper.LoadWebViewClient;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.TopicDetailApi;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class TopicDetailActivity extends MainActivity implements
		AdapterView.OnItemClickListener {

	@Bind(R.id.text_title_top_title)
	TextView textTitleTopTitle;
	@Bind(R.id.topic_detail_listView)
	ListView topicDetailListView;

	AboutTopicAdapter aboutTopicAdapter;

	AsyncMessageHandler handler;

	TextView titleTextView;
	ImageView logoImageView;
	View divider;
	WebView contentWebView;

	TopicDetail.Topic topic;

	String link;

	ZZWebImage webImage;

	int topicId;

	/**
	 * The id travels in the "topicId" extra that onCreate reads back.
	 */
	public static void startActivity(Context context, int topicId) {
		Intent intent = new Intent();
		intent.setClass(context, TopicDetailActivity.class);
		intent.putExtra("topicId", topicId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);
		setLeftToRightToClose(false);

		ButterKnife.bind(this);

		Intent intent = getIntent();
		if (intent != null) {
			// Without the extra the id stays -1 and is still sent in the request.
			topicId = intent.getIntExtra("topicId", -1);
		}

		initView();
		getDetail();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		textTitleTopTitle.setText("专题");

		View header = View.inflate(this, R.layout.header_topic_detail, null);

		titleTextView = (TextView) header.findViewById(R.id.topic_detail_title);
		logoImageView = (ImageView) header.findViewById(R.id.topic_detail_logo);
		divider = header.findViewById(R.id.topic_detail_divider);
		contentWebView = (WebView) header
				.findViewById(R.id.topic_detail_content);
		// Returning true consumes every touch on the web view, so the header content cannot be
		// scrolled or tapped by itself.
		contentWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// The list is visible only while the client reports a finished load, and is made invisible
		// otherwise.
		contentWebView.setWebViewClient(new LoadWebViewClient(
				getLoadingDialog(), new LoadWebViewClient.OnFinished() {

					@Override
					public void finished(boolean finish) {
						topicDetailListView.setVisibility(finish ? View.VISIBLE
								: View.INVISIBLE);
					}
				}));
		WebSettings settings = contentWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// The header takes list position 0, which onItemClick allows for.
		topicDetailListView.addHeaderView(header);
		aboutTopicAdapter = new AboutTopicAdapter(this);
		topicDetailListView.setAdapter(aboutTopicAdapter);
		topicDetailListView.setOnItemClickListener(this);

		// Created here, before getDetail runs, since both API callbacks post to it.
		handler = new AsyncMessageHandler(this);
		webImage = new ZZWebImage(this);
	}

	private void getDetail() {
		Map<String, String> map = new HashMap<>();
		map.put("topicId", String.valueOf(topicId));

		TopicDetailApi topicDetailApi = new TopicDetailApi();
		// The id goes as a string, with whatever addMap adds to the map.
		topicDetailApi.request(ZZDeviceHelper.addMap(this, map), detailResult);
	}

	/**
	 * Failure reasons are posted in the same what field, so parserMessage tells a detail from a
	 * failure only by this value.
	 */
	final int DETAIL = 100;

	/**
	 * Both callbacks only post to handler, so every view change happens in parserMessage.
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
			// A null or empty body parses to null, which parserMessage skips.
			TopicDetail detail = gson.fromJson(data, TopicDetail.class);

			Message msg = new Message();
			msg.what = DETAIL;
			msg.obj = detail;

			handler.sendMessage(msg);
		}
	};

	@Override
	protected void parserMessage(Message msg) {

		// 202 and 401 open the login screen. Every other failure shows a dialog whose positive
		// button runs getDetail again.
		switch (msg.what) {
		case DETAIL:
			TopicDetail detail = (TopicDetail) msg.obj;
			if (detail != null) {
				TopicDetail.Topic topic = detail.getTopic();
				setUpView(topic);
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
			dialog.setTitle("提示").setMessage("对不起，内容没有加载成功")
					.setPositive("重试", new CustomAlertDialog.OnClickListener() {
						@Override
						public void onClick(View v) {
							getDetail();
						}
					}).setNegative("返回", null);
			dialog.show();
			break;
		}
	}

	private void setUpView(TopicDetail.Topic topic) {
		// Stored before the null check, so a null topic also turns sharing off.
		this.topic = topic;
		if (topic == null) {
			return;
		}

		link = topic.getLink();
		// With no link the topic is drawn in the header and the list is filled. With a link, only
		// that page loads into the web view, and the title, logo and divider keep their layout
		// defaults.
		if (topic != null && ZZValidator.isEmpty(link)) {
			webImage.display(topic.getLogo(), logoImageView);
			titleTextView.setText(topic.getTitle());

			// A null base URL leaves relative links in the content unresolved.
			contentWebView.loadDataWithBaseURL(null, topic.getContent(),
					"text/html", "UTF-8", null);
			aboutTopicAdapter.setList(topic.getArticleList());

			divider.setVisibility(View.VISIBLE);
			titleTextView.setVisibility(View.VISIBLE);
			logoImageView.setVisibility(View.VISIBLE);
		} else {
			contentWebView.loadUrl(link);
		}
	}

	@OnClick(R.id.article_share)
	public void onClick(View view) {
		// Clicks before a topic has loaded do nothing.
		if (topic != null) {

			switch (view.getId()) {
			case R.id.article_share:
				Share share = new Share();

				share.setTitle(topic.getTitle());

				if (ZZValidator.isEmpty(topic.getSummary())) {
					// An empty summary is sent as a single space rather than an empty string.
					share.setContent(" ");
				} else {
					share.setContent(topic.getSummary());
				}

				share.setDrawable(R.mipmap.ic_launcher);

				// Built from the requested topicId, not from any id in the loaded topic.
				String url = "https://share.example/Topic/detail/topicId/" + topicId;
				share.setUrl(url);
				ZZShare.openShare(this, share, null);

				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The header is row 0, so tapping list position 1 opens article 0.
		TopicDetail.Article relatedArticle = aboutTopicAdapter
				.getItem(position - 1);// 减去head
		if (relatedArticle != null) {
			int articleId = relatedArticle.getArticleId();
			ArticleDetailActivity.startActivity(this, articleId);
		}
	}

}
