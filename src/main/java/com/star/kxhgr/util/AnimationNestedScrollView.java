/*
 * Forwards each scroll change to at most one listener, which setOnAnimationScrollListener sets and
 * null clears.
 */
package com.star.kxhgr.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * Reports its scroll offset to the listener as it scrolls.
 */
public class AnimationNestedScrollView extends NestedScrollView {
    private OnAnimationScrollChangeListener listener;

    public AnimationNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAnimationScrollListener(OnAnimationScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // getScrollY, read after the super call, equals the new vertical offset t. The
            // horizontal offsets are dropped and the value is widened to float.
            listener.onScrollChanged(getScrollY());
        }
    }

    public interface OnAnimationScrollChangeListener {
        void onScrollChanged(float dy);
    }
}
