// Stand-in for QuickSideBar's (com.bigkoo:quicksidebar) tips view; the library is not served.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the touched letter of a side bar in a round bubble at its middle, level with the finger. It
 * is meant to span the side bar's height.
 */
public class QuickSideBarTipsView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String letter;
    private float y;

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param y the finger's height in the side bar
     */
    public void setText(String letter, int position, float y) {
        this.letter = letter;
        this.y = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letter == null) {
            return;
        }
        float radius = Math.min(30 * getResources().getDisplayMetrics().density,
                Math.min(getWidth(), getHeight()) / 2f);
        float cy = Math.max(radius, Math.min(getHeight() - radius, y));
        float cx = getWidth() / 2f;
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius);
        canvas.drawText(letter, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
