package cn.elbedor.ui.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Picks an hour and a minute, reported as two-digit strings.
 */
public class TimePicker extends PickerPopup {

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private int hour;
    private int minute;
    private OnTimePickListener listener;
    private NumberPicker hourColumn;
    private NumberPicker minuteColumn;

    /**
     * @param mode 0: hours 00 to 23, the only mode the app uses
     */
    public TimePicker(Activity activity, int mode) {
        super(activity);
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    /**
     * Values out of range are clamped, so hour 24 shows as 23.
     */
    public void setSelectedItem(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    protected void addColumns(LinearLayout row) {
        hourColumn = column(row, range(0, 23), hour);
        minuteColumn = column(row, range(0, 59), minute);
    }

    @Override
    protected void onSubmit() {
        hour = hourColumn.getValue();
        minute = minuteColumn.getValue();
        if (listener != null) {
            listener.onTimePicked(String.format("%02d", hour), String.format("%02d", minute));
        }
    }
}
