/*
 * Two-button alert for MainActivity. The caller sets a type, a message and button labels. onClick
 * then uses the type to hide the alert, restart the update check, or exit the app.
 */
package com.zalvidor.shentu.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.ui.activity.MainActivity;

public class CustomAlertDialog extends BaseDialog implements View.OnClickListener {
    private MainActivity activity;
    private Constants.AlertDialogType alertType;
    private TextView content;
    private Button okBtn;
    private Button cancelBtn;

    public CustomAlertDialog(MainActivity activity) {
        super(activity, 900, 500);
        this.activity = activity;
        content = addText("");
        okBtn = new Button(activity);
        cancelBtn = new Button(activity);
        layout.addView(okBtn);
        layout.addView(cancelBtn);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /** RETRY_DOWNLOAD: retry or exit; EXIT: both exit; NULL: both hide. */
    @Override
    public void onClick(View button) {
        if (alertType == Constants.AlertDialogType.NULL) {
            hide();
        } else if (alertType == Constants.AlertDialogType.RETRY_DOWNLOAD && button == okBtn) {
            // Only RETRY_DOWNLOAD's ok button retries: setting CLIENT_VERSION starts a new check
            // thread behind the loading dialog.
            hide();
            activity.showLoadingDialog("正在检测最新客户端");
            DownloadManager.getInstance().setDownloadStep(Constants.DownloadStep.CLIENT_VERSION);
        } else {
            // Reached for EXIT with either button and for RETRY_DOWNLOAD's cancel button; a type
            // never set is null and also exits.
            MainApplication.getInstance().exitApp();
        }
    }

    /**
     * Must be set before a click; until then any button exits the app.
     */
    public void setAlertType(Constants.AlertDialogType alertType) {
        this.alertType = alertType;
    }

    public void setContent(String contentStr) {
        content.setText(contentStr);
    }

    public void setOkAndCancelBtnText(String okText, String cancelText) {
        okBtn.setText(okText);
        cancelBtn.setText(cancelText);
    }
}
