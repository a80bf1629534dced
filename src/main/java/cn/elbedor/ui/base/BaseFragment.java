/*
 * Gives fragments a status that onDestroy flips to DESTROY for good. It also keeps a loading
 * dialog built on demand on the host activity. onDestroyView dismisses that dialog before the view
 * goes.
 */
package cn.elbedor.ui.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

/**
 * Base of every fragment: whether it is destroyed, and the loading dialog on the host activity.
 */
public class BaseFragment extends Fragment {

    public enum FragmentStatus {
        ALIVE, DESTROY
    }

    /**
     * Only onDestroy changes this, and nothing sets it back to ALIVE.
     */
    private FragmentStatus currentStatus = FragmentStatus.ALIVE;
    private Dialog loadingDialog;

    @Override
    public void onDestroyView() {
        // This runs when the view is torn down, which comes before onDestroy, so the dialog closes
        // even while the fragment is retained.
        dismissAllDialog();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        currentStatus = FragmentStatus.DESTROY;
        super.onDestroy();
    }

    FragmentStatus getCurrentStatus() {
        return currentStatus;
    }

    protected void showLoadingDialog() {
        // A fragment that is not attached, or whose host is finishing, shows nothing. The dialog
        // is not built in that case either.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
            loadingDialog = dialog;
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissAllDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
