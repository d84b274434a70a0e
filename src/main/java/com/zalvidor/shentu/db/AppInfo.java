/*
 * Singleton holding the installed package's versionName, which DownloadManager compares with the
 * remote version file.
 */
package com.zalvidor.shentu.db;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zalvidor.shentu.util.Tools;

public class AppInfo {
    private static AppInfo instance = new AppInfo();
    private String clientVersion = "";

    public static AppInfo getInstance() {
        return instance;
    }

    /**
     * Reads versionName from the PackageManager. On NameNotFoundException it only logs, so the
     * value stays as it was, starting empty.
     */
    public void setClientVersion(Context context) {
        try {
            clientVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Tools.log("no package info: " + e);
        }
    }

    public String getClientVersion() {
        return clientVersion;
    }
}
