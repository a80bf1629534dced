/*
 * Base activity that locks the screen to portrait. Its nested handler forwards messages to
 * parserMessage only while the activity still exists, and the base parserMessage just dismisses
 * dialogs, so subclasses override it.
 */
package cn.elbedor.ui.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 禁止横屏**/
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void parserMessage(Message msg) {
        dismissAllDialog();
    }

    public static class AsyncMessageHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while delayed messages are still queued.
         */
        WeakReference<MainActivity> mActivityReference;

        public AsyncMessageHandler(MainActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = mActivityReference.get();
            // Messages arriving after the activity is gone, destroyed, or has no window manager
            // are dropped silently.
            if (activity != null && activity.getCurrentStatus() != ActivityStatus.DESTROY && activity.getWindowManager() != null) {
                activity.parserMessage(msg);
            }
        }
    }
}
