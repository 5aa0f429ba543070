/*
 * Shows refresh time points in a grid, each with a delete icon. A tap on the icon finds the row's
 * current position from the string it was bound with and passes that position to the
 * IndexEventListener.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.IndexEventListener;
import com.cyderix.tao.adapter.base.ItemHolder;
import com.cyderix.tao.adapter.base.ListBaseAdapter;

import java.util.List;

/**
 * 刷新时间点宫格: 点删除图标时以该行位置回调 onSelected
 */
public class TimePointAdapter extends ListBaseAdapter<String> {

    /**
     * Optional; while it is null, taps on delete do nothing.
     */
    private IndexEventListener listener;

    public TimePointAdapter(Context context, int layoutId, List<String> items) {
        super(context, layoutId, items);
    }

    public void setListener(IndexEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindItem(ItemHolder holder, final String item) {
        TextView timeView = holder.findView(R.id.time_point_item_tv_time);
        timeView.setText(item);
        ImageView delView = holder.findView(R.id.time_point_item_iv_del);
        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 时间点不重复, 按值找回当前位置
                int position = items.indexOf(item);
                // A value no longer in the list gives -1 and is ignored, as is a tap with no
                // listener set.
                if (listener != null && position >= 0) {
                    listener.onSelected(position);
                }
            }
        });
    }
}
