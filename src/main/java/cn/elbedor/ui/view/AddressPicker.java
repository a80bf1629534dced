/*
 * The first show loads the regions into two parallel lists, where cities.get(i) holds the cities
 * of provinces.get(i). PickerPopup.show then calls addColumns, which builds a province wheel and a
 * city wheel for that province. Changing the province refills the city wheel from its first city.
 * Confirm calls onSubmit, which stores both indexes so the next show reopens there, and then
 * reports the names.
 */
package cn.elbedor.ui.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.elbedor.app.aphone.cn.directseller.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks a province and one of its cities. The regions are read from res/raw/views_regions.txt,
 * one "province:city,city,..." line each, when the picker is first shown; show throws when they
 * cannot be read.
 */
public class AddressPicker extends PickerPopup {

    public interface OnProvinceCityPickListener {
        void onAddressPicked(String province, String city);
    }

    /**
     * This list and cities are filled together in load and must stay the same length.
     */
    private final List<String> provinces = new ArrayList<>();
    private final List<String[]> cities = new ArrayList<>();
    private int provinceIndex;
    private int cityIndex;
    private OnProvinceCityPickListener listener;
    private NumberPicker provinceColumn;
    private NumberPicker cityColumn;

    /**
     * @param mode 1: province and city, the only mode the app uses
     */
    public AddressPicker(Activity activity, int mode) {
        // The mode argument is not stored.
        super(activity);
    }

    public void setOnAddressPickListener(OnProvinceCityPickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // An empty list means nothing was loaded, so a file with no valid line is read again on
        // every show.
        if (provinces.isEmpty()) {
            load();
        }
        super.show();
    }

    private void load() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                activity.getResources().openRawResource(R.raw.views_regions), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // A line without a colon, or starting with one, is skipped. Example: "A:b,c" adds
                // province "A" with cities {"b", "c"}.
                if (colon > 0) {
                    provinces.add(line.substring(0, colon));
                    cities.add(line.substring(colon + 1).split(","));
                }
            }
        } catch (IOException e) {
            // The IOException is wrapped unchecked, so it escapes from show.
            throw new IllegalStateException("region list unreadable", e);
        }
    }

    @Override
    protected void addColumns(LinearLayout row) {
        provinceColumn = column(row, provinces.toArray(new String[0]), provinceIndex);
        // The city list comes from the wheel's value, which setValues has already clamped, and not
        // from provinceIndex directly.
        cityColumn = column(row, cities.get(provinceColumn.getValue()), cityIndex);
        provinceColumn.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The city wheel is reset to its first entry, since the old index may not exist in
                // the new province.
                setValues(cityColumn, cities.get(newVal), 0);
            }
        });
    }

    @Override
    protected void onSubmit() {
        // The stored indexes become the starting selection for the next show.
        provinceIndex = provinceColumn.getValue();
        cityIndex = cityColumn.getValue();
        if (listener != null) {
            listener.onAddressPicked(provinces.get(provinceIndex), cities.get(provinceIndex)[cityIndex]);
        }
    }
}
