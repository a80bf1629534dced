// Stand-in for ConvenientBanner's (com.bigkoo:convenientbanner 2.0) page holder; the library is not served.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes one banner page and fills it with its data.
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
