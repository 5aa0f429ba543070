/*
 * Binds asset records into rows showing a title, a date and a content value whose format depends
 * on the source type fixed at construction. Tapping a row asks the hosting CommonRecordActivity to
 * show a dialog with the record's date and detail text.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.shop.assets.CommonRecordActivity;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityAssetRecord;
import com.cyderix.tao.util.ViewUtils;

public class AssetRecordAdapter extends BaseRecyclerAdapter {

    /**
     * Fixed for the adapter's lifetime; bindItem formats values 0 to 5.
     */
    private int sourceType;

    public AssetRecordAdapter(Context context, int sourceType) {
        super(context);
        this.sourceType = sourceType;
    }

    public static class AssetRecordViewHolder extends BaseViewHolder {
        LinearLayout recordLayout;
        TextView titleView;
        TextView dateView;
        TextView contentView;

        public AssetRecordViewHolder(View view) {
            super(view);
            recordLayout = (LinearLayout) ViewUtils.findView(view, R.id.assets_record_layout);
            titleView = (TextView)ViewUtils.findView(view, R.id.assets_record_title);
            dateView = (TextView)ViewUtils.findView(view, R.id.assets_record_date);
            contentView = (TextView)ViewUtils.findView(view, R.id.assets_record_content);
        }
    }

    @Override
    public AssetRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);

        View view = LayoutInflater.from(this.baseActivity).inflate(R.layout.item_rv_assets_record_source, parent, false);
        AssetRecordViewHolder holder = new AssetRecordViewHolder(view);
        return holder;
    }

    @Override
    public void bindItem(BaseViewHolder baseHolder, final int position) {
        super.bindItem(baseHolder, position);
        AssetRecordViewHolder holder = (AssetRecordViewHolder)baseHolder;
        final EntityAssetRecord rec = (EntityAssetRecord) getItem(position);
        if (rec != null) {

            holder.titleView.setText(rec.getRecordTitle());
            holder.dateView.setText(rec.getRecordDate());
            // The unit shown with the content depends on the record source type
            if (sourceType == 0) {
                // For example, content 120 shows as ¥120 for type 0, -120币 for type 1, 120辆 for
                // type 2 or 4, and 120次 for type 3 or 5. Any other type sets no content text.
                holder.contentView.setText("¥" + rec.getRecordContent());
            } else if (sourceType == 1) {
                holder.contentView.setText("-" + rec.getRecordContent() + "币");
            } else if (sourceType == 2 || sourceType == 4) {
                holder.contentView.setText(rec.getRecordContent() + "辆");
            } else if (sourceType == 3 || sourceType == 5) {
                holder.contentView.setText(rec.getRecordContent() + "次");
            }

            bindClickListener(holder, rec);

        }
    }


    /**
     * The cast requires the host to be a CommonRecordActivity; any other host throws
     * ClassCastException when a row is tapped.
     */
    private void bindClickListener(final AssetRecordViewHolder holder, final EntityAssetRecord rec) {
        holder.recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((CommonRecordActivity)baseActivity).showDetailDialog(rec.getRecordDate(), rec.getRecordDetail());
            }
        });
    }
}
