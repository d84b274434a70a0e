/*
 * Runs the launcher screen that checks the client version, shows agent or server lists and finally
 * starts the cocos2d-x AppActivity. On API 19 and above, onCreate registers itself with
 * DialogManager and DownloadManager, loads saved agent or server lists, starts a 3-second ping
 * timer, sets the download step to the client-version check and builds the list layouts.
 * showLayout and the dialog show, update and hide methods wrap their work in runOnUiThread, so
 * they may be called from worker threads. The four dialogs are built on first use, reused
 * afterwards and only hidden, never recreated.
 */
package com.zalvidor.shentu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.R;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.FavoriteAgentList;
import com.zalvidor.shentu.db.RecentLoginAgentList;
import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.manager.DialogManager;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.ui.dialog.CustomAlertDialog;
import com.zalvidor.shentu.ui.dialog.DownloadApkDialog;
import com.zalvidor.shentu.ui.dialog.DownloadDialog;
import com.zalvidor.shentu.ui.dialog.LoadingDialog;
import com.zalvidor.shentu.ui.layout.LayoutAgentList;
import com.zalvidor.shentu.ui.layout.LayoutMultiServerList;
import com.zalvidor.shentu.ui.layout.LayoutSingleServerList;
import com.zalvidor.shentu.ui.layout.LayoutSingleServerList2;
import com.zalvidor.shentu.util.DeviceUtil;
import com.zalvidor.shentu.util.NetUtil;
import com.zalvidor.shentu.util.PingUtil;
import com.zalvidor.shentu.util.ToastUtil;
import com.zalvidor.shentu.util.Tools;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主Activity，封装了apk版本检测和进入到游戏(cocos2d-x)Activity
 *
 */
public class MainActivity extends BaseActivity {

    /**
     * Set to this in onCreate and used as the Context for dialogs, toasts, DeviceUtil and NetUtil.
     */
    private MainActivity context;

    private LayoutMultiServerList layoutMultiServerList; //多服务器列表
    private LayoutAgentList layoutAgentList; //代理商列表
    private LayoutSingleServerList layoutsingleServerList; //单服务器列表
    private LayoutSingleServerList2 layoutsingleServerList2; //单服务器列表2

    /**
     * Each dialog below is created on its first show and reused after that; hideDialog only hides
     * it.
     */
    private CustomAlertDialog customAlertDialog; //提示信息弹框
    private LoadingDialog loadingDialog; //加载弹框
    private DownloadDialog downloadResourceDialog; //下载资源弹框
    private DownloadApkDialog downloadAppDialog; //下载apk安装包弹框

    /**
     * Time in ms of the first back press still waiting for a second one; 0 means none is pending.
     */
    private long clickBackTime = 0;

    private Timer timer = null;

    /**
     * True until the first onResume, which directly follows onCreate; that resume skips the
     * version check because onCreate has already started it.
     */
    private boolean isFirstResume = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        int curApiVersion = Build.VERSION.SDK_INT;
        Tools.log("Android Version = " + curApiVersion);
        context = this;
        MainApplication.getInstance().addActivity(this);
        // Below API 19 only the exit alert is shown. None of the setup below runs, so the timer
        // and the layouts stay null.
        if (curApiVersion < Build.VERSION_CODES.KITKAT) {
            showAlertDialog(Constants.AlertDialogType.EXIT, "本游戏只支持Android 4.4.2以上的版本");
        } else {
            DeviceUtil.init(context);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            GlobalStatus.sOfficialPath = MainApplication.getInstance().getWritablePath() + "/res/";// 官方资源目录

            // 设置应用当前版本
            AppInfo.getInstance().setClientVersion(this);

            // Both managers get this activity before the client-version check below is started.
            DialogManager.getInstance().setActivity(this);
            DownloadManager.getInstance().setActivity(this);

            // Initialize
            if (Constants.CUR_PLATFORM == Constants.PlatformType.common) {
                //读取最近登陆代理商列表
                RecentLoginAgentList.getInstance().parseXml();
                // Only the common platform reads the agent lists; every other platform reads the
                // recent server list instead.
                FavoriteAgentList.getInstance().parseXml();
            } else {
                //读取最近的登录服务器列表
                RecentLoginServerList.getInstance().parseXml();
            }

            // PingUtil.ping runs on the Timer's own thread, not on the UI thread.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    PingUtil.ping();
                }
            };
            // true makes the timer run on a daemon thread; onDestroy cancels it.
            timer = new Timer(true);
            timer.schedule(task, 0, 3000); // 延时0ms后执行，3000ms执行一次

            //开始检测
            DownloadManager.getInstance().setDownloadStep(Constants.DownloadStep.CLIENT_VERSION);
            // onCreate runs on the UI thread, so the runnable inside showLoadingDialog executes at
            // once and the loading dialog is already showing when resetDialogWindowAttr looks for
            // it.
            showLoadingDialog("正在检测最新客户端");
            resetDialogWindowAttr();
            initView();
        }
    }

    /**
     * Each list layout starts invisible and is initialised once here; showLayout reveals them
     * later. Every layout except the agent list also receives this activity through setActivity.
     */
    private void initView() {
        layoutAgentList = findViewById(R.id.layoutAgentList);
        layoutAgentList.setVisibility(View.INVISIBLE);
        layoutAgentList.initView();

        layoutMultiServerList = findViewById(R.id.layoutMultiServerList);
        layoutMultiServerList.setVisibility(View.INVISIBLE);
        layoutMultiServerList.initView();
        layoutMultiServerList.setActivity(this);

        layoutsingleServerList = findViewById(R.id.layoutSingleServerList);
        layoutsingleServerList.setVisibility(View.INVISIBLE);
        layoutsingleServerList.initView();
        layoutsingleServerList.setActivity(this);

        layoutsingleServerList2 = findViewById(R.id.layoutSingleServerList2);
        layoutsingleServerList2.setVisibility(View.INVISIBLE);
        layoutsingleServerList2.initView();
        layoutsingleServerList2.setActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Device info and the dialog manager's activity are refreshed on every resume, including
        // the first.
        DeviceUtil.init(context);
        DialogManager.getInstance().setActivity(this);
        // A later resume restarts the check only while the download step's ordinal is at or below
        // CLIENT_VERSION; once the step has moved past it, resuming changes nothing.
        if (!isFirstResume && (DownloadManager.getInstance().getDownloadStep().ordinal() <= Constants.DownloadStep.CLIENT_VERSION.ordinal())) {
            //开始检测
            DownloadManager.getInstance().setDownloadStep(Constants.DownloadStep.CLIENT_VERSION);
            showLoadingDialog("正在检测最新客户端");
        } else {
            isFirstResume = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //切换界面
    public void showLayout(final Constants.LayoutType layoutType) {
        // Agent list and multi-server list replace each other, while the two single-server layouts
        // are only made visible and nothing here hides them again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (layoutType == Constants.LayoutType.AGNET_LIST) {
                    layoutMultiServerList.setVisibility(View.INVISIBLE);
                    layoutAgentList.setVisibility(View.VISIBLE);
                    layoutAgentList.updateUI();
                } else if (layoutType == Constants.LayoutType.MULTI_SERVER_LIST) { 
                    layoutAgentList.setVisibility(View.INVISIBLE);
                    layoutMultiServerList.setVisibility(View.VISIBLE);
                    layoutMultiServerList.refreshServerGroupList();
                } else if (layoutType == Constants.LayoutType.SINGLE_SELECT_SERVER) {
                    layoutsingleServerList.setVisibility(View.VISIBLE);
                    layoutsingleServerList.updateUI();
                } else if (layoutType == Constants.LayoutType.SINGLE_SELECT_SERVER2){
                    layoutsingleServerList2.setVisibility(View.VISIBLE);
                    layoutsingleServerList2.updateUI();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Tools.log("onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // DeviceUtil is re-initialised before the showing dialog's window attributes are applied
        // again under the new configuration.
        DeviceUtil.init(context);
        resetDialogWindowAttr();
        Tools.log("Test activity onConfigurationChanged");
    }

    public Context getContext() {
        return context;
    }

    public boolean isWifi() {
        // Returns true only when NetUtil reports network type 1; every other value gives false.
        int curNetType = NetUtil.getNetType(context);
        if (curNetType == 1) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * 进入到AppActivity界面
     */
    public void enterToGameActivity() {
        // Does nothing at all unless GlobalStatus.sEnterGame is set.
        if (GlobalStatus.sEnterGame) {
            showLoadingDialog("正在进入游戏");

            // The game starts only if a file exists at SoInfo's path; otherwise the stored so
            // version and name are reset to "0" and a retry alert shows the ordinal of
            // SO_NOT_EXIST as its error code.
            File gameSoFile = new File(SoInfo.getInstance().getSoPath());
            if (gameSoFile != null && gameSoFile.exists()) {
                Intent intent = new Intent(this, AppActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP clears activities above an AppActivity already in the
                // task, and this activity is then finished through MainApplication.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                MainApplication.getInstance().finishActivity(this);
            } else {
                SharedPreference.getInstance().setSoVersion(this, "0");
                SharedPreference.getInstance().setSoName(this, "0");

                String contentStr = "文件更新失败， 错误码：" + Constants.ErrorCode.SO_NOT_EXIST.ordinal();
                showAlertDialog(Constants.AlertDialogType.RETRY_DOWNLOAD, contentStr);
            }
        }
    }

    public void showToast(String msg) {
        // A new ToastUtil is built on each call; nothing is cached.
        ToastUtil toast = new ToastUtil(context);
        toast.setMessage(msg);
        toast.show();
    }

    /*
     * 显示等待动画弹框
     */
    public void showLoadingDialog(final String msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                // The dialog is created once; on every call it is shown, then its window
                // attributes and message are applied.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(context);
                }
                loadingDialog.show();
                loadingDialog.setDialogWindowAttr();
                loadingDialog.setExplain(msg);
            }
        });
    }

    /*
     * 显示下载资源弹框
     */
    public void showDownloadResourceDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Inside a UI-thread runnable, hideAllDialog and its hideDialog calls run at once,
                // so every dialog is hidden before this one is shown.
                hideAllDialog();
                if (downloadResourceDialog == null) {
                    downloadResourceDialog = new DownloadDialog(context);
                }
                downloadResourceDialog.show();
                downloadResourceDialog.setDialogWindowAttr();
            }
        });
    }

    public void updateDownloadResourceDialog(final String downloadStep, final String processText1, final int process1, final String processText2, final String processText3, final int process2) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Updates are dropped while the dialog is absent or hidden, so progress sent
                // before showDownloadResourceDialog is lost.
                if (downloadResourceDialog != null && downloadResourceDialog.isShowing()) {
                    downloadResourceDialog.update(downloadStep, processText1, process1, processText2, processText3, process2);
                }
            }
        });
    }

    /*
     * 显示下载apk弹框
     */
    public void showDownloadAppDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                hideAllDialog();
                if (downloadAppDialog == null) {
                    downloadAppDialog = new DownloadApkDialog(context);
                }
                downloadAppDialog.show();
                downloadAppDialog.setDialogWindowAttr();
            }
        });
    }

    /*
     * 更新下载apk弹框
     */
    public void updateDownloadAppDialog(final int process) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Unlike the resource dialog, progress is applied even while this dialog is
                // hidden, as long as it exists.
                if (downloadAppDialog != null) {
                    downloadAppDialog.setProcess(process);
                }
            }
        });
    }

    /*
     * 显示提示信息弹框
     */
    public void showAlertDialog(final Constants.AlertDialogType alertType, final String contentStr) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Every dialog, this one included, is hidden first and this one is then shown
                // again with the new type and content.
                hideAllDialog();
                if (customAlertDialog == null) {
                    customAlertDialog = new CustomAlertDialog(context);
                }
                customAlertDialog.show();
                customAlertDialog.setDialogWindowAttr();
                customAlertDialog.setAlertType(alertType);
                customAlertDialog.setContent(contentStr);

                // Only these three types set button labels; any other type keeps whatever labels
                // the reused dialog last had.
                if (alertType == Constants.AlertDialogType.RETRY_DOWNLOAD) {
                    customAlertDialog.setOkAndCancelBtnText("重试", "退出");
                } else if (alertType == Constants.AlertDialogType.EXIT) {
                    customAlertDialog.setOkAndCancelBtnText("确认", "退出");
                } else if (alertType == Constants.AlertDialogType.NULL) {
                    customAlertDialog.setOkAndCancelBtnText("确认", "取消");
                }
            }
        });
    }

    /*
     * 隐藏某个弹框
     */
    public void hideDialog(final int dialogType) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Values 1 to 4 select the alert, loading, resource and apk dialogs; any other
                // value hides nothing.
                switch (dialogType) {
                    case 1:
                        if (customAlertDialog != null) {
                            customAlertDialog.hide();
                        }
                        break;
                    case 2:
                        if (loadingDialog != null) {
                            loadingDialog.hide();
                        }
                        break;
                    case 3:
                        if (downloadResourceDialog != null) {
                            downloadResourceDialog.hide();
                        }
                        break;
                    case 4:
                        if (downloadAppDialog != null) {
                            downloadAppDialog.hide();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 隐藏所有弹框
     */
    public void hideAllDialog() {
        // runOnUiThread runs the work at once on the UI thread and queues it otherwise, so hides
        // requested from a worker thread take effect later.
        runOnUiThread(new Runnable() {
            public void run() {
                hideDialog(1);
                hideDialog(2);
                hideDialog(3);
                hideDialog(4);
                hideDialog(5);
            }
        });
    }

    /**
     * 设置所有dialog的属性
     */
    public void resetDialogWindowAttr() {
        // Only the first showing dialog in the order apk, alert, resource, loading is refreshed;
        // both callers run on the UI thread.
        if (downloadAppDialog != null && downloadAppDialog.isShowing()) {
            downloadAppDialog.setDialogWindowAttr();
        } else if (customAlertDialog != null && customAlertDialog.isShowing()) {
            customAlertDialog.setDialogWindowAttr();
        } else if (downloadResourceDialog != null && downloadResourceDialog.isShowing()) {
            downloadResourceDialog.setDialogWindowAttr();
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setDialogWindowAttr();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ping task so it no longer runs after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    //特殊处理back事件，2秒内按两次退出
    @Override
    public void onBackPressed() {
        // Example: presses at 10000 and 11500 ms exit the app (gap 1500). Presses at 10000 and
        // 13000 ms start a new window at 13000, because a gap over 2000 clears the stamp first. A
        // gap of exactly 2000 reaches the else branch and clears it.
        long curTime = System.currentTimeMillis();
        if (curTime - clickBackTime > 2000) {
            clickBackTime = 0;
        }

        if (clickBackTime == 0) {
            clickBackTime = curTime;
        } else {
            if (curTime - clickBackTime < 2000) {
                MainApplication.getInstance().exitApp();
            } else {
                clickBackTime = 0;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The switch has only a default branch, so every touch event goes to the base handler.
        switch (event.getAction()) {
            default:
                return super.onTouchEvent(event);
        }
    }
}
