package com.zalvidor.shentu.util;

import com.zalvidor.shentu.constants.GlobalStatus;

import java.net.InetAddress;
import java.net.URL;

public class PingUtil {
    /** Times a reachability check of the update server's host; an empty host is this machine. */
    public static void ping() {
        try {
            String host = new URL(GlobalStatus.sUpdateUrl).getHost();
            long start = System.currentTimeMillis();
            boolean reachable = InetAddress.getByName(host).isReachable(1000);
            Tools.log("ping " + host + " " + (System.currentTimeMillis() - start) + "ms reachable=" + reachable);
        } catch (Exception e) {
            Tools.log("ping failed: " + e);
        }
    }
}
