/*
 * Converts dp to whole pixels using the display density.
 */
package cn.elbedor.ui.view.togglebutton.facebook.rebound.ui;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversion for the views.
 */
public final class Util {

    private Util() {
    }

    public static int dpToPx(float dp, Resources res) {
        // The cast truncates: 13 dp at density 1.5 gives 19 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
