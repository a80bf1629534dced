package cn.elbedor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round-cropped image view; the served de.hdodenhof CircleImageView does the work.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
