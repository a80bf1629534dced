/*
 * Connects the company-choice screen's views to the fields of a ChooseCompanyActivity, and later
 * clears them. bind looks up five views by resource id in the given source, casts each to its
 * field's type and stores it on the target. unbind sets the same five fields back to null, undoing
 * bind.
 */
package com.elbedor.app.zz.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.elbedor.ui.view.QuickSideBarView;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.elbedor.app.aphone.cn.directseller.R;

public class ChooseCompanyActivity$$ViewBinder<T extends ChooseCompanyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup, because every view is stored in the target field
        // right after it is found.
        View view;
        // findRequiredView fails with the quoted field description when the id is missing, so a
        // layout without one of these views stops binding at that view.
        view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
        target.textTitleTopTitle = finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'");
        view = finder.findRequiredView(source, R.id.text_title_top_right, "field 'textTitleTopRight'");
        target.textTitleTopRight = finder.castView(view, R.id.text_title_top_right, "field 'textTitleTopRight'");
        view = finder.findRequiredView(source, R.id.choose_company_recyclerView, "field 'chooseCompanyRecyclerView'");
        target.chooseCompanyRecyclerView = finder.castView(view, R.id.choose_company_recyclerView, "field 'chooseCompanyRecyclerView'");
        view = finder.findRequiredView(source, R.id.choose_company_quickSideBarView, "field 'chooseCompanyQuickSideBarView'");
        target.chooseCompanyQuickSideBarView = finder.castView(view, R.id.choose_company_quickSideBarView, "field 'chooseCompanyQuickSideBarView'");
        view = finder.findRequiredView(source, R.id.choose_company_quickSideBarTipsView, "field 'chooseCompanyQuickSideBarTipsView'");
        target.chooseCompanyQuickSideBarTipsView = finder.castView(view, R.id.choose_company_quickSideBarTipsView, "field 'chooseCompanyQuickSideBarTipsView'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references set in bind leaves the activity no longer holding the views. Any
        // field access after this returns null until bind runs again.
        target.textTitleTopTitle = null;
        target.textTitleTopRight = null;
        target.chooseCompanyRecyclerView = null;
        target.chooseCompanyQuickSideBarView = null;
        target.chooseCompanyQuickSideBarTipsView = null;
    }
}
