/*
 * Adds nothing to TextView but the two-argument constructor that inflating it from a layout
 * requires.
 */
package com.star.kxhgr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The search and clear icons of the search bar.
 */
public class IconTextView extends TextView {

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
