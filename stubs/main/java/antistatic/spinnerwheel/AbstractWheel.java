package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

/**
 * Replacement for the spinner-wheel library, which no registry serves: shows the current item
 * between its neighbours; a vertical drag turns it one item per row height.
 */
public class AbstractWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelViewAdapter adapter;
    private int currentItem;
    private int touchItem;
    private float touchY;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(48);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
    }

    /**
     * An out-of-range index is clamped here; for example, 9 with 5 items gives 4. The library's
     * non-cyclic wheel instead leaves the item unchanged, and this stub tells no changing
     * listeners.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        currentItem = Math.max(0, Math.min(index, count - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private float rowHeight() {
        return paint.getTextSize() * 1.6f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchY = event.getY();
                touchItem = currentItem;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The item jumps by whole rows on each move event, with no fling or scroll
                // animation as in the library.
                setCurrentItem(touchItem + Math.round((touchY - event.getY()) / rowHeight()));
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        float x = getWidth() / 2f;
        float y = getHeight() / 2f + paint.getTextSize() / 3;
        for (int i = -1; i <= 1; i++) {
            int item = currentItem + i;
            if (item >= 0 && item < adapter.getItemsCount()) {
                paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
                canvas.drawText(adapter.getItemText(item).toString(), x, y + i * rowHeight(), paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight() * 3), heightMeasureSpec));
    }
}
