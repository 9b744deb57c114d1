package antistatic.spinnerwheel.adapters;

import android.content.Context;

/** Replacement for the spinner-wheel library, which no registry serves: the items of an array. */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Throws for an index out of range, where the library returns null.
        return String.valueOf(items[index]);
    }
}
