/*
 * Binds each EntityBrandItem row to a title plus one inflated line per EntityBrandPercent, placed
 * inside the holder's linesLayout. bindItem first clears the old lines, then makes two passes over
 * the percent list. The first pass finds the largest parsed value. The second inflates a line
 * whose BarChartView is sized against that maximum and a shared drawing width. toFloat turns the
 * percent strings into numbers for the bars, while the text view shows each string unchanged.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityBrandItem;
import com.cyderix.tao.entity.EntityBrandPercent;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.BarChartView;

import java.util.List;

/**
 * 品牌/车系 TOP10 占比: 每项一个标题和一组名称、横条、占比
 */
public class BrandRateAdapter extends BaseRecyclerAdapter {

    public BrandRateAdapter(Context context) {
        super(context);
    }

    @Override
    public BrandRateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View view = LayoutInflater.from(context).inflate(R.layout.item_brand_rate, parent, false);
        return new BrandRateHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder h, int position) {
        super.bindItem(h, position);
        BrandRateHolder holder = (BrandRateHolder) h;
        EntityBrandItem brandItem = (EntityBrandItem) getItem(position);
        if (brandItem == null) {
            return;
        }
        holder.titleView.setText(brandItem.getTitle());
        // Holders are recycled, so lines left by an earlier item must be removed before new ones
        // are added; clearing before the null checks also leaves the block empty when the list is
        // missing.
        holder.linesLayout.removeAllViews();
        List<EntityBrandPercent> list = brandItem.getList();
        if (list == null) {
            return;
        }
        // 横条按本组最大占比缩放
        float max = 0;
        for (EntityBrandPercent percent : list) {
            // Unparseable or null percents count as 0, so for "12.5", "30" and "n/a" the max is
            // 30.
            max = Math.max(max, toFloat(percent.getPercent()));
        }
        // All bars share one width budget: the screen width less DisplayUtil.dpToPx(context, 160).
        int drawWidth = DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, 160.0F);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (EntityBrandPercent percent : list) {
            View line = inflater.inflate(R.layout.item_brand_rate_line, holder.linesLayout, false);
            TextView nameView = (TextView) ViewUtils.findView(line, R.id.item_brand_rate_line_tv_name);
            BarChartView barView = (BarChartView) ViewUtils.findView(line, R.id.item_brand_rate_line_bar);
            TextView percentView = (TextView) ViewUtils.findView(line, R.id.item_brand_rate_line_tv_percent);
            nameView.setText(percent.getName());
            barView.setValue(drawWidth, toFloat(percent.getPercent()), max);
            percentView.setText(percent.getPercent());
            holder.linesLayout.addView(line);
        }
    }

    private static float toFloat(String value) {
        try {
            // Float.parseFloat throws on null as well as on bad text, and both cases end up as 0
            // here.
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static class BrandRateHolder extends BaseViewHolder {
        TextView titleView;
        LinearLayout linesLayout;

        public BrandRateHolder(View view) {
            super(view);
            titleView = (TextView) ViewUtils.findView(view, R.id.item_brand_rate_tv_title);
            linesLayout = (LinearLayout) ViewUtils.findView(view, R.id.item_brand_rate_layout_lines);
        }
    }
}
