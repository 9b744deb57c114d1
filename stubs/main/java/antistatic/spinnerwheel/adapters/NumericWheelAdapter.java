package antistatic.spinnerwheel.adapters;

import android.content.Context;

/** Replacement for the spinner-wheel library, which no registry serves: the numbers min to max. */
public class NumericWheelAdapter implements WheelViewAdapter {
    private final int min;
    private final int max;

    public NumericWheelAdapter(Context context, int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        // No range check: gives min + index even outside min to max, where the library returns
        // null.
        return String.valueOf(min + index);
    }
}
