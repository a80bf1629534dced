/*
 * Screens inherit shared lifecycle work from this class. onResume and onPause report page start
 * and end to ZZAnalysis under pageName, so setPageName belongs before the first onResume. onCreate
 * builds the gesture detector that dispatchTouchEvent consults before any view sees a touch.
 * onDestroy closes the lazily built loading dialog.
 */
package cn.elbedor.ui.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.elbedor.zzkit.ZZAnalysis;
import cn.elbedor.zzkit.ZZUtil;

/**
 * Base of every screen: whether it is destroyed, the shared loading dialog, the title bar's back
 * button, the page name for analysis and the swipe from left to right that closes the screen.
 */
public class BaseActivity extends FragmentActivity {

    public enum ActivityStatus {
        ALIVE, DESTROY
    }

    private Dialog loadingDialog;
    private String pageName;
    private boolean leftToRightToClose = true;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the down event was not seen. Example on a 1080 px wide
                // window: the fling must move right by more than 360 px, and its vertical drift
                // must stay under half the horizontal move. A 400 px move with 150 px drift
                // qualifies.
                if (e1 != null && e2.getX() - e1.getX() > getWindow().getDecorView().getWidth() / 3
                        && Math.abs(e2.getY() - e1.getY()) < Math.abs(e2.getX() - e1.getX()) / 2) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZZAnalysis.onPageStart(pageName);
        ZZAnalysis.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZZAnalysis.onPageEnd(pageName);
        ZZAnalysis.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so its window does not outlive the
        // activity.
        dismissAllDialog();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector is null until onCreate runs. A consumed fling returns true and never
        // reaches the views, and turning the flag off lets every touch through.
        if (leftToRightToClose && gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    ActivityStatus getCurrentStatus() {
        // Activity.isDestroyed needs API level 17 or higher.
        return isDestroyed() ? ActivityStatus.DESTROY : ActivityStatus.ALIVE;
    }

    protected Dialog getLoadingDialog() {
        // The dialog is built once and reused for every later show.
        if (loadingDialog == null) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
            loadingDialog = dialog;
        }
        return loadingDialog;
    }

    protected void showLoadingDialog() {
        // getLoadingDialog creates the dialog if needed, so loadingDialog is non-null on the next
        // line. A finishing activity shows nothing.
        if (!isFinishing() && !getLoadingDialog().isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissAllDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void setLeftToRightToClose(boolean leftToRightToClose) {
        this.leftToRightToClose = leftToRightToClose;
    }

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    protected void Log(String msg) {
        ZZUtil.log(getClass().getSimpleName() + ": " + msg);
    }

    /**
     * The title bar's back button (android:onClick="goBack").
     */
    public void goBack(View v) {
        finish();
    }
}
