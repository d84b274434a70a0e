/*
 * Same behaviour as LayoutSingleServerList, as a separate class.
 */
package com.zalvidor.shentu.ui.layout;

import android.content.Context;
import android.util.AttributeSet;

public class LayoutSingleServerList2 extends LayoutSingleServerList {

    public LayoutSingleServerList2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
