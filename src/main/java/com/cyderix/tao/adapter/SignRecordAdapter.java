/*
 * Lists sign-in records, one row per entry, showing its day and a count followed by a unit label.
 * Items are cast to EntitySignRecordResult, so the data set must hold only that type.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntitySignRecordResult;
import com.cyderix.tao.util.ViewUtils;

/**
 * 签到记录适配器
 */
public class SignRecordAdapter extends BaseRecyclerAdapter {
    public SignRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public SignRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View layout = LayoutInflater.from(context).inflate(R.layout.item_rv_sign_record, parent, false);
        return new SignRecordHolder(layout);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
        SignRecordHolder signRecordHolder = (SignRecordHolder) holder;
        EntitySignRecordResult result = (EntitySignRecordResult) getItem(position);
        // A null item leaves the recycled row's previous text in place.
        if (result != null) {
            signRecordHolder.dateView.setText(result.getDay());
            // The count is concatenated with the label; for example, a count of 5 shows "5"
            // directly followed by the label text.
            signRecordHolder.tipView.setText(result.getCount() + "车源币");
        }
    }


    public static class SignRecordHolder extends BaseViewHolder {
        TextView dateView, tipView;

        /**
         * Both views are looked up once when the row is created, so binding only sets text.
         */
        public SignRecordHolder(View itemView) {
            super(itemView);
            tipView = ViewUtils.findView(itemView, R.id.tv_sign_record_tip);
            dateView = ViewUtils.findView(itemView, R.id.tv_sign_record_date);
        }
    }
}
