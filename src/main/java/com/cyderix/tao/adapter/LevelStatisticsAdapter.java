/*
 * Shows one row per item with a title and two horizontal bars, one for the item's count and one
 * for its rate, drawn against a single scale taken from the largest value across all items. When
 * the data is set, the adapter builds two parallel lists, `details` and `titles`, from only those
 * items that have details and a non-empty title. A row click maps the row's adapter position to
 * its index in those filtered lists and opens `Loop3DPagerActivity` with both lists. `setData`
 * must run before any click can open the pager, because until then both lists are null and clicks
 * do nothing.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.activity.tool.statistics.Loop3DPagerActivity;
import com.cyderix.tao.entity.EntityAttentionRate;
import com.cyderix.tao.entity.EntityProvCarByCondition;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.BarChartView;

import java.util.ArrayList;
import java.util.List;

public class LevelStatisticsAdapter extends BaseRecyclerAdapter {

    private List<List<EntityAttentionRate>> details;

    private List<String> titles;

    public LevelStatisticsAdapter(Context context) {
        super(context);
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_level_statistics_data, parent, false);
        return new LevelViewHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder h, final int position) {
        super.bindItem(h, position);
        // Keeps each bound holder out of the recycle pool, so a row's chart views are never reused
        // for another row.
        h.setIsRecyclable(false);
        LevelViewHolder holder = (LevelViewHolder) h;
        final EntityProvCarByCondition entity = (EntityProvCarByCondition) getItem(position);
        if (entity == null) {
            return;
        }
        // Bar length available in pixels: the screen width minus 88dp. For example, a 1080px-wide
        // screen at density 3 gives 1080 - 264 = 816.
        int drawWidth = DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, 88.0F);
        // Rescans every item on each bind, so both bars in every row share the same scale. If
        // every value is zero or absent, 0 is passed as the maximum.
        float maxValue = maxValue();
        holder.titleView.setText(entity.getTitle());
        // Any exception from reading the values or setting a bar is printed and swallowed. The
        // title stays set and the click listener is still attached below.
        try {
            holder.blueChartView.setValue(drawWidth, entity.getFloatCount(), maxValue);
            holder.orangeChartView.setValue(drawWidth, entity.getFloatRate(), maxValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setItemClick(holder, position);
    }

    @Override
    public void setData(List list, boolean notify) {
        super.setData(list, notify);
        // Fresh lists replace the previous ones on every call. Click listeners read these fields
        // when tapped, so rows bound earlier use the new lists.
        details = new ArrayList<>();
        titles = new ArrayList<>();

        collectData();
    }

    private void collectData() {
        // When `items` is null, both lists stay empty, and the guard in the click listener then
        // ignores every click.
        if (items != null) {
            details.clear();
            titles.clear();
            for (int i = 0; i < items.size(); i++) {
                EntityProvCarByCondition entity = (EntityProvCarByCondition) items.get(i);
                // Skipping rejected items in both lists together keeps `details` and `titles` the
                // same length and index-aligned.
                if (!hasDetails(entity)) {
                    continue;
                }
                details.add(entity.getDetails());
                titles.add(entity.getTitle());
            }
        }
    }

    private void setItemClick(LevelViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Covers clicks before the first `setData` and data in which no item passed
                // `hasDetails`.
                if (details == null || titles == null || details.size() <= 0 || titles.size() <= 0) {
                    return;
                }
                // Example: items [valid, invalid, valid] at position 2 yield index 1. Position 1
                // yields -1, so that row's click does nothing.
                int index = detailIndex(position);
                if (index < 0) {
                    return;
                }
                Loop3DPagerActivity.start(context, index, details, titles);
            }
        });
    }

    // Index in details and titles of the item at the given adapter position, or -1 if it was skipped.
    private int detailIndex(int position) {
        if (items == null) {
            return -1;
        }
        int index = -1;
        // Counts valid items up to and including `position`, stopping early if `position` is past
        // the end of `items`.
        for (int i = 0; i <= position && i < items.size(); i++) {
            EntityProvCarByCondition entity = (EntityProvCarByCondition) items.get(i);
            boolean valid = hasDetails(entity);
            if (valid) {
                index++;
            }
            if (i == position) {
                return valid ? index : -1;
            }
        }
        // Reached only when `position` is at or beyond `items.size()`.
        return -1;
    }

    // Whether the item is kept in details and titles.
    private static boolean hasDetails(EntityProvCarByCondition entity) {
        return entity != null && entity.getDetails() != null && !TextUtils.isEmpty(entity.getTitle());
    }

    // Largest count or rate among all items, used as the common chart scale.
    private float maxValue() {
        // Starting at 0 means negative values never become the maximum, and an empty or null list
        // returns 0.
        float maxValue = 0;
        if (items != null) {
            EntityProvCarByCondition entity;
            for (int i = 0; i < items.size(); i++) {
                entity = (EntityProvCarByCondition) items.get(i);
                if (entity == null) {
                    continue;
                }
                // The catch covers each item separately, so one failing item does not stop the
                // scan. If the rate throws after the count was read, the count still counts.
                try {
                    maxValue = entity.getFloatCount() > maxValue ? entity.getFloatCount() : maxValue;
                    maxValue = entity.getFloatRate() > maxValue ? entity.getFloatRate() : maxValue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return maxValue;
    }

    /**
     * Looks up the title and both bar views once, when the holder is created.
     */
    public static class LevelViewHolder extends BaseViewHolder {

        TextView titleView;

        BarChartView blueChartView;

        BarChartView orangeChartView;

        public LevelViewHolder(View view) {
            super(view);
            titleView = (TextView) ViewUtils.findView(view, R.id.item_rv_level_statistics_tv_title);
            blueChartView = (BarChartView) ViewUtils.findView(view, R.id.item_rv_level_statistics_blue_chart_view);
            orangeChartView = (BarChartView) ViewUtils.findView(view, R.id.item_rv_level_statistics_orange_chart_view);
        }

    }

}
