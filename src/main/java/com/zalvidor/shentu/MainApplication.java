/*
 * Process-wide singleton Application: onCreate stores the instance that other classes reach
 * through getInstance. It also keeps a list of registered activities, so exitApp can finish all of
 * them at once.
 */
package com.zalvidor.shentu;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends Application {

    private static MainApplication instance;

    private List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        activity.finish();
    }

    public void exitApp() {
        // Finishes every activity that was added and not yet removed, then empties the list, so a
        // later exitApp finishes nothing twice.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public String getWritablePath() {
        return getFilesDir().getAbsolutePath();
    }
}
