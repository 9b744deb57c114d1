package antistatic.spinnerwheel.adapters;

/** Replacement for the spinner-wheel library, which no registry serves: the items a wheel shows. */
public interface WheelViewAdapter {
    /**
     * Only count and text here; the library's interface also builds item views and takes data-set
     * observers.
     */
    int getItemsCount();

    CharSequence getItemText(int index);
}
