/*
 * Title-less dialog with a vertical LinearLayout as its content. Subclasses append views in call
 * order with addText and addBar. setDialogWindowAttr must be called to apply the scaled base size
 * to the window.
 */
package com.zalvidor.shentu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvidor.shentu.util.DeviceUtil;

/** Views stacked in code; the window is sized for DeviceUtil's base resolution. */
public class BaseDialog extends Dialog {
    private int baseWidth;
    private int baseHeight;
    protected LinearLayout layout;

    public BaseDialog(Context context, int baseWidth, int baseHeight) {
        super(context);
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
    }

    protected TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        layout.addView(view);
        return view;
    }

    protected ProgressBar addBar() {
        // The horizontal style gives a determinate 0–100 bar that setProgress fills, where a plain
        // ProgressBar would only spin.
        ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        layout.addView(bar);
        return bar;
    }

    public void setDialogWindowAttr() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The cast truncates: a base of 900 with scale 0.5 gives 450 px, and with scale 940/1794
        // it gives 471.57, which becomes 471.
        params.width = (int) (baseWidth * DeviceUtil.getScaleWidth());
        params.height = (int) (baseHeight * DeviceUtil.getScaleHeight());
        getWindow().setAttributes(params);
    }
}
