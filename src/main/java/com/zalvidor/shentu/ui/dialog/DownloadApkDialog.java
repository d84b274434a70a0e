/*
 * Dialog with a fixed label and one horizontal bar for the apk download; setProcess takes a 0–100
 * percent.
 */
package com.zalvidor.shentu.ui.dialog;

import android.content.Context;
import android.widget.ProgressBar;

public class DownloadApkDialog extends BaseDialog {
    private ProgressBar bar;

    public DownloadApkDialog(Context context) {
        super(context, 1200, 400);
        addText("正在下载最新客户端");
        bar = addBar();
    }

    public void setProcess(int process) {
        bar.setProgress(process);
    }
}
