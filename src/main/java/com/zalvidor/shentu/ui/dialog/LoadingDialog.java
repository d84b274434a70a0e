/*
 * Dialog showing a spinning ProgressBar above a message that setExplain replaces, with a base size
 * of 600x300.
 */
package com.zalvidor.shentu.ui.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends BaseDialog {
    private TextView explain;

    public LoadingDialog(Context context) {
        super(context, 600, 300);
        layout.addView(new ProgressBar(context));
        explain = addText("");
    }

    public void setExplain(String msg) {
        explain.setText(msg);
    }
}
