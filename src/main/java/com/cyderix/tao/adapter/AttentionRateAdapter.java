/*
 * Shows a ranked list of attention-rate entries, one row per EntityAttentionRate. The constructor
 * stores the list, passes it to setData and builds two lookup tables. bindItem picks each row's
 * rank badge and background from those tables by the row's position, so a row's look depends only
 * on where it sits in the list.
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
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.EntityAttentionRate;
import com.cyderix.tao.util.ViewUtils;

import java.util.List;

/**
 * 关注率适配器。
 */
public class AttentionRateAdapter extends BaseRecyclerAdapter {
    /**
     * Rank badges in list order: entry i is the badge for row i, and the table holds five entries.
     */
    private int[] rankIcons;
    /**
     * The two backgrounds that rows alternate between: a drawable for even positions and a plain
     * color for odd ones.
     */
    private int[] backgroundIds;
    private AttentionRateAdapter self;

    public AttentionRateAdapter(Context context, List<EntityAttentionRate> items) {
        super(context);
        this.items = items;
        this.setData(items, true);

        backgroundIds = new int[]{
                R.drawable.statistics_loop_pager_item_bg,
                R.color.gray_13
        };
        rankIcons = new int[]{
                R.mipmap.ic_attention_rate_num_1,
                R.mipmap.ic_attention_rate_num_2,
                R.mipmap.ic_attention_rate_num_3,
                R.mipmap.ic_attention_rate_num_4,
                R.mipmap.ic_attention_rate_num_5
        };
    }

    @Override
    public AttentionRateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_attention_rate, parent, false);
        return new AttentionRateHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder vh, final int position) {
        super.bindItem(vh, position);

        BaseActivity activity = context;
        AttentionRateHolder holder = (AttentionRateHolder) vh;

        EntityAttentionRate item = (EntityAttentionRate) getItem(position);
        if (item != null) {

            // The badge index is the row position itself, so rankIcons has a badge only for
            // positions 0 to 4.
            holder.tipsIcon.setImageResource(rankIcons[position]);
            holder.brandText.setText(item.getName());
            // The percent value is shown with a percent sign appended.
            holder.rateText.setText(item.getPercent() + "%");
            // position % 2 alternates the two backgrounds; for example, row 3 gives index 1, the
            // gray color.
            holder.itemView.setBackgroundResource(backgroundIds[position % 2]);
        }
    }

    public static class AttentionRateHolder extends BaseViewHolder {
        public ImageView tipsIcon;
        public TextView brandText;
        public TextView rateText;

        public AttentionRateHolder(View itemView) {
            super(itemView);

            tipsIcon = (ImageView) ViewUtils.findView(itemView, R.id.rv_item_iv_attention_rate_tips);
            brandText = (TextView) ViewUtils.findView(itemView, R.id.rv_item_tv_attention_rate_brand);
            rateText = (TextView) ViewUtils.findView(itemView, R.id.rv_item_tv_attention_rate_rate);
        }
    }
}
