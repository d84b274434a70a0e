/*
 * Singleton that only stores an activity reference through setActivity; nothing in this class
 * reads it.
 */
package com.zalvidor.shentu.manager;

import android.app.Activity;

public class DialogManager {
    private static DialogManager instance = new DialogManager();
    private Activity activity;

    public static DialogManager getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
