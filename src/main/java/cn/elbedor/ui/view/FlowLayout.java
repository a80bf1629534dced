/*
 * onMeasure measures each visible child and then runs arrange in measuring mode to get the size.
 * onLayout runs arrange again with the real width to place the children, so both passes break
 * lines the same way. Margins are counted through MarginLayoutParams, which the generate and check
 * overrides guarantee.
 */
package cn.elbedor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width is treated as unlimited, so all children stay on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // measureChildWithMargins reads MarginLayoutParams, which checkLayoutParams
                // ensures.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        int[] size = arrange(maxWidth, false);
        // resolveSize lets an EXACTLY or AT_MOST spec from the parent override the computed size.
        setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width passed is the laid-out width, so the line breaks match a measure pass of that
        // same width.
        arrange(r - l, true);
    }

    /**
     * Walks the children line by line within maxWidth, placing them when layout is true.
     *
     * @return the width and height used, padding included
     */
    private int[] arrange(int maxWidth, boolean layout) {
        int right = maxWidth - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A line breaks only when the child is not first on it, so a child wider than the line
            // sits alone on its own line. Example with 300 px and no padding: children 120, 120
            // and 120 give x = 240 + 120 > 300, so the third moves to x = 0, y = 120's line
            // height.
            if (x + w > right && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (layout) {
                int left = x + lp.leftMargin;
                int top = y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += w;
            // x started at the left padding, so usedWidth already includes it.
            usedWidth = Math.max(usedWidth, x);
            lineHeight = Math.max(lineHeight, h);
        }
        // The height is the top of the last line plus that line's tallest child, plus the bottom
        // padding.
        return new int[]{usedWidth + getPaddingRight(), y + lineHeight + getPaddingBottom()};
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false makes addView convert the params through generateLayoutParams(p), so the
        // MarginLayoutParams cast in arrange always holds.
        return p instanceof MarginLayoutParams;
    }
}
