/*
 * Singleton XmlList read from RecentLoginAgentList.xml in the app's writable files directory.
 */
package com.zalvidor.shentu.db;

public class RecentLoginAgentList extends XmlList {
    private static RecentLoginAgentList instance = new RecentLoginAgentList();

    public static RecentLoginAgentList getInstance() {
        return instance;
    }
}
