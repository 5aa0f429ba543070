/*
 * Full-screen popup with a translucent dark background offering the album, camera and cancel
 * buttons of the choose_avatar layout. It reports the choice, together with the data given to the
 * constructor, to the host Activity. Album reports code 6 and camera code 7; cancel reports
 * nothing.
 */
package com.cyderix.tao.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyderix.tao.R;
import com.cyderix.tao.base.IItemlickListener;

public class CustomPicBoard extends PopupWindow implements View.OnClickListener {
    private IItemlickListener listener;
    private Object data;

    public CustomPicBoard(Activity context, Object data) {
        super(context);
        // The host Activity must implement IItemlickListener, or this cast throws
        // ClassCastException.
        this.listener = (IItemlickListener) context;
        this.data = data;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.choose_avatar, null);
        view.findViewById(R.id.choose_album).setOnClickListener(this);
        view.findViewById(R.id.choose_cam).setOnClickListener(this);
        view.findViewById(R.id.choose_cancel).setOnClickListener(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x55000000);
        this.setBackgroundDrawable(dw);
        this.setTouchable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_album:
                if (listener != null) {
                    listener.itemlickListener(data, 6);
                }
                break;
            case R.id.choose_cam:
                if (listener != null) {
                    listener.itemlickListener(data, 7);
                }
                break;
        }
        // Every click, cancel included, closes the popup after any report.
        dismiss();
    }
}
