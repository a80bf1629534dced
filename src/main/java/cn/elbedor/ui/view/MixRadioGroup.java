/*
 * Each addView hooks the added subtree, and every RadioButton found in it gets the shared checker.
 * When one becomes checked, check records its id and unchecks every other RadioButton under the
 * group, however deep. The updating flag keeps those programmatic changes from re-entering check.
 */
package cn.elbedor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose RadioButtons may sit inside nested layouts: checking one unchecks the others.
 */
public class MixRadioGroup extends LinearLayout {

    /**
     * View.NO_ID is -1 and stays until a button is checked.
     */
    private int checkedId = View.NO_ID;
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener checker = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Only a change to checked counts, and only outside check's own unchecking.
            if (isChecked && !updating) {
                check(button);
            }
        }
    };

    public MixRadioGroup(Context context) {
        super(context);
    }

    public MixRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return the id of the checked button, or -1 when none is checked
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The subtree is hooked as it is at this moment.
        hook(child);
    }

    /**
     * Listens to every RadioButton under view; one already checked becomes the checked button.
     */
    private void hook(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // This replaces any checked-change listener the button already had.
            button.setOnCheckedChangeListener(checker);
            if (button.isChecked()) {
                check(button);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hook(group.getChildAt(i));
            }
        }
    }

    private void check(CompoundButton checked) {
        // A button without an id records View.NO_ID.
        checkedId = checked.getId();
        updating = true;
        uncheckOthers(this, checked);
        updating = false;
    }

    private static void uncheckOthers(ViewGroup group, CompoundButton checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton && child != checked) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                // Recursion reaches buttons nested at any depth.
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }
}
