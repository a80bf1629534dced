/*
 * Shows search results and marks every occurrence of the current search key in each title and
 * content with a fixed highlight color. getView reuses row views through a SearchTag holder kept
 * as the view's tag. The holder builds both texts with the static getDisplayText, passing the
 * adapter's key and color. setKey redraws the rows so the marks follow the new key.
 */
package com.elbedor.app.zz.activity.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elbedor.ui.base.ListAdapter;
import cn.elbedor.zzkit.ZZValidator;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.bean.Search;

public class SearchAdapter extends ListAdapter<Search> {

	String key;
	
	/**
	 * Parsed once in the constructor and shared by every row, instead of being parsed per bind.
	 */
	final int replaceColor;

	public SearchAdapter(Context context) {
		super(context);
		replaceColor = Color.parseColor("#ffb400");
	}

	/**
	 * Redraws the rows at once, so visible rows pick up the new highlight without reloading the
	 * list.
	 */
	public void setKey(String key) {
		this.key = key;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchTag tag;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_article_search,
					null);
			tag = new SearchTag();
			tag.initView(convertView);
			convertView.setTag(tag);
		} else {
			tag = (SearchTag) convertView.getTag();
		}

		Search t = getItem(position);
		tag.setUpView(t);

		return convertView;
	}

	// 显示带颜色的搜索数据
	public static SpannableString getDisplayText(String oldText, String key, int replaceColor) {
		SpannableString ss = new SpannableString(oldText);
		// With an empty key nothing is marked and the plain text is returned.
		if (!ZZValidator.isEmpty(key)) {
			int index = oldText.indexOf(key);
			while (index != -1) {
				// A span object can sit at only one place in a Spannable, and setting it again
				// moves it, so each match needs its own instance.
				Object span = new ForegroundColorSpan(replaceColor); // 需要重复！
				ss.setSpan(span, index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				// The search resumes one character after the match start, so matches can overlap:
				// key "aa" in "aaa" is found at 0 and at 1.
				index = oldText.indexOf(key, index + 1);
			}
		}
		return ss;
	}

	class SearchTag {

		TextView title;
		TextView content;

		public void initView(View v) {
			title = (TextView) v.findViewById(R.id.search_title);
			content = (TextView) v.findViewById(R.id.search_content);
		}

		public void setUpView(Search t) {
			if (t != null) {
				title.setText(getDisplayText(t.getTitle(), key, replaceColor));
				content.setText(getDisplayText(t.getContent(), key, replaceColor));
			}
		}

	}

}
