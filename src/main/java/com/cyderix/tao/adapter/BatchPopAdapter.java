/*
 * Shows the options of the batch promotion pop-up as rows with an icon and a title, built from
 * EntityBatchItem. One shared click listener serves every row. bindItem stores the row position in
 * each row view's tag, so the listener can tell which option was tapped.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityBatchItem;
import com.cyderix.tao.util.ViewUtils;

/**
 * 批量推广弹出框适配器。
 */
public class BatchPopAdapter extends BaseRecyclerAdapter {
    /**
     * Shared by all rows; it reads the tapped row's position from the clicked view's tag.
     */
    private View.OnClickListener itemClickListener;

    public BatchPopAdapter(Context context) {
        super(context);
    }

    @Override
    public BatchPopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_batch_generalize_pop_win, parent, false);
        return new BatchPopHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder vh, int position) {
        super.bindItem(vh, position);

        BatchPopHolder holder = (BatchPopHolder) vh;
        EntityBatchItem item = (EntityBatchItem) getItem(position);

        if (item != null) {
            holder.flagIcon.setImageResource(item.getPicture());
            holder.titleText.setText(item.getTitle());

            // Rows are wired only when a listener was set before they were bound, so a listener
            // set later reaches only rows bound after that. The tag holds the position as an
            // Integer.
            if (itemClickListener != null) {
                holder.itemView.setTag(position);
                holder.itemView.setOnClickListener(itemClickListener);
            }
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public static class BatchPopHolder extends BaseViewHolder {
        ImageView flagIcon;
        TextView titleText;

        public BatchPopHolder(View itemView) {
            super(itemView);

            flagIcon = (ImageView) ViewUtils.findView(itemView, R.id.item_rv_batch_iv_flag);
            titleText = (TextView) ViewUtils.findView(itemView, R.id.item_rv_batch_tv_title);
        }
    }
}
