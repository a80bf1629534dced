package cn.elbedor.ui.view.togglebutton.facebook.rebound;

/**
 * {@link SpringLooper} that can execute steps instead of being driven by drawing frames. It is up to the calling code to execute
 * each step. The step method returns 'true' once the spring system is idle.
 */
public class SteppingLooper extends SpringLooper {
    private boolean mStarted;
    private long mLastTime;

    @Override
    public void start() {
        mStarted = true;
        // Restarting resets simulated time, so the first step loops at exactly its interval.
        mLastTime = 0;
    }

    /**
     * Runs a single simulation of the {@link SpringLooper}.
     *
     * @param interval The time in milliseconds elapsed since the previous step
     * @return whether the spring system is idle
     */
    public boolean step(long interval) {
        boolean idle = false;
        // Returns false before start, after stop, or when no spring system is set.
        if (mSpringSystem != null && mStarted) {
            // Time is the sum of the intervals, not a clock reading; steps of 16 and 16 loop at
            // 16, then 32.
            long currentTime = interval + mLastTime;
            mSpringSystem.loop(currentTime);
            mLastTime = currentTime;
            idle = mSpringSystem.getIsIdle();
        }
        return idle;
    }

    @Override
    public void stop() {
        mStarted = false;
    }
}
