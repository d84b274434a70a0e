package com.zalvidor.shentu.constants;

public class GlobalStatus {
    public static final String WechatAPPID = "wx0000000000000000"; // placeholder id
    public static String sOfficialPath = "";
    public static boolean sEnterGame = false;
    // Setting: where the version file is; by default the update server's stand-in.
    public static String sUpdateUrl = "file:stubs/update/version.properties";
    public static String sAgentName;
    public static String sServerName;
}
