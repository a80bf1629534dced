package cn.elbedor.ui.view.refresh;

import android.view.View;

/**
 * Implementers expose both a plain and an internal setter for the view shown while the adapter is
 * empty.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Sets the empty view internally.
     *
     * @param emptyView - Empty View to be used when Adapter is empty
     */
    void setEmptyViewInternal(View emptyView);

    /**
     * Sets the empty view.
     *
     * @param emptyView - Empty View to be used when Adapter is empty
     */
    void setEmptyView(View emptyView);
}
