/*
 * Vertical LinearLayout that shows a list of names as buttons and sends a tap to onPick.
 * Subclasses change the source in updateUI or override onPick. The base version enters the game
 * through the MainActivity given to setActivity.
 */
package com.zalvidor.shentu.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.ui.activity.MainActivity;

import java.util.List;

/** The recent servers as buttons; a tap enters the game on that server. */
public class LayoutSingleServerList extends LinearLayout {
    /**
     * onPick in this class dereferences this field, so setActivity must be called before any
     * button is tapped.
     */
    private MainActivity activity;

    public LayoutSingleServerList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView() {
        setOrientation(VERTICAL);
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    public void updateUI() {
        // The file is read again on each update, so changes to RecentLoginServerList.xml appear
        // the next time.
        RecentLoginServerList.getInstance().parseXml();
        showNames(RecentLoginServerList.getInstance().getList());
    }

    protected void showNames(List<String> names) {
        // Old buttons are removed first, so repeated updates don't pile up duplicates.
        removeAllViews();
        // final lets each anonymous listener capture its own name.
        for (final String name : names) {
            Button button = new Button(getContext());
            button.setText(name);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPick(name);
                }
            });
            addView(button);
        }
    }

    protected void onPick(String name) {
        GlobalStatus.sServerName = name;
        activity.enterToGameActivity();
    }
}
