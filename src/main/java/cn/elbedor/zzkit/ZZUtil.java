/*
 * Stateless static helpers for messages, hashing, logging, connectivity and view sizing. The
 * sizing helpers either measure a GridView's rows to fix its height or scale lengths from the 750
 * px design to the screen width.
 */
package cn.elbedor.zzkit;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Toast;

import java.security.MessageDigest;

/**
 * 常用工具
 */
public final class ZZUtil {
    private static final String TAG = "ZZ";
    /**
     * Width of the design the layouts were drawn for, in pixels.
     */
    private static final int DESIGN_WIDTH = 750;

    private ZZUtil() {
    }

    public static void showToast(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        // The application context keeps the toast from holding on to an activity.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 32 hex digits in lower case, or "" when the digest is not available.
     */
    public static String getMD5(String text) {
        try {
            // A null text throws inside the try and also comes back as "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns negative bytes into 0 to 255, so each one prints as
                // exactly two hex digits.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Gives a GridView inside a ScrollView the height of all its rows.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int columns = Math.max(1, gridView.getNumColumns());
        int height = 0;
        // Measures only the first item of each row, stepping by the column count: 7 items in 3
        // columns measure items 0, 3 and 6.
        for (int i = 0; i < adapter.getCount(); i += columns) {
            View item = adapter.getView(i, null, gridView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight() + gridView.getVerticalSpacing();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = height;
        gridView.setLayoutParams(params);
    }

    /**
     * Scales a length of the 750 px wide design to this screen's width.
     */
    public static int getViewHeightOnThisScreen(Activity activity, int designPx) {
        // Multiplies before dividing so integer division loses less: 100 design px with 1080 from
        // ZZDevice.getScreen give 144.
        return designPx * ZZDevice.getScreen(activity)[0] / DESIGN_WIDTH;
    }
}
