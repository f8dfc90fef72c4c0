/*
 * Two process-wide statics: the application context, stored once in onCreate, and the current
 * user, replaced only through setUserInfo. getContext answers null until onCreate has run.
 */
package com.star.kxhgr;

import android.app.Application;
import android.content.Context;

import com.star.kxhgr.beanbase.User;

/**
 * Holds the logged-in user, null while logged out, and the application context.
 */
public class App extends Application {
    private static Context sContext;
    private static User sUserInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static User getUserInfo() {
        return sUserInfo;
    }

    public static void setUserInfo(User user) {
        sUserInfo = user;
    }
}
