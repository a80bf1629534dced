// Stand-in for ConvenientBanner's (com.bigkoo:convenientbanner 2.0) click listener; the library is not served.
package com.bigkoo.convenientbanner.listener;

/**
 * Told the data position of a clicked banner page.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
