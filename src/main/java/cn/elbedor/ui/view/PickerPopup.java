package cn.elbedor.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.elbedor.ui.dialog.BottomDialog;

/**
 * Bottom popup of wheel columns with cancel and confirm buttons, shared by the pickers. The
 * columns are built afresh on each show from the subclass's current selection; confirm calls
 * onSubmit and closes the popup.
 */
public abstract class PickerPopup {

    protected final Activity activity;
    /**
     * Column text size in sp; 0 keeps the default.
     */
    protected int textSize;
    private BottomDialog dialog;

    protected PickerPopup(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds the columns, set to the current selection, to row.
     */
    protected abstract void addColumns(LinearLayout row);

    /**
     * Stores the selection shown in the columns and reports it to the listener.
     */
    protected abstract void onSubmit();

    public void show() {
        if (dialog == null) {
            dialog = new BottomDialog(activity, 0);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        bar.addView(button("取消", Gravity.START, false), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(button("确定", Gravity.END, true), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bar);
        LinearLayout row = new LinearLayout(activity);
        addColumns(row);
        root.addView(row);
        dialog.setContentView(root);
        dialog.show();
    }

    private Button button(String text, int gravity, final boolean submit) {
        Button button = new Button(activity);
        button.setText(text);
        button.setGravity(gravity | Gravity.CENTER_VERTICAL);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(submit ? Color.rgb(0xE0, 0x40, 0x30) : Color.DKGRAY);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submit) {
                    onSubmit();
                }
                dismiss();
            }
        });
        return button;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Adds a wheel over values to row, at index selected (clamped into range).
     */
    protected NumberPicker column(LinearLayout row, String[] values, int selected) {
        NumberPicker column = new NumberPicker(activity);
        column.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (textSize > 0) {
            column.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    activity.getResources().getDisplayMetrics()));
        }
        setValues(column, values, selected);
        row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return column;
    }

    protected static void setValues(NumberPicker column, String[] values, int selected) {
        // The old values go first, or a shorter range would index past them.
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(values.length - 1);
        column.setDisplayedValues(values);
        column.setWrapSelectorWheel(false);
        column.setValue(selected);
    }

    /**
     * Two-digit labels from..to, e.g. "00" to "23".
     */
    protected static String[] range(int from, int to) {
        String[] labels = new String[to - from + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.format("%02d", from + i);
        }
        return labels;
    }
}
