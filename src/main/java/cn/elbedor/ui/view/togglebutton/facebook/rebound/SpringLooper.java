package cn.elbedor.ui.view.togglebutton.facebook.rebound;

/**
 * Drives a spring system's loop; a subclass decides when the steps run.
 */
public abstract class SpringLooper {

    protected BaseSpringSystem mSpringSystem;

    public void setSpringSystem(BaseSpringSystem springSystem) {
        mSpringSystem = springSystem;
    }

    public abstract void start();

    public abstract void stop();
}
