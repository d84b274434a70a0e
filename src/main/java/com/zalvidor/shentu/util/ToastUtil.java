/*
 * Holds a context and a message so that a short toast can be prepared first and shown later by
 * show.
 */
package com.zalvidor.shentu.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private Context context;
    private String message;

    public ToastUtil(Context context) {
        this.context = context;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void show() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
