// Stand-in for AndroidPicker's (cn.qqtheme.framework) DatePicker, month-day mode only; the library is not served.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.elbedor.ui.view.PickerPopup;

import java.util.Calendar;

/**
 * Picks a month and a day of the current year, reported as two-digit strings. The day column
 * follows the month's length.
 */
public class DatePicker extends PickerPopup {

    public interface OnMonthDayPickListener {
        void onDatePicked(String month, String day);
    }

    private int month = 1;
    private int day = 1;
    private OnMonthDayPickListener listener;
    private NumberPicker monthColumn;
    private NumberPicker dayColumn;

    /**
     * @param mode 2: month and day, the only mode the app uses
     */
    public DatePicker(Activity activity, int mode) {
        super(activity);
    }

    public void setOnDatePickListener(OnMonthDayPickListener listener) {
        this.listener = listener;
    }

    /**
     * @param month 1 to 12
     * @param day   1 to the month's length
     */
    public void setSelectedItem(int month, int day) {
        this.month = month;
        this.day = day;
    }

    private static String[] days(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month - 1);
        return range(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void addColumns(LinearLayout row) {
        monthColumn = column(row, range(1, 12), month - 1);
        dayColumn = column(row, days(month), day - 1);
        monthColumn.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setValues(dayColumn, days(newVal + 1), dayColumn.getValue());
            }
        });
    }

    @Override
    protected void onSubmit() {
        month = monthColumn.getValue() + 1;
        day = dayColumn.getValue() + 1;
        if (listener != null) {
            listener.onDatePicked(String.format("%02d", month), String.format("%02d", day));
        }
    }
}
