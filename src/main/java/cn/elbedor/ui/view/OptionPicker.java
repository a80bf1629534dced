package cn.elbedor.ui.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Picks one of a list of texts.
 */
public class OptionPicker extends PickerPopup {

    public interface OnOptionPickListener {
        void onOptionPicked(String option);
    }

    private final String[] options;
    private int selectedIndex;
    private OnOptionPickListener listener;
    private NumberPicker column;

    public OptionPicker(Activity activity, String[] options) {
        super(activity);
        this.options = options;
    }

    /**
     * Rows shown either side of the selection. The wheel here always shows one, so the value is
     * not used.
     */
    public void setOffset(int offset) {
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void addColumns(LinearLayout row) {
        column = column(row, options, selectedIndex);
    }

    @Override
    protected void onSubmit() {
        selectedIndex = column.getValue();
        if (listener != null) {
            listener.onOptionPicked(options[selectedIndex]);
        }
    }
}
