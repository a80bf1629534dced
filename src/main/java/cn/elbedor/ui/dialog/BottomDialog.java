package cn.elbedor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog that sits at the bottom of the window. The subclass builds its view and hands it to
 * setView in onCreate; setWidth may be called before show.
 */
public class BottomDialog extends Dialog {

    private int width = WindowManager.LayoutParams.MATCH_PARENT;

    public BottomDialog(Context context, int theme) {
        super(context, theme);
        placeWindow();
    }

    protected void setView(View view) {
        setContentView(view);
    }

    /**
     * Setting the content makes a floating window wrap it again, so the placement is applied after.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        placeWindow();
    }

    public void setWidth(int width) {
        this.width = width;
        placeWindow();
    }

    private void placeWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
