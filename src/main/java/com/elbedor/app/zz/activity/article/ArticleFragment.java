/*
 * The article tab holds a ViewPager of category pages from ArticlePagerAdapter, plus a search
 * button. Each page change is recorded in the static CURRENT_POSITION, and the newly selected page
 * is asked to load its list.
 */
package com.elbedor.app.zz.activity.article;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.elbedor.ui.base.MainFragment;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.article.adapter.ArticlePagerAdapter;
import com.elbedor.app.zz.activity.search.SearchActivity;

/**
 * 资讯tab: one PageFragment per category title, and the article search entry
 */
public class ArticleFragment extends MainFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * The page shown now. PageFragment loads its list only while it is this page.
     */
    public static int CURRENT_POSITION = 0;

    ViewPager viewPager;
    ArticlePagerAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        // Reset because a new ViewPager starts on page 0, while the static field may still hold
        // the page of an earlier view.
        CURRENT_POSITION = 0;
        viewPager = (ViewPager) view.findViewById(R.id.article_viewPager);
        pagerAdapter = new ArticlePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        view.findViewById(R.id.article_search).setOnClickListener(this);
        return view;
    }

    /**
     * 显示某个分类
     */
    public void showPage(int position) {
        // Ignored before onCreateView has run and for positions outside the adapter's pages, such
        // as 5 when there are five pages.
        if (viewPager != null && position >= 0 && position < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Set before getList, so a page that checks CURRENT_POSITION finds itself current.
        CURRENT_POSITION = position;
        pagerAdapter.getItem(position).getList();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not checked, since only the search button has this listener; search
        // opens in its article mode.
        SearchActivity.startActivity(getContext(), SearchActivity.ARTICLE);
    }
}
