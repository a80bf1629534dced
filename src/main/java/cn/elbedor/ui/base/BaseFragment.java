package cn.elbedor.ui.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

/**
 * Base of every fragment: lifecycle status and the loading dialog on the host activity.
 */
public class BaseFragment extends Fragment {

    public enum FragmentStatus {
        CREATE, RESUME, PAUSE, STOP, DESTROY
    }

    private FragmentStatus currentStatus = FragmentStatus.CREATE;
    private Dialog loadingDialog;

    @Override
    public void onResume() {
        super.onResume();
        currentStatus = FragmentStatus.RESUME;
    }

    @Override
    public void onPause() {
        super.onPause();
        currentStatus = FragmentStatus.PAUSE;
    }

    @Override
    public void onStop() {
        super.onStop();
        currentStatus = FragmentStatus.STOP;
    }

    @Override
    public void onDestroyView() {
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
