/*
 * Shows a full-screen popup inflated from popup_page_adv and forwards its taps to an optional
 * Callback. show creates a new PopupWindow on every call. A tap anywhere on the content calls
 * click, while the close button dismisses the window and then calls close.
 */
package cn.elbedor.zzkit;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.bean.Boot;

public class ZZAdvertisement {
    PopupWindow pop;
    ImageView imageView;
    Boot.AdvertisementPage pageData;

    public interface Callback {
        void close();
        void click(String scheme);
    }

    Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public ZZAdvertisement(Boot.AdvertisementPage pageData) {
        this.pageData = pageData;
    }

    public void show(View mRootView, Activity activity) {
        View popView = View.inflate(activity.getApplicationContext(), R.layout.popup_page_adv, null);
        imageView = (ImageView) popView.findViewById(R.id.popup_image);

        int[] screen = ZZDevice.getScreen(activity);
        int height = ZZDevice.getStatusBarHeight(activity);
        // Width is the screen width and height leaves out the status bar; for example, a 1080x1920
        // screen with a 72-pixel bar gives 1080x1848. The matching y offset in showAtLocation
        // places the window just below the bar.
        pop = new PopupWindow(popView, screen[0], screen[1] - height, true);
        pop.setBackgroundDrawable(new BitmapDrawable());

        new ZZWebImage(activity);

        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String scheme = "";
                if (callback != null){
                    callback.click(scheme);
                }
            }
        });
        popView.findViewById(R.id.popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means close runs with the window already gone.
                pop.dismiss();
                if (callback != null){
                    callback.close();
                }
            }
        });
        pop.showAtLocation(mRootView, Gravity.NO_GRAVITY, 0, height);
    }
}
