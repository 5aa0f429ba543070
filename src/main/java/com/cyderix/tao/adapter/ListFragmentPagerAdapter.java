/*
 * Feeds a ViewPager from a replaceable list of fragments, looking each one up by position modulo
 * the list size. Replacing the list first removes the old fragments from the FragmentManager in
 * one transaction that is executed at once. It then installs the new list and notifies the pager.
 * While needsRefresh is set, getItemPosition reports POSITION_NONE, so a data change makes the
 * pager drop and re-create its pages. instantiateItem swaps in the list's current fragment for any
 * position flagged in needsReattach.
 */
package com.cyderix.tao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.cyderix.tao.activity.base.BaseFragment;

import java.util.ArrayList;

public class ListFragmentPagerAdapter extends FragmentStatePagerAdapter {
    protected ArrayList<BaseFragment> items;
    /**
     * Holds one flag per item; setItems sizes it and resets all flags to false for each new list.
     */
    protected boolean[] needsReattach;

    protected FragmentManager fragmentManager;

    protected boolean needsRefresh = true;

    /**
     * Set and read by subclasses such as TitledFragmentPagerAdapter.
     */
    protected String[] titles;

    public ListFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        items = null;
    }

    public ListFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> items) {
        super(fm);
        fragmentManager = fm;
        setItems(items);
    }

    private void setItems(ArrayList<BaseFragment> items) {
        // Null or empty input is ignored, keeping the current items and flags.
        if (items == null || items.size() == 0) {
            return;
        }
        this.items = items;
        needsReattach = new boolean[items.size()];

        needsRefresh = true;
        notifyDataSetChanged();
    }

    public void replaceItems(ArrayList<BaseFragment> items) {
        if (this.items != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragmentTransaction != null) {
                for (Fragment item : this.items) {
                    fragmentTransaction.remove(item);
                }
                fragmentTransaction.commit();
                // Runs the removal immediately, so the old fragments are gone before pages are
                // created for the new list.
                fragmentManager.executePendingTransactions();
            }
        }
        // With a null or empty list, the old fragments are already removed, so items is cleared
        // as well.
        if (items == null || items.isEmpty()) {
            this.items = items;
            notifyDataSetChanged();
        }
        setItems(items);
    }

    @Override
    public int getCount() {
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // The modulo wraps positions past the end, e.g. with 3 fragments, position 4 returns item
        // 1.
        return items != null && !items.isEmpty() ? items.get(position % items.size()) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        return needsRefresh ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String tag = fragment.getTag();
        // Positions flagged for reattachment get the current fragment swapped in under the same tag
        if (needsReattach[position % needsReattach.length]) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragment = items.get(position % items.size());
            fragmentTransaction.add(container.getId(), fragment, tag);
            fragmentTransaction.attach(fragment);
            fragmentTransaction.commit();
            // Clearing the flag makes the swap happen only once per flagging.
            needsReattach[position % needsReattach.length] = false;
        }
        return fragment;
    }
}
