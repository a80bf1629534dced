package cn.elbedor.ui.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MainFragment extends BaseFragment {

    protected void parserMessage(Message msg) {
        dismissAllDialog();
    }

    /**
     * Holds the fragment weakly so that queued messages do not keep it alive.
     */
    public static class AsyncMessageHandler extends Handler {
        WeakReference<MainFragment> mActivityReference;

        public AsyncMessageHandler(MainFragment activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainFragment activity = mActivityReference.get();
            // Messages are dropped once the fragment is collected or destroyed, or its host window
            // is null.
            if (activity != null && activity.getCurrentStatus() != FragmentStatus.DESTROY && activity.getActivity().getWindow() != null) {
                activity.parserMessage(msg);
            }
        }
    }
}
