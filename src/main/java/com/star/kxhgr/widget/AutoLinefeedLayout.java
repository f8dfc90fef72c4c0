/*
 * onMeasure measures the children and runs layoutChildren without placing them to learn the
 * height. onLayout runs it again and places them, so both passes follow one wrapping rule.
 */
package com.star.kxhgr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children left to right and starts a new line when a row is full.
 */
public class AutoLinefeedLayout extends ViewGroup {

    public AutoLinefeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is capped by the layout and height is unlimited; the parent's height spec is never
        // used.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(width, layoutChildren(width, false));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(r - l, true);
    }

    /** Places the children row by row within width and answers the height they take. */
    private int layoutChildren(int width, boolean place) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Wraps when the child would cross the right padding, but never the first child of a
            // row, so an oversized child stays on its row instead of leaving an empty one. With
            // width 300 and children 120 wide, two fit and the third starts at x 0 one row lower.
            // Margins are not counted.
            if (x + w > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            if (place) {
                child.layout(x, y, x + w, y + h);
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // y grows only on a wrap, so the last row's height is added here. With no children only
        // the vertical padding remains.
        return y + rowHeight + getPaddingBottom();
    }
}
