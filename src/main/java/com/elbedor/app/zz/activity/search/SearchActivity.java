/*
 * Search screen for either articles or leaders and teams, chosen by the "type" extra, which also
 * sets the hint, the result suffix and the list API used. A keyboard search or a pull-down refresh
 * calls search, which clears the shown results and asks the API to refresh. A pull-up calls
 * loadMore with the last submitted keywords. API callbacks convert the JSON into a common Search
 * list and post it to the handler, where parserMessage replaces or appends the adapter's list and
 * ends the refresh indicator. Tapping a row opens the matching detail screen.
 */
package com.elbedor.app.zz.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.ui.view.refresh.PullToRefreshBase;
import cn.elbedor.ui.view.refresh.PullToRefreshListView;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZApiResult;
import cn.elbedor.zzkit.zzapi.ZZListApi;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.article.ArticleDetailActivity;
import com.elbedor.app.zz.activity.leader.LeaderDetailActivity;
import com.elbedor.app.zz.activity.leader.TeamDetailActivity;
import com.elbedor.app.zz.activity.search.adapter.SearchAdapter;
import com.elbedor.app.zz.bean.Search;
import com.elbedor.app.zz.bean.SearchArticle;
import com.elbedor.app.zz.bean.SearchLeader;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.SearchArticleApi;
import com.elbedor.app.zz.mo.SearchLeaderApi;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends MainActivity implements
		TextView.OnEditorActionListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	public static final int ARTICLE = 0;
	public static final int LEADER = 1;

	/**
	 * Last keywords passed to search. onLoadMore reuses them so later pages match the shown
	 * results even if the text box has since changed.
	 */
	String keyWords = "";

	/**根据类型显示的不同内容*/
	int type = ARTICLE;
	/**
	 * These defaults fit ARTICLE, and onCreate replaces both for LEADER. hintText is also the
	 * toast shown for an empty search.
	 */
	String hintText = "输入关键字搜索资讯";
	String resultText = "条相关资讯";

	/**
	 * Any type other than LEADER gets the article API and the default texts.
	 */
	public static void startActivity(Context context, int type) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.setClass(context, SearchActivity.class);
		context.startActivity(intent);
	}

	@Bind(R.id.text_title_top_title)
	TextView textTitleTopTitle;
	@Bind(R.id.search_key_editText)
	EditText searchKeyEditText;
	@Bind(R.id.search_result_textView)
	TextView searchResultTextView;
	@Bind(R.id.search_listView)
	PullToRefreshListView searchListView;

	SearchAdapter searchAdapter;

	AsyncMessageHandler handler;

	ZZListApi searchApi;

	/**
	 * Callbacks only post messages; views change in parserMessage. Failures use the error code as
	 * what and go to AgencyHelper.
	 */
	ZZApiResult searchResult = new ZZApiResult() {
		@Override
		public void failed(int code, String message) {
			Message msg = new Message();
			msg.what = code;
			msg.obj = message;
			handler.sendMessage(msg);
		}

		@Override
		public void succeed(String message, String data) {
			Gson gson = new Gson();
			Message msg = new Message();
			// parserMessage treats 100 as success. arg1 carries the row count from the response,
			// and obj carries the converted page.
			msg.what = 100;
			switch (type) {
			case ARTICLE:
				SearchArticle searchArticle = gson.fromJson(data,
						SearchArticle.class);
				msg.arg1 = searchArticle.getRowCount();
				msg.obj = getListFromArticle(searchArticle.getArticleList());
				break;
			case LEADER:
				SearchLeader searchLeader = gson.fromJson(data,
						SearchLeader.class);
				msg.arg1 = searchLeader.getRowCount();
				msg.obj = getListFromLeader(searchLeader.getLeaderList());
				break;
			default:
				break;
			}
			handler.sendMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_article);
		ButterKnife.bind(this);
		Intent intent = getIntent();
		if (intent != null) {
			// type must be read before initView, which uses it to pick the API and texts.
			type = intent.getIntExtra("type", ARTICLE);
			if (type == LEADER) {
				hintText = "输入关键字搜索大佬、团队";
				resultText = "条相关大佬、团队";
			}
		}
		initView();
	}

	private void initView() {
		textTitleTopTitle.setText(getString(R.string.search));

		searchKeyEditText.setHint(hintText);
		searchResultTextView.setText("没有找到相关内容");

		searchKeyEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchKeyEditText.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);
		searchKeyEditText.setOnEditorActionListener(this);

		searchAdapter = new SearchAdapter(this);
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(this);
		searchListView.setOnRefreshListener(this);

		// handler must exist before any request starts, since searchResult posts through it.
		handler = new AsyncMessageHandler(this);

		switch (type) {
		case LEADER:
			searchApi = new SearchLeaderApi();
			break;
		default:
			searchApi = new SearchArticleApi();
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns true even for empty text, so the search action is always treated as handled
		// here.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 操作为确定
			String text = searchKeyEditText.getText().toString().trim();// 搜索内容
			if (ZZValidator.isEmpty(text)) {
				ZZUtil.showToast(this, hintText);
			} else {
				showLoadingDialog();
				search(text);
			}
			return true;
		}
		return false;
	}

	private void search(String text) {
		// Clears the old rows and count text before the request, so earlier results are not shown
		// under a new keyword.
		searchResultTextView.setText("没有找到相关内容");
		searchAdapter.setList(null);
		keyWords = text;
		Map<String, String> params = new HashMap<>();
		params.put("keywords", text);
		searchApi.refresh(ZZDeviceHelper.addMap(this, params), searchResult);
	}

	/**
	 * Both converters return an empty list, not null, when the response has no list.
	 */
	private List<Search> getListFromArticle(List<SearchArticle.Article> list) {
		List<Search> newList = new ArrayList<>();
		if (list != null) {
			for (SearchArticle.Article article : list) {
				Search search = new Search();
				search.setContent(article.getSummary());
				search.setTitle(article.getTitle());
				search.setId(article.getArticleId());
				newList.add(search);
			}
		}
		return newList;
	}

	private List<Search> getListFromLeader(List<SearchLeader.Leader> list) {
		List<Search> newList = new ArrayList<>();
		if (list != null) {
			for (SearchLeader.Leader leader : list) {
				Search search = new Search();
				search.setTitle(leader.getName());
				search.setContent(leader.getIntroduction());
				// The object type is kept so onItemClick can send 1 to the leader page and any
				// other value to the team page.
				search.setType(leader.getObjectType());
				search.setId(leader.getObjectId());
				newList.add(search);
			}
		}
		return newList;
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case 100:
			List<Search> list = (List<Search>) msg.obj;
			// isUpdate decides between two paths. One replaces the list and sets the count text,
			// e.g. arg1 12 gives "找到12" plus resultText. The other appends the page and shows a
			// no-more-data toast when the page is empty.
			if (searchApi.isUpdate()) {
				searchResultTextView.setText("找到" + msg.arg1 + resultText);
				searchAdapter.setKey(keyWords);
				searchAdapter.setList(list);
			} else {
				searchAdapter.addList(list);
				if (list == null || list.size() == 0) {
					ZZUtil.showToast(this, "没有更多数据了");
				}
			}
			break;
		default:
			AgencyHelper.parserOtherMessage(this, msg);
			break;
		}
		// Runs after success and failure alike, so the pull indicator stops either way.
		if (searchListView.isRefreshing()) {
			searchListView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list's first row comes before the adapter data, so the adapter index is one less,
		// e.g. row 3 maps to item 2.
		position--;// 去掉第一个
		Search search = searchAdapter.getItem(position);
		if (search != null) {
			switch (type) {
			case LEADER:
				if (search.getType() == 1) {// 点击了大佬,进入人的主页
					LeaderDetailActivity.startActivity(this, search.getId());
				} else {// 点击了团队，进入团队主页
					TeamDetailActivity.startActivity(this, search.getId());
				}
				break;
			default:
				ArticleDetailActivity.startActivity(SearchActivity.this, search.getId());
				break;
			}

		}
	}

	/**
	 * 下拉刷新
	 * @param refreshView
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String text = searchKeyEditText.getText().toString().trim();// 搜索内容
		if (ZZValidator.isEmpty(text)) {
			ZZUtil.showToast(this, hintText);
			// No request is made here, so the indicator is stopped now instead of in
			// parserMessage.
			if (searchListView.isRefreshing()) {
				searchListView.onRefreshComplete();
			}
		} else {
			search(text);
		}
	}

	/**
	 * 上拉加载更多
	 * @param refreshView
	 */
	@Override
	public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
		// Unlike onRefresh, this sends keyWords rather than the current box text and leaves the
		// shown list in place.
		Map<String, String> params = new HashMap<>();
		params.put("keywords", keyWords);
		searchApi.loadMore(ZZDeviceHelper.addMap(this, params), searchResult);
	}
}
