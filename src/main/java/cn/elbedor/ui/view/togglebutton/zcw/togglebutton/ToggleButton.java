/*
 * Draws a rounded on/off switch whose knob position comes from a spring value between 0 and 1. A
 * click flips the state, sets the spring's target and starts a runnable. That runnable steps the
 * looper every 16 ms and redraws until the spring rests. The listener is told at once, before the
 * animation ends. setToggle instead jumps the spring to its end, so no frames are posted.
 */
package cn.elbedor.ui.view.togglebutton.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.elbedor.ui.view.togglebutton.facebook.rebound.BaseSpringSystem;
import cn.elbedor.ui.view.togglebutton.facebook.rebound.SteppingLooper;
import cn.elbedor.ui.view.togglebutton.facebook.rebound.ui.Util;

/**
 * On/off switch. A tap flips it, springs the knob across and tells the listener; setToggle sets
 * the state silently and without animation.
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int ON_COLOR = Color.rgb(0x4C, 0xD9, 0x64);
    private static final int OFF_COLOR = Color.rgb(0xDD, 0xDD, 0xDD);
    private static final int FRAME_MILLIS = 16;

    /**
     * Field order matters: the spring registers itself with this looper when it is constructed,
     * and the frame runnable steps that same looper by hand.
     */
    private final SteppingLooper looper = new SteppingLooper();
    private final BaseSpringSystem spring = new BaseSpringSystem(looper);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean toggleOn;
    private String onText = "";
    private String offText = "";
    private OnToggleChanged listener;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            looper.step(FRAME_MILLIS);
            invalidate();
            if (!spring.getIsIdle()) {
                postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Util.dpToPx(12, getResources()));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOn = !toggleOn;
                spring.setEndValue(toggleOn ? 1 : 0);
                // Drops any pending frame first, so rapid taps keep one frame chain instead of
                // stacking several.
                removeCallbacks(frame);
                post(frame);
                if (listener != null) {
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    public void setText(String onText, String offText) {
        this.onText = onText;
        this.offText = offText;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    /**
     * Does not call the listener, so the listener may call it. Setting the current state leaves a
     * running animation alone.
     */
    public void setToggle(boolean on) {
        if (toggleOn != on) {
            toggleOn = on;
            spring.setCurrentValue(on ? 1 : 0);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(Util.dpToPx(64, getResources()), widthMeasureSpec),
                resolveSize(Util.dpToPx(30, getResources()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float value = (float) spring.getCurrentValue();
        float h = getHeight();
        float radius = h / 2;
        track.set(0, 0, getWidth(), h);
        // The colour switches at the spring's halfway point, so during the slide the track changes
        // colour as the knob passes the middle.
        paint.setColor(value > 0.5f ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);
        // The knob centre travels from radius to width minus radius: on a 128 by 60 px view it
        // goes from 30 at value 0 to 98 at value 1.
        float knobX = radius + (getWidth() - h) * value;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, radius, radius - 2, paint);
        // The label sits on the side that the knob leaves free.
        paint.setColor(toggleOn ? Color.WHITE : Color.DKGRAY);
        // On a 128 px wide, 60 px tall view the label centres at x 34 when on and 94 when off. It
        // follows toggleOn, not the spring, so it moves at the click.
        float textX = toggleOn ? (getWidth() - h) / 2 : getWidth() - (getWidth() - h) / 2;
        canvas.drawText(toggleOn ? onText : offText, textX, radius - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
