// Stand-in for AutoLayout's (com.zhy:autolayout) AutoUtils; the library is not served.
package com.zhy.autolayout.utils;

import android.view.View;

/**
 * AutoLayout scales the sizes that layouts give in design pixels to the screen. The layouts here
 * give their sizes in dp, which Android already fits to the screen, so there is nothing to scale.
 */
public final class AutoUtils {

    private AutoUtils() {
    }

    public static void autoSize(View view) {
    }
}
