/*
 * Turns a page-button tap into a page number, then stores it on the list view and asks the list's
 * callback to load it. Any button other than previous or next opens a dialog listing the page
 * numbers.
 */
package com.cyderix.tao.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.cyderix.tao.R;

import java.util.List;

/**
 * The list's page buttons: previous, next, or a jump to a page picked from the page numbers; the
 * list's page then loads.
 */
class PageButtonListener implements View.OnClickListener {

    private final ListViewForPageNumber listView;

    PageButtonListener(ListViewForPageNumber listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        int page = listView.getCurPageIndex();
        if (v.getId() == R.id.pre_btn) {
            // Steps one page from the current index; with page 3, previous loads 2.
            load(page - 1);
        } else if (v.getId() == R.id.next_btn) {
            load(page + 1);
        } else {
            final List<String> numbers = listView.getPageNumbers();
            new AlertDialog.Builder(v.getContext()).setTitle("跳转到")
                    .setItems(numbers.toArray(new String[0]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which counts rows from 0 while pages count from 1, so picking the
                            // first row loads page 1.
                            load(which + 1);
                        }
                    }).show();
        }
    }

    private void load(int page) {
        // firstPage is updated before the callback runs. With no callback set, only the field
        // changes and nothing loads.
        listView.firstPage = page;
        if (listView.pageCallBack != null)
            listView.pageCallBack.loadDataForPageNumber(page);
    }
}
