/*
 * Shows one interview and its related interviews. onCreate reads interviewId from the extras,
 * builds the views and requests the detail. apiResult turns the reply into Messages for the
 * handler, and parserMessage then fills the header and list through setUpView. Share, store,
 * praise and step buttons act on the loaded interview. Store (op 3) waits for the server and
 * toggles its icon on OPERATION. Praise and step switch their icons at once and drop their
 * listeners. Failures are posted with the reason as the message code and handed to AgencyHelper.
 */
package com.elbedor.app.zz.activity.leader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.ui.view.CircleImageView;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.ZZWebImage;
import cn.elbedor.zzkit.zzapi.ZZApiResult;
import cn.elbedor.zzkit.zzshare.Share;
import cn.elbedor.zzkit.zzshare.ZZShare;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.leader.adapter.AboutInterviewAdapter;
import com.elbedor.app.zz.activity.leader.util.LeaderType;
import com.elbedor.app.zz.bean.InterviewDetail;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.InterviewDetailApi;
import com.elbedor.app.zz.mo.InterviewOpApi;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterviewDetailActivity extends MainActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	/**
	 * These codes share msg.what with failure reasons, which failed posts unchanged, so a reason
	 * equal to 100 or 101 would be handled as DETAIL or OPERATION.
	 */
	private static final int DETAIL    = 100;
	private static final int OPERATION = 101;
	AboutInterviewAdapter adapter;
	TextView titleTextView, timeTextView, jobTextView, nameTextView, describeTextView, companyTextView, pageTextView;
	CircleImageView avatarImageView;
	WebView         contentWebView;
	ZZWebImage      webImage;
	ListView        listView;
	ImageView shareButton, storeButton, stepButton, praiseButton;
	int                 interviewId;
	InterviewDetail.Interview interview;
	boolean                   isStored = false;
	AsyncMessageHandler       handler;
	/**
	 * Only Messages are built here, because the reply may arrive off the main thread. handler is
	 * created in initView, so initView must run before any request.
	 */
	ZZApiResult               apiResult = new ZZApiResult()
	{
		@Override
		public void failed(int reason, String msg)
		{
			Message message = new Message();
			message.what = reason;
			message.obj = msg;
			handler.sendMessage(message);
		}

		@Override
		public void succeed(String message, String data)
		{
			Gson gson = new Gson();
			// Gson returns null for null data, and parserMessage then skips setUpView.
			InterviewDetail interviewDetail = gson.fromJson(data, InterviewDetail.class);
			Message msg = new Message();
			msg.what = DETAIL;
			msg.obj = interviewDetail;
			handler.sendMessage(msg);
		}
	};

	/**
	 * Also used by onItemClick, so opening a related interview stacks another instance of this
	 * screen.
	 */
	public static void startActivity(Context context, int interviewId)
	{
		Intent intent = new Intent();
		intent.setClass(context, InterviewDetailActivity.class);
		intent.putExtra("interviewId", interviewId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setLeftToRightToClose(false);
		setContentView(R.layout.activity_interview_detail);
		Intent intent = getIntent();
		if (intent != null)
		{
			// A missing extra gives -1, which is still sent as interviewId. A null intent leaves
			// the field at 0.
			interviewId = intent.getIntExtra("interviewId", -1);
		}

		initView();

		showLoadingDialog();
		getInterviewDetail();
	}

	private void initView()
	{
		listView = (ListView) findViewById(R.id.fang_tan_listView);

		pageTextView = (TextView) findViewById(R.id.text_title_top_title);
		pageTextView.setText("访谈");

		shareButton = (ImageView) findViewById(R.id.article_share);
		storeButton = (ImageView) findViewById(R.id.article_store);
		praiseButton = (ImageView) findViewById(R.id.article_praise);
		stepButton = (ImageView) findViewById(R.id.article_step);
		// Praise and step get their listeners only in setUpView, and only when the user has not
		// already used them.
		shareButton.setOnClickListener(this);
		storeButton.setOnClickListener(this);

		View header = View.inflate(this, R.layout.header_interview_detail, null);
		titleTextView = (TextView) header.findViewById(R.id.interview_title_textView);
		timeTextView = (TextView) header.findViewById(R.id.interview_time_textView);
		avatarImageView = (CircleImageView) header.findViewById(R.id.interview_avatar);
		jobTextView = (TextView) header.findViewById(R.id.interview_job);
		nameTextView = (TextView) header.findViewById(R.id.interview_name);
		companyTextView = (TextView) header.findViewById(R.id.interview_company);
		describeTextView = (TextView) header.findViewById(R.id.interview_describe);
		contentWebView = (WebView) header.findViewById(R.id.interview_content_webView);
		// 屏蔽WebView自身的触摸事件
		contentWebView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
		// The header takes list position 0, so adapter items start at position 1.
		listView.addHeaderView(header);

		adapter = new AboutInterviewAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		webImage = new ZZWebImage(this);
		handler = new AsyncMessageHandler(this);
	}

	private void setUpView(InterviewDetail interviewDetail)
	{
		interview = interviewDetail.getInterview();
		if (interview != null)
		{
			titleTextView.setText(interview.getTitle());
			timeTextView.setText(interview.getPublishTime());
			InterviewDetail.Leader leader = interview.getLeader();
			if (leader != null)
			{
				nameTextView.setText(leader.getName());
				webImage.display(leader.getAvatar(), avatarImageView);
				jobTextView.setText(LeaderType.getType(leader.getType()));
				jobTextView.setBackgroundResource(LeaderType.getBackground(leader.getType()));
				// Team "A" with title "B" shows "A / B". If only one is set, that one is shown. If
				// the team is empty, the title is used even when it is empty too.
				if (!ZZValidator.isEmpty(leader.getTeam()) && !ZZValidator.isEmpty(leader.getTitle()))
				{
					describeTextView.setText(leader.getTeam() + " / " + leader.getTitle());
				}
				else
				{
					describeTextView.setText(ZZValidator.isEmpty(leader.getTeam()) ? leader.getTitle() : leader.getTeam());
				}
				InterviewDetail.Company company = leader.getCompany();
				if (company != null)
				{
					companyTextView.setText(company.getCompanyName());
				}
			}
			contentWebView.loadDataWithBaseURL(null, interview.getContent(), "text/html", "UTF-8", null);

			// isStored holds the favourite state and drives the toggle in parserMessage.
			if (interview.getIsFavorite() == 1)
			{
				isStored = true;
				storeButton.setImageResource(R.mipmap.article_stored);
			}
			else
			{
				isStored = false;
				storeButton.setImageResource(R.mipmap.article_store_non);
			}
			// An interview already stepped on gets no listener, so it cannot be stepped again.
			// Praise below follows the same rule.
			if (interview.getIsBad() == 1)
			{
				stepButton.setImageResource(R.mipmap.article_steped);
			}
			else
			{
				stepButton.setImageResource(R.mipmap.article_step_non);
				stepButton.setOnClickListener(this);
			}
			if (interview.getIsGood() == 1)
			{
				praiseButton.setImageResource(R.mipmap.article_praised);
			}
			else
			{
				praiseButton.setImageResource(R.mipmap.article_praise_non);
				praiseButton.setOnClickListener(this);
			}
		}

		List<InterviewDetail.RelatedInterview> relatedInterviewList = interviewDetail.getRelatedInterviewList();
		if (relatedInterviewList != null)
		{
			adapter.setList(relatedInterviewList);
		}
	}

	@Override
	protected void parserMessage(Message msg)
	{
		super.parserMessage(msg);
		switch (msg.what)
		{
			case DETAIL:
				InterviewDetail interviewDetail = (InterviewDetail) msg.obj;
				if (interviewDetail != null)
				{
					setUpView(interviewDetail);
				}
				break;
			case OPERATION:
				ZZUtil.showToast(this, (String) msg.obj);
				// Only op 3 posts OPERATION with arg1 set. The star is flipped locally after
				// success instead of fetching the detail again.
				if (msg.arg1 == 3)
				{
					isStored = !isStored;
					storeButton.setImageResource(isStored ? R.mipmap.article_stored : R.mipmap.article_store_non);
				}
				break;
			default:
				// Every other code, including failure reasons posted by apiResult.failed, is
				// handled here.
				AgencyHelper.parserOtherMessage(this, msg);
		}
	}

	private void getInterviewDetail()
	{
		Map<String, String> params = new HashMap<>();
		params.put("interviewId", String.valueOf(interviewId));
		InterviewDetailApi interviewDetailApi = new InterviewDetailApi();
		interviewDetailApi.request(ZZDeviceHelper.addParams(this, params), apiResult);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// 减去列表头
		InterviewDetail.RelatedInterview relatedInterview = adapter.getItem(position - 1);
		if (relatedInterview != null)
			startActivity(this, relatedInterview.getInterviewId());
	}

	@Override
	public void onClick(View v)
	{
		// Button taps do nothing until the detail has loaded and interview is set.
		if (interview != null)
			switch (v.getId())
			{
				case R.id.article_share:
					Share share = new Share();
					share.setTitle(interview.getTitle());
					if (!ZZValidator.isEmpty(interview.getSummary()))
						share.setContent(interview.getSummary());
					else
						share.setContent(" ");
					share.setDrawable(R.mipmap.ic_launcher);
					share.setUrl("https://share.example/Interview/detail/interviewId/" + interviewId);
					ZZShare.openShare(this, share, null);
					break;
				case R.id.article_store:
					opInterview(3);
					break;
				case R.id.article_praise:
					opInterview(1);
					// The icon changes and the listener is removed without waiting for the
					// request, whose result is discarded.
					praiseButton.setImageResource(R.mipmap.article_praised);
					praiseButton.setOnClickListener(null);
					break;
				case R.id.article_step:
					opInterview(2);
					stepButton.setImageResource(R.mipmap.article_steped);
					stepButton.setOnClickListener(null);
					break;
			}
	}

	private void opInterview(final int op)
	{
		Map<String, String> params = new HashMap<>();
		params.put("interviewId", String.valueOf(interviewId));
		params.put("type", String.valueOf(op));
		InterviewOpApi interviewOpApi = new InterviewOpApi();
		// Only storing shows the loading dialog and listens for a reply. Its failure goes through
		// apiResult.failed, so errors reach the same handler path as the detail request.
		if (op == 3)
		{
			showLoadingDialog();
			interviewOpApi.request(ZZDeviceHelper.addParams(this, params), new ZZApiResult()
			{
				@Override
				public void failed(int reason, String msg)
				{
					apiResult.failed(reason, msg);
				}

				@Override
				public void succeed(String message, String data)
				{
					Message msg = new Message();
					msg.what = OPERATION;
					msg.arg1 = op;
					msg.obj = message;
					handler.sendMessage(msg);
				}
			});
		}
		else
			interviewOpApi.request(ZZDeviceHelper.addParams(this, params), null);
	}
}
