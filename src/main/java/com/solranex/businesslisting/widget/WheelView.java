/*
 * Shows a window of visibleItems adapter rows centred on currentItem as equal-height children of a
 * vertical layout and shades the middle row. Every change of selection or row count goes through
 * rebuild, which clears the children and asks the adapter for each row again, handing back the
 * previous child for reuse. A drag steps one item per row height, and a tap without a drag brings
 * the tapped row to the middle. Listeners hear each change with the old and new index.
 */
package com.solranex.businesslisting.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.solranex.businesslisting.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮视图: shows visibleItems rows of its adapter with the current item in the middle band.
 * Dragging moves the selection one row per row height; tapping a row brings it to the middle.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    /**
     * Listeners are called from a copy of this list, so one may add another listener during
     * onChanged.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint bandPaint = new Paint();
    private final int touchSlop;
    private float downY, lastY;
    /**
     * Set once a gesture moves a whole row or past the touch slop; on release it tells a tap from
     * a drag.
     */
    private boolean dragged;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // LinearLayout skips onDraw by default, and the middle band is drawn there.
        setWillNotDraw(false);
        bandPaint.setColor(Color.argb(24, 0, 0, 0));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // a shorter list moves the selection onto its last item
        if (currentItem >= viewAdapter.getItemsCount()) {
            // With item 7 selected and a new 5-item adapter, the selection becomes 4 and listeners
            // hear 7 to 4; an empty adapter leaves currentItem as it was, since setCurrentItem
            // returns early.
            setCurrentItem(viewAdapter.getItemsCount() - 1);
        }
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects index (kept within the items); listeners hear of a change. */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        // An unchanged index, including one clamped back at either end, returns before any rebuild
        // or callback.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void rebuild() {
        if (viewAdapter == null) {
            return;
        }
        // Old children are collected before removal so the adapter can reuse them by row position.
        List<View> cached = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            cached.add(getChildAt(i));
        }
        removeAllViews();
        // For item 1 with 5 rows, first is -1, so the top row is an empty item and item 1 sits in
        // the middle row.
        int first = currentItem - visibleItems / 2;
        for (int i = 0; i < visibleItems; i++) {
            int index = first + i;
            View old = i < cached.size() ? cached.get(i) : null;
            View row = index >= 0 && index < viewAdapter.getItemsCount()
                    ? viewAdapter.getItem(index, old, this) : viewAdapter.getEmptyItem(old, this);
            // Height 0 with weight 1 makes the rows share the view's height equally.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    private int rowHeight() {
        // Both max calls keep this at least 1, so the divisions during touch handling never divide
        // by zero, even before layout.
        return Math.max(1, getHeight() / Math.max(1, visibleItems));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    // Stops a parent such as a scroll view from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // An upward drag gives positive steps toward later items; with 60 px rows, a 130
                // px move gives 2 steps.
                int steps = (int) ((lastY - event.getY()) / rowHeight());
                dragged |= steps != 0 || Math.abs(event.getY() - downY) >= touchSlop;
                if (steps != 0) {
                    // Only whole rows are consumed, so the leftover 10 px of that example still
                    // counts toward the next step.
                    lastY -= steps * rowHeight();
                    setCurrentItem(currentItem + steps);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    int row = (int) (event.getY() / rowHeight());
                    // Row 0 is the top; with 5 visible rows, a tap on row 4 moves the selection 2
                    // items later.
                    setCurrentItem(currentItem + row - visibleItems / 2);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = rowHeight() * (visibleItems / 2);
        canvas.drawRect(0, top, getWidth(), top + rowHeight(), bandPaint);
    }
}
