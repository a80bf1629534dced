// Stand-in for QuickSideBar's (com.bigkoo:quicksidebar) touch listener; the library is not served.
package com.bigkoo.quicksidebar.listener;

/**
 * Told which letter of the side bar is under the finger, and when touching starts and stops.
 */
public interface OnQuickSideBarTouchListener {

    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
