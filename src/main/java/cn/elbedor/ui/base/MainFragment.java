/*
 * Fragment counterpart of MainActivity's handler pattern. Queued messages reach parserMessage only
 * while the fragment is alive and not destroyed.
 */
package cn.elbedor.ui.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MainFragment extends BaseFragment {

    protected void parserMessage(Message msg) {
        dismissAllDialog();
    }

    public static class AsyncMessageHandler extends Handler {
        WeakReference<MainFragment> mFragmentReference;

        public AsyncMessageHandler(MainFragment fragment) {
            mFragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MainFragment fragment = mFragmentReference.get();
            // Messages are delivered only when the fragment's activity still has a window.
            if (fragment != null && fragment.getCurrentStatus() != FragmentStatus.DESTROY && fragment.getActivity().getWindow() != null) {
                fragment.parserMessage(msg);
            }
        }
    }
}
