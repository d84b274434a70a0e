/*
 * Singleton XmlList whose names are parsed from FavoriteAgentList.xml in the files directory.
 */
package com.zalvidor.shentu.db;

public class FavoriteAgentList extends XmlList {
    private static FavoriteAgentList instance = new FavoriteAgentList();

    public static FavoriteAgentList getInstance() {
        return instance;
    }
}
