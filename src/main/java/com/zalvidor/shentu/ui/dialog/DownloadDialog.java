/*
 * Resource download dialog with four labels and two bars, which update fills in order.
 */
package com.zalvidor.shentu.ui.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DownloadDialog extends BaseDialog {
    /**
     * Field initializers run after super(), so layout already exists; the views are added in
     * declaration order, four texts and then two bars.
     */
    private TextView[] texts = {addText(""), addText(""), addText(""), addText("")};
    private ProgressBar[] bars = {addBar(), addBar()};

    public DownloadDialog(Context context) {
        super(context, 1200, 600);
    }

    public void update(String downloadStep, String processText1, int process1, String processText2, String processText3, int process2) {
        texts[0].setText(downloadStep);
        texts[1].setText(processText1);
        bars[0].setProgress(process1);
        texts[2].setText(processText2);
        texts[3].setText(processText3);
        bars[1].setProgress(process2);
    }
}
