/*
 * Runs the update check on a worker thread named "check" and drives MainActivity's dialogs from
 * it. The version properties at sUpdateUrl decide the path. A differing version downloads the apk
 * and starts the installer. Otherwise a changed soVersion or missing library is downloaded into
 * sOfficialPath, and then the server layout is shown. setActivity must be called before any step
 * is set.
 */
package com.zalvidor.shentu.manager;

import android.content.Intent;
import android.net.Uri;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

public class DownloadManager {
    private static DownloadManager instance = new DownloadManager();
    private MainActivity activity;
    private volatile Constants.DownloadStep downloadStep = Constants.DownloadStep.NONE;

    public static DownloadManager getInstance() {
        return instance;
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    public Constants.DownloadStep getDownloadStep() {
        return downloadStep;
    }

    /**
     * Only CLIENT_VERSION has an effect here: each such call starts another check thread, so two
     * calls run two checks at once.
     */
    public void setDownloadStep(Constants.DownloadStep downloadStep) {
        this.downloadStep = downloadStep;
        if (downloadStep == Constants.DownloadStep.CLIENT_VERSION) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    check();
                }
            }, "check").start();
        }
    }

    private void check() {
        try {
            // The version URL is also the base against which the apk and soName are resolved in
            // download.
            URL url = new URL(GlobalStatus.sUpdateUrl);
            Properties version = new Properties();
            try (InputStream in = url.openStream()) {
                version.load(in);
            }

            // Compares the remote version with versionName, for example remote "2" against
            // installed "1.0" takes the apk branch. A missing version property throws and ends in
            // the catch.
            if (!version.getProperty("version").equals(AppInfo.getInstance().getClientVersion())) {
                // The step is set before download so that its progress goes to the apk dialog, not
                // the resource dialog.
                downloadStep = Constants.DownloadStep.DOWNLOAD_APK;
                activity.showDownloadAppDialog();
                File apk = download(url, version.getProperty("apk"), MainApplication.getInstance().getWritablePath() + "/");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                activity.startActivity(intent);
                // Returns before FINISH, so the step stays DOWNLOAD_APK and the dialogs are not
                // hidden.
                return;
            }

            String soVersion = version.getProperty("soVersion");
            String soName = version.getProperty("soName");
            // Downloads when the stored soVersion differs or the file at sOfficialPath plus the
            // stored soName is absent.
            if (!soVersion.equals(SharedPreference.getInstance().getSoVersion(activity)) || !new File(SoInfo.getInstance().getSoPath()).exists()) {
                downloadStep = Constants.DownloadStep.DOWNLOAD_RES;
                activity.showDownloadResourceDialog();
                download(url, soName, GlobalStatus.sOfficialPath);
                // The preferences are saved only after download returns, so a failed download
                // keeps the old version and is tried again.
                SharedPreference.getInstance().setSoVersion(activity, soVersion);
                SharedPreference.getInstance().setSoName(activity, soName);
            }

            downloadStep = Constants.DownloadStep.FINISH;
            activity.hideAllDialog();
            GlobalStatus.sEnterGame = true;
            activity.showLayout(Constants.CUR_PLATFORM == Constants.PlatformType.common
                    ? Constants.LayoutType.AGNET_LIST : Constants.LayoutType.SINGLE_SELECT_SERVER);
        } catch (Exception e) {
            // Back to the check, so that a resume runs it again.
            downloadStep = Constants.DownloadStep.CLIENT_VERSION;
            // The message ends with DOWNLOAD_FAILED's ordinal, which is 0.
            activity.showAlertDialog(Constants.AlertDialogType.RETRY_DOWNLOAD,
                    "文件更新失败， 错误码：" + Constants.ErrorCode.DOWNLOAD_FAILED.ordinal());
        }
    }

    /**
     * Resolves name against the version URL and writes it to folder + name, creating parent
     * folders. It reports progress after each chunk; for example, 1024 of 2048 bytes gives 50
     * percent and "1KB/2KB".
     */
    private File download(URL versionUrl, String name, String folder) throws Exception {
        URLConnection connection = new URL(versionUrl, name).openConnection();
        // The content length is -1 when unknown, which leaves percent at 0.
        int total = connection.getContentLength();
        File file = new File(folder + name);
        file.getParentFile().mkdirs();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            long done = 0;
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
                done += read;
                // long arithmetic keeps done * 100 from overflowing an int on large files.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (downloadStep == Constants.DownloadStep.DOWNLOAD_APK) {
                    activity.updateDownloadAppDialog(percent);
                } else {
                    activity.updateDownloadResourceDialog("正在下载游戏资源", done / 1024 + "KB/" + total / 1024 + "KB",
                            percent, name, "1/1", percent);
                }
            }
        }
        return file;
    }
}
