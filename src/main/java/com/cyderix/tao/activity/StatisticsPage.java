/*
 * Hosts BuyPage and ConsumePage as two tabs of a TabActivity, switched by two radio buttons.
 * Checking a button calls selectTab, which unchecks both, rechecks the chosen one, shows its tab
 * by tag and colors the chosen button's parent blue and the other white. currentTab holds the
 * shown state and starts at the first tab.
 */
package com.cyderix.tao.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.cyderix.tao.R;

public class StatisticsPage extends TabActivity implements CompoundButton.OnCheckedChangeListener {

    public static final int TAB_STATE_BUY = 0;// 购买

    public static final int TAB_STATE_CONSUME = 1;// 消耗

    private RadioButton firstTab;

    private RadioButton secondTab;

    private Intent buyIntent;

    private Intent consumeIntent;

    private TabHost tabHost;

    private int currentTab = TAB_STATE_BUY;


    /**
     * currentTab is updated before the setChecked calls, so the listener fired by rechecking
     * reaches selectTab with the same state and returns at once instead of recursing. The
     * setChecked(false) calls fire it with isChecked false, which it ignores.
     */
    private void selectTab(int state) {

        if (currentTab == state) {
            return;
        }
        currentTab = state;

        firstTab.setChecked(false);
        secondTab.setChecked(false);

        switch (currentTab) {
            case TAB_STATE_BUY:

                firstTab.setChecked(true);


                // The tag must match the one given to the tab in onCreate.
                tabHost.setCurrentTabByTag("first");

                ((View) firstTab.getParent()).setBackgroundColor(getResources().getColor(R.color.color_blue));
                ((View) secondTab.getParent()).setBackgroundColor(getResources().getColor(android.R.color.white));

                break;
            case TAB_STATE_CONSUME:

                secondTab.setChecked(true);

                tabHost.setCurrentTabByTag("second");

                ((View) firstTab.getParent()).setBackgroundColor(getResources().getColor(android.R.color.white));
                ((View) secondTab.getParent()).setBackgroundColor(getResources().getColor(R.color.color_blue));

                break;
        }
    }


    /**
     * Only the button that becomes checked counts; the unchecked half of each switch is dropped.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (!isChecked) {
            return;
        }

        switch (buttonView.getId()) {

            case R.id.main_tab_first:// 购买

                selectTab(TAB_STATE_BUY);
                break;
            case R.id.main_tab_second:// 消耗

                selectTab(TAB_STATE_CONSUME);

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_statistics_tab);

        buyIntent = new Intent(this, BuyPage.class);
        consumeIntent = new Intent(this, ConsumePage.class);


        firstTab = (RadioButton) findViewById(R.id.main_tab_first);
        secondTab = (RadioButton) findViewById(R.id.main_tab_second);

        tabHost = this.getTabHost();

        // selectTab switches by the tags "first" and "second"; the first tab added is the one
        // shown at start.
        TabHost.TabSpec spec = tabHost.newTabSpec("first").setIndicator("first").setContent(buyIntent);
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("second").setIndicator("second").setContent(consumeIntent);
        tabHost.addTab(spec);

        firstTab.setOnCheckedChangeListener(this);
        secondTab.setOnCheckedChangeListener(this);

        // This fires onCheckedChanged, but selectTab returns early because currentTab already
        // equals TAB_STATE_BUY, so the first tab's background is set directly below.
        firstTab.setChecked(true);

        ((View) firstTab.getParent()).setBackgroundColor(getResources().getColor(R.color.color_blue));


    }
}
