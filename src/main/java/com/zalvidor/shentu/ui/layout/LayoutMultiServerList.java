/*
 * Same behaviour as LayoutSingleServerList; refreshServerGroupList just re-parses and redraws the
 * recent servers.
 */
package com.zalvidor.shentu.ui.layout;

import android.content.Context;
import android.util.AttributeSet;

public class LayoutMultiServerList extends LayoutSingleServerList {

    public LayoutMultiServerList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshServerGroupList() {
        updateUI();
    }
}
