/*
 * Supplies the tab pages: one `PageFragment` per title, whose index becomes that page's
 * `position`. Fragments are created on first request and cached in an array the size of the title
 * array. Replacing the titles drops the cache and notifies the pager.
 */
package com.elbedor.app.zz.activity.article.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.elbedor.zzkit.ZZConfig;

import com.elbedor.app.zz.activity.article.BasePageFragment;
import com.elbedor.app.zz.activity.article.PageFragment;

/**
 * 主界面tab容器
 */
public class ArticlePagerAdapter extends FragmentPagerAdapter {
    /**
     * Default titles come from `ZZConfig` and can be replaced through `setTitleTexts`.
     */
    private String[] titleTexts = ZZConfig.TITLE_TEXTS;
    /**
     * Lazily filled and indexed by page position. It is rebuilt empty whenever the titles change,
     * so old instances are not reused.
     */
    BasePageFragment[] fragments;

    public ArticlePagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new BasePageFragment[titleTexts.length];
    }

    public ArticlePagerAdapter(FragmentManager fm, String[] titleTexts) {
        super(fm);
        setTitleTexts(titleTexts);
    }

    public void setTitleTexts(String[] titleTexts) {
        // A null argument is ignored and the current titles and cache are kept.
        if (titleTexts != null) {
            this.titleTexts = titleTexts;
            this.fragments = new BasePageFragment[titleTexts.length];
            notifyDataSetChanged();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleTexts[position];
    }

    @Override
    public BasePageFragment getItem(int position) {
        // Returns the cached instance for a page, or creates a `PageFragment(position)`, which
        // also stores the index in its arguments.
        BasePageFragment fragment = fragments[position];
        if (fragment == null) {
            fragment = new PageFragment(position);
            fragments[position] = fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The count follows the title array, and the fragment array is sized from it, so indexes
        // stay in range for both.
        return titleTexts.length;
    }
}
