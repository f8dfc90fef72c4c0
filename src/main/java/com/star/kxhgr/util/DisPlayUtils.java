/*
 * getWidthPx answers 0 until init runs and keeps the width from the last init call, even after the
 * screen rotates.
 */
package com.star.kxhgr.util;

import android.content.Context;

/**
 * Remembers the screen width given at init.
 */
public class DisPlayUtils {
    private static int widthPx;

    public static void init(Context context) {
        widthPx = CommonUtil.getScreenWidth(context);
    }

    public static int getWidthPx() {
        return widthPx;
    }
}
