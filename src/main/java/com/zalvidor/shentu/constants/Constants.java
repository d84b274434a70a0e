/*
 * Shared enums for download steps, alerts, layouts and error codes.
 */
package com.zalvidor.shentu.constants;

public class Constants {
    public enum AlertDialogType { NULL, EXIT, RETRY_DOWNLOAD }

    public enum PlatformType { common, channel }

    // onResume compares ordinals: keep this order.
    public enum DownloadStep { NONE, CLIENT_VERSION, DOWNLOAD_APK, DOWNLOAD_RES, FINISH }

    public enum LayoutType { AGNET_LIST, MULTI_SERVER_LIST, SINGLE_SELECT_SERVER, SINGLE_SELECT_SERVER2 }

    public enum ErrorCode { DOWNLOAD_FAILED, SO_NOT_EXIST }

    /**
     * This is mutable: common makes DownloadManager show the agent list, and channel makes it show
     * the single server list.
     */
    public static PlatformType CUR_PLATFORM = PlatformType.common;
}
