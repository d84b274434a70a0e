/*
 * Robolectric tests of MainActivity's launch flow. They wait for DownloadManager's "check" thread
 * before asserting on dialogs, layouts, preferences and downloaded files. setUp points the update
 * URL at the properties under stubs/update, selects the common platform, and writes the three XML
 * name lists, so each test starts from the same data. The helpers find views whose text contains a
 * string inside a dialog or view, and click them with the main looper idled.
 */
package com.zalvidor.shentu.ui.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.R;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.constants.Constants.AlertDialogType;
import com.zalvidor.shentu.constants.Constants.DownloadStep;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.FavoriteAgentList;
import com.zalvidor.shentu.db.RecentLoginAgentList;
import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.util.DeviceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The same file URL GlobalStatus.sUpdateUrl starts with; setUp restores it because tests
     * overwrite the static.
     */
    private static final String STAND_IN = "file:stubs/update/version.properties";
    private MainApplication app;
    private File files;

    @Before
    public void setUp() throws Exception {
        // Robolectric creates the Application before each test, so getInstance is already set
        // here.
        app = MainApplication.getInstance();
        files = app.getFilesDir();
        GlobalStatus.sUpdateUrl = STAND_IN;
        Constants.CUR_PLATFORM = Constants.PlatformType.common;
        // Emptied so that s1 and s2 only appear after something parses the file again.
        RecentLoginServerList.getInstance().getList().clear();
        // Single-quoted attributes are valid XML; parseXml ignores the root tag and reads only
        // each item's name.
        write(files, "RecentLoginAgentList.xml", "<l><item name='a1'/><item name='a2'/></l>");
        write(files, "FavoriteAgentList.xml", "<l><item name='f1'/></l>");
        write(files, "RecentLoginServerList.xml", "<l><item name='s1'/><item name='s2'/></l>");
    }

    private static String write(File dir, String name, String text) throws Exception {
        // Returns the file's URI string, so a written file can serve as sUpdateUrl.
        return Files.write(new File(dir, name).toPath(), text.getBytes()).toUri().toString();
    }

    private static ActivityController<MainActivity> launch() throws Exception {
        // setup drives the activity through create, start, resume and visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        awaitCheck();
        return controller;
    }

    private static void awaitCheck() throws Exception {
        // getAllStackTraces lists only live threads, so each running "check" thread is joined for
        // up to 5 s, and a thread that has already ended is skipped.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("check")) {
                thread.join(5000);
            }
        }
        // Idling runs any work posted to the main thread, so the UI reflects the check's outcome
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DownloadStep step() {
        return DownloadManager.getInstance().getDownloadStep();
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static View find(Object dialogOrView, String text) {
        // For a dialog the search starts at its window's decor view, which holds the dialog's
        // content.
        View root = dialogOrView instanceof Dialog ? ((Dialog) dialogOrView).getWindow().getDecorView() : (View) dialogOrView;
        ArrayList<View> found = new ArrayList<View>();
        // A view matches when its text contains the string, ignoring case; get(0) throws when
        // nothing matches, and that is how shows and click fail.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static void shows(Object dialogOrView, String... texts) {
        for (String text : texts) {
            find(dialogOrView, text);
        }
    }

    private static void click(Object dialogOrView, String text) {
        find(dialogOrView, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsLoadingAndReadsLists() throws Exception {
        // A URL to a missing file makes the check fail at once, so the state right after launch
        // can be inspected with no download.
        GlobalStatus.sUpdateUrl = "file:missing";
        // Without this file, parseXml logs and leaves the favourites empty, which is asserted
        // below.
        new File(files, "FavoriteAgentList.xml").delete();
        MainActivity activity = launch().get();
        // The first dialog shown is the loading dialog with its checking message.
        shows(ShadowDialog.getShownDialogs().get(0), "正在检测最新客户端");
        for (int id : new int[]{R.id.layoutAgentList, R.id.layoutMultiServerList, R.id.layoutSingleServerList, R.id.layoutSingleServerList2}) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
        // The test expects the package's versionName to be read as "1.0".
        assertEquals("1.0", AppInfo.getInstance().getClientVersion());
        // The library is saved under the files directory plus "/res/".
        assertEquals(files + "/res/", GlobalStatus.sOfficialPath);
        assertEquals(asList("a1", "a2"), RecentLoginAgentList.getInstance().getList());
        assertEquals(asList(), FavoriteAgentList.getInstance().getList());
        // The failed check resets the step to CLIENT_VERSION in its catch block.
        assertEquals(DownloadStep.CLIENT_VERSION, step());
        // Polls for up to 5 s (50 × 100 ms) for PingUtil's log line; two spaces after "ping" mean
        // an empty host, which "file:missing" has.
        for (int i = 0; i < 50 && !ShadowLog.getLogsForTag("shentu").toString().contains("ping  "); i++) {
            Thread.sleep(100);
        }
        assertTrue(ShadowLog.getLogsForTag("shentu").toString().contains("ping  "));

        // The channel relaunch is expected to parse the recent server list that setUp emptied.
        Constants.CUR_PLATFORM = Constants.PlatformType.channel;
        launch();
        assertEquals(asList("s1", "s2"), RecentLoginServerList.getInstance().getList());
    }

    @Test
    public void firstLaunchDownloadsLibraryThenAgentAndServerEnterGame() throws Exception {
        MainActivity activity = launch().get();
        // With nothing stored, libgame.so is downloaded; whole-KB division shows "2KB/2KB" for any
        // size from 2048 to 3071 bytes.
        shows(latest(), "正在下载游戏资源", "2KB/2KB", "libgame.so");
        // Files.mismatch returns -1 when the two files are identical byte for byte.
        assertEquals(-1, Files.mismatch(new File("stubs/update/libgame.so").toPath(), new File(files, "res/libgame.so").toPath()));
        // soVersion "1" and the soName come from the version file and are stored after the
        // download.
        assertEquals("1", SharedPreference.getInstance().getSoVersion(app));
        assertEquals("libgame.so", SharedPreference.getInstance().getSoName(app));
        // At FINISH hideAllDialog has run, so the latest dialog is no longer showing.
        assertTrue(GlobalStatus.sEnterGame && step() == DownloadStep.FINISH && !latest().isShowing());
        View agents = activity.findViewById(R.id.layoutAgentList);
        assertEquals(View.VISIBLE, agents.getVisibility());
        shows(agents, "a1", "a2", "f1");
        // Tapping favourite f1 stores the agent and switches to the multi server list.
        click(agents, "f1");
        View servers = activity.findViewById(R.id.layoutMultiServerList);
        shows(servers, "s1", "s2");
        // Tapping s2 is expected to start AppActivity and finish MainActivity while the server
        // layout stays visible.
        click(servers, "s2");
        assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(servers.getVisibility() == View.VISIBLE && activity.isFinishing());
    }

    @Test
    public void newerVersionDownloadsAndInstallsApk() throws Exception {
        // Each NUL char encodes to one byte, so the downloaded apk must be exactly 3000 bytes
        // long.
        write(app.getCacheDir(), "new.apk", new String(new char[3000]));
        // This version file holds only version and apk; "2" differs from "1.0", so the apk branch
        // runs and soVersion is never read.
        GlobalStatus.sUpdateUrl = write(app.getCacheDir(), "v", "version=2\napk=new.apk");
        MainActivity activity = launch().get();
        // The apk dialog is still showing because the apk branch returns before hideAllDialog.
        assertTrue(latest().isShowing());
        shows(latest(), "正在下载最新客户端");
        assertEquals(3000, new File(files, "new.apk").length());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is saved in the files directory, not beside the version file in the cache
        // directory.
        assertEquals(files + "/new.apk", install.getData().getPath());
    }

    @Test
    public void failedCheckAlertsAndRunsAgainOnResume() throws Exception {
        GlobalStatus.sUpdateUrl = "file:missing";
        ActivityController<MainActivity> controller = launch();
        assertTrue(latest().isShowing());
        // Code 0 is DOWNLOAD_FAILED's ordinal; the alert offers retry and exit buttons.
        shows(latest(), "文件更新失败， 错误码：0", "重试", "退出");
        GlobalStatus.sUpdateUrl = STAND_IN;
        // A resume while the step is still CLIENT_VERSION is expected to run the check again, now
        // against the working URL.
        controller.pause().resume();
        awaitCheck();
        assertEquals(DownloadStep.FINISH, step());
        // A resume once FINISH is reached is expected to leave the step at FINISH.
        controller.pause().resume();
        assertEquals(DownloadStep.FINISH, step());
    }

    @Test
    public void missingLibraryAlertsAndDownloadsAgain() throws Exception {
        MainActivity activity = launch().get();
        File library = new File(files, "res/libgame.so");
        // Deleting the library after a finished download makes the next server pick find it
        // missing.
        library.delete();
        activity.showLayout(Constants.LayoutType.SINGLE_SELECT_SERVER);
        click(activity.findViewById(R.id.layoutSingleServerList), "s1");
        // No activity starts; instead the stored soVersion is reset to "0" and the alert shows
        // SO_NOT_EXIST's ordinal, which is 1.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("0", SharedPreference.getInstance().getSoVersion(app));
        shows(latest(), "文件更新失败， 错误码：" + Constants.ErrorCode.SO_NOT_EXIST.ordinal());
        // Retry starts the check again; "0" differs from the remote soVersion, so the library is
        // downloaded again.
        click(latest(), "重试");
        awaitCheck();
        assertTrue(library.exists());
    }

    @Test
    public void alertButtonsFollowTheType() throws Exception {
        MainActivity activity = launch().get();
        // With the NULL type, either button only hides the alert.
        activity.showAlertDialog(AlertDialogType.NULL, "note");
        shows(latest(), "note", "确认", "取消");
        click(latest(), "取消");
        assertFalse(latest().isShowing() || activity.isFinishing());
        // With the EXIT type, either button exits through exitApp.
        activity.showAlertDialog(AlertDialogType.EXIT, "bye");
        shows(latest(), "bye", "确认", "退出");
        click(latest(), "确认");
        assertTrue(activity.isFinishing());
        // With SDK_INT forced to 18, a new activity is expected to show an alert at once whose
        // exit button finishes it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        activity = Robolectric.setupActivity(MainActivity.class);
        click(latest(), "退出");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twoBackPressesWithinTwoSecondsExit() throws Exception {
        MainActivity activity = launch().get();
        activity.onBackPressed();
        // Waiting 2.1 s lets the first press expire, so the second press starts a new pair and
        // only the third exits.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void isWifiOnlyOnWifi() throws Exception {
        MainActivity activity = launch().get();
        ShadowConnectivityManager manager = shadowOf(app.getSystemService(ConnectivityManager.class));
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Each network is marked connected, so only its type decides the result; with no
            // active network, isWifi is false.
            manager.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, type, 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(type == ConnectivityManager.TYPE_WIFI, activity.isWifi());
        }
        manager.setActiveNetworkInfo(null);
        assertFalse(activity.isWifi());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dialogSizeFollowsTheScreen() throws Exception {
        ActivityController<MainActivity> controller = launch();
        controller.get().showAlertDialog(AlertDialogType.NULL, "note");
        RuntimeEnvironment.setQualifiers("+land"); // 940 x 640 px
        // Pushing the landscape configuration to the activity is expected to resize the open
        // alert's window.
        controller.configurationChange(app.getResources().getConfiguration());
        WindowManager.LayoutParams params = latest().getWindow().getAttributes();
        // 900 × 940/1794 = 471.57 truncates to 471, and 500 × 640/1080 = 296.29 truncates to 296.
        assertEquals((int) (900 * (940f / 1794)), params.width);
        assertEquals((int) (500 * (640f / 1080)), params.height);
        // At xhdpi the density is 2, so 100 px is 50 dp.
        assertEquals(50f, DeviceUtil.pxTodp(100), 0.01f);
    }
}
