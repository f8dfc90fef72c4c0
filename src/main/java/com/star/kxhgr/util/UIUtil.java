/*
 * Both go through App.getContext. Before the application's onCreate has run, getContext answers
 * null and getResource throws a NullPointerException.
 */
package com.star.kxhgr.util;

import android.content.Context;
import android.content.res.Resources;

import com.star.kxhgr.App;

/**
 * The application's context and resources, for code that holds no context of its own.
 */
public class UIUtil {

    public static Context getContext() {
        return App.getContext();
    }

    public static Resources getResource() {
        return getContext().getResources();
    }
}
