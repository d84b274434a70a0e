/*
 * Singleton XmlList of recent server names, parsed from RecentLoginServerList.xml when a server
 * layout updates.
 */
package com.zalvidor.shentu.db;

public class RecentLoginServerList extends XmlList {
    private static RecentLoginServerList instance = new RecentLoginServerList();

    public static RecentLoginServerList getInstance() {
        return instance;
    }
}
