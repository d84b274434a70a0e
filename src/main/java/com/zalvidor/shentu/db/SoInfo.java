/*
 * Builds the library path by appending the stored soName to sOfficialPath; with no name saved, the
 * suffix is "0".
 */
package com.zalvidor.shentu.db;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.constants.GlobalStatus;

public class SoInfo {
    private static SoInfo instance = new SoInfo();

    public static SoInfo getInstance() {
        return instance;
    }

    public String getSoPath() {
        return GlobalStatus.sOfficialPath + SharedPreference.getInstance().getSoName(MainApplication.getInstance());
    }
}
