/*
 * Stacks the letters in fixed 24 dp slots centred in the view's height and turns a touch's y into
 * a slot index. The index under the finger is kept in choose, which onDraw paints red. The
 * listener gets onLetterTouching(true) on press, onLetterChanged only when the finger enters a
 * different valid slot, and onLetterTouching(false) on release or cancel.
 */
package cn.elbedor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import cn.elbedor.ui.view.togglebutton.facebook.rebound.ui.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Index bar: draws its letters in a column and reports the letter under the finger.
 */
public class QuickSideBarView extends View {

    private List<String> letters = new ArrayList<>();
    private OnQuickSideBarTouchListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private int choose = -1;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = Util.dpToPx(24, getResources());
        paint.setTextSize(Util.dpToPx(14, getResources()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        choose = -1;
        invalidate();
    }

    /**
     * The letters are centred vertically, one item height each.
     */
    private float top() {
        // Example: a 600 px view with 10 slots of 48 px starts the column at 60. With more letters
        // than fit, the result is negative and the column overflows both edges.
        return (getHeight() - itemHeight * letters.size()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = top();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
            // Ascent is negative, so halving the slot height minus ascent plus descent puts the
            // text's vertical middle on the slot's middle.
            float baseline = top + itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        // Uses floor rather than a cast, so a touch just above the column gives -1, not 0, and the
        // range check below ignores it.
        int index = (int) Math.floor((y - top()) / itemHeight);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (listener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    listener.onLetterTouching(true);
                }
                if (index != choose && index >= 0 && index < letters.size()) {
                    choose = index;
                    if (listener != null) {
                        listener.onLetterChanged(letters.get(index), index, y);
                    }
                    invalidate();
                }
                // Consumes the gesture even when the press is outside the column, so later moves
                // still arrive here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (listener != null) {
                    listener.onLetterTouching(false);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
