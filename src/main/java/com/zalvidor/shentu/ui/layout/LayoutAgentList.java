/*
 * Agent picker that reuses the button list of LayoutSingleServerList but changes its source and
 * its tap action.
 */
package com.zalvidor.shentu.ui.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.FavoriteAgentList;
import com.zalvidor.shentu.db.RecentLoginAgentList;
import com.zalvidor.shentu.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** Recent agents, then favourites, as buttons; a tap opens the multi server list. */
public class LayoutAgentList extends LayoutSingleServerList {

    public LayoutAgentList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateUI() {
        // A copy, so adding favourites leaves RecentLoginAgentList's own list unchanged. Neither
        // list is re-parsed here, and an agent in both lists appears twice.
        List<String> names = new ArrayList<String>(RecentLoginAgentList.getInstance().getList());
        names.addAll(FavoriteAgentList.getInstance().getList());
        showNames(names);
    }

    @Override
    protected void onPick(String name) {
        // The chosen agent stays in sAgentName. getContext must be a MainActivity, or the cast
        // throws.
        GlobalStatus.sAgentName = name;
        ((MainActivity) getContext()).showLayout(Constants.LayoutType.MULTI_SERVER_LIST);
    }
}
