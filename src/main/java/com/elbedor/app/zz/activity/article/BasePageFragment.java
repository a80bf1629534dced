package com.elbedor.app.zz.activity.article;

import cn.elbedor.ui.base.MainFragment;

/**
 * Adds an abstract getList hook that each subclass must implement.
 */
public abstract class BasePageFragment extends MainFragment {
    public abstract void getList();
}
