/*
 * Singleton over the private preferences file "shentu" that records the version and file name of
 * the last downloaded native library.
 */
package com.zalvidor.shentu.db;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
    private static SharedPreference instance = new SharedPreference();

    public static SharedPreference getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("shentu", Context.MODE_PRIVATE);
    }

    public void setSoVersion(Context context, String soVersion) {
        // commit writes synchronously, so the value is stored before DownloadManager goes on to
        // the next step.
        prefs(context).edit().putString("soVersion", soVersion).commit();
    }

    public String getSoVersion(Context context) {
        // The default "0" means nothing is recorded yet, so on first run the remote soVersion is
        // compared against "0".
        return prefs(context).getString("soVersion", "0");
    }

    public void setSoName(Context context, String soName) {
        prefs(context).edit().putString("soName", soName).commit();
    }

    public String getSoName(Context context) {
        return prefs(context).getString("soName", "0");
    }
}
