/*
 * Writes debug logs under the tag "shentu", which the tests read back.
 */
package com.zalvidor.shentu.util;

import android.util.Log;

public class Tools {
    public static void log(String msg) {
        Log.d("shentu", msg);
    }
}
