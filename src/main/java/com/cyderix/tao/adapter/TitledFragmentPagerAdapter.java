/*
 * Adds page titles and inflated tab views to the fragment pager adapter, with the titles supplied
 * together with each new fragment list.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.util.ViewUtils;

import java.util.ArrayList;

public class TitledFragmentPagerAdapter extends ListFragmentPagerAdapter {

    public TitledFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Titles are stored after replaceItems has already notified the pager, so anything reading
     * titles during that notification sees the previous array.
     */
    public void setItemsWithTitles(ArrayList items, String[] titles) {
        replaceItems(items);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when their count equals the fragment count, e.g. 3 fragments with 2
        // titles give every tab an empty title.
        return titles == null || titles.length == 0 || titles.length != items.size() ? "" : titles[position];
    }

    public View createTabView(Context context, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab_layout, null);
        if (view != null) {
            TextView titleView = (TextView)ViewUtils.findView(view, R.id.item_tab_layout_tv_title);
            titleView.setText(getPageTitle(position));
        }
        return view;
    }
}
