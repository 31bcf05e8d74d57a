/*
 * Splits its height into three equal slots and draws the selected item in the middle one, with its
 * neighbours above and below. Drag movement builds up in moveLength, and each full slot of drag
 * moves selectedPosition by one and keeps the remainder. Lifting the finger clears the offset so
 * the items settle back into their slots. setData copies the list and pulls the selection back
 * inside it.
 */
package account.tt_sdk_account;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker that shows the selected item between its neighbours and scrolls by dragging:
 * each visible item is drawn by drawItem with its position relative to the selected one (-1, 0, 1),
 * the drag offset (preferredSize) and the top of its slot (suggestSize).
 */
public abstract class ScrollPicker<T> extends View {
    private static final int VISIBLE_ITEM_COUNT = 3;

    private List<T> data = new ArrayList<>();
    private int selectedPosition;
    private int itemWidth;
    private int itemHeight;
    /**
     * Drag offset in pixels since the selection last changed, positive downward. The touch loops
     * keep it within one slot height, except at either end of the list, where it can keep growing.
     */
    private float moveLength;
    private float lastTouchY;

    public ScrollPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void drawItem(Canvas canvas, List<T> data, int index, int relativePos, float preferredSize, float suggestSize);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemWidth = getMeasuredWidth();
        // Integer division: a 301-pixel height gives 100-pixel slots and leaves one pixel unused.
        itemHeight = getMeasuredHeight() / VISIBLE_ITEM_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // itemHeight is 0 before the first size change or when the view is under three pixels
        // tall, and then nothing can be placed.
        if (data.isEmpty() || itemHeight == 0) {
            return;
        }
        for (int relative = -1; relative <= 1; relative++) {
            int index = selectedPosition + relative;
            if (index >= 0 && index < data.size()) {
                // With 100-pixel slots and a 30-pixel downward drag, the item above gets a slot
                // top of 30, the selected item 130 and the item below 230.
                drawItem(canvas, data, index, relative, moveLength, (relative + 1) * itemHeight + moveLength);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveLength += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // With 100-pixel slots, an offset of 250 at position 5 becomes 150 at position 4,
                // then 50 at position 3. At position 0 the loop stops and the offset keeps
                // growing.
                while (itemHeight > 0 && moveLength >= itemHeight && selectedPosition > 0) {
                    moveLength -= itemHeight;
                    selectedPosition--;
                }
                // Mirror of the loop above for upward drags, stopping at the last index.
                while (itemHeight > 0 && moveLength <= -itemHeight && selectedPosition < data.size() - 1) {
                    moveLength += itemHeight;
                    selectedPosition++;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing drops the leftover offset, so the view snaps to the current selection
                // without a fling or an animation.
                moveLength = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        // The list is copied, so later changes to the caller's list do not show here. getData
        // returns this copy.
        this.data = data == null ? new ArrayList<>() : new ArrayList<>(data);
        // Keeps the old selection if it still fits and otherwise moves it to the last index. An
        // empty list gives 0, which getSelectedItem answers with null.
        selectedPosition = Math.min(selectedPosition, Math.max(0, this.data.size() - 1));
        invalidate();
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored, and the current selection and offset stay as they
        // were.
        if (position >= 0 && position < data.size()) {
            selectedPosition = position;
            moveLength = 0;
            invalidate();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public T getSelectedItem() {
        return data.isEmpty() ? null : data.get(selectedPosition);
    }

    public boolean isHorizontal() {
        return false;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getItemSize() {
        return itemHeight;
    }
}
