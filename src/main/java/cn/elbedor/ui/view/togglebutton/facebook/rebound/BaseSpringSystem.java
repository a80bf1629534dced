package cn.elbedor.ui.view.togglebutton.facebook.rebound;

/**
 * One damped spring that moves a value toward its end value, advanced by a SpringLooper. The
 * looper passes the time in milliseconds since it started; the system is idle once the value
 * rests at its end.
 */
public class BaseSpringSystem {

    private static final double TENSION = 300;
    private static final double FRICTION = 25;
    private static final double REST = 0.005;

    private final SpringLooper looper;
    private double value;
    private double velocity;
    private double endValue;
    private double lastTime;
    private boolean idle = true;

    public BaseSpringSystem(SpringLooper looper) {
        this.looper = looper;
        looper.setSpringSystem(this);
    }

    public double getCurrentValue() {
        return value;
    }

    /**
     * Jumps to value and stops there.
     */
    public void setCurrentValue(double value) {
        this.value = value;
        endValue = value;
        velocity = 0;
        idle = true;
        looper.stop();
    }

    /**
     * Starts moving toward endValue.
     */
    public void setEndValue(double endValue) {
        this.endValue = endValue;
        if (idle) {
            idle = false;
            lastTime = 0;
            looper.start();
        }
    }

    public void loop(double elapsedMillis) {
        // Integrates in steps of at most 1 ms, so long frames stay stable.
        double dt = elapsedMillis - lastTime;
        lastTime = elapsedMillis;
        while (dt > 0 && !idle) {
            double step = Math.min(dt, 1) / 1000;
            velocity += (-TENSION * (value - endValue) - FRICTION * velocity) * step;
            value += velocity * step;
            dt -= 1;
            if (Math.abs(velocity) < REST && Math.abs(value - endValue) < REST) {
                setCurrentValue(endValue);
            }
        }
    }

    public boolean getIsIdle() {
        return idle;
    }
}
