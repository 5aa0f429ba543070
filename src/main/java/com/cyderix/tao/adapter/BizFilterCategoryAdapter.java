/*
 * Shows business-opportunity filter categories; each row is a title plus a two-column flow of
 * checkbox options built from the category's sub-items. Two maps hold the state: selectedValues
 * records, per row position, the chosen option value, and checkBoxes records, per category value,
 * the checkbox last ticked. A click updates both maps, reports the map built from checkBoxes to
 * the OnFilterChangeListener, and redraws the list. The redraw rebuilds every option and checks
 * only those whose value matches selectedValues. setData clears both maps before new categories
 * are shown.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityBizFilterItem;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.FlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商机筛选类别的适配器。
 */
public class BizFilterCategoryAdapter extends BaseRecyclerAdapter {
    private OnFilterChangeListener filterListener;

    /**
     * Keyed by the category's value; each stored checkbox's tag carries its option value, which
     * getSelectedValues reads out.
     */
    private Map<String, CheckBox> checkBoxes;
    /**
     * Keyed by row position as a string; "-1" marks a category that was unchecked, and setData
     * seeds every row with "0".
     */
    private Map<String, String> selectedValues;

    private final int modeDefault = 0;
    private final int modeSingle = 1;

    public BizFilterCategoryAdapter(Context context, OnFilterChangeListener listener) {
        super(context);

        this.filterListener = listener;

        checkBoxes = new HashMap<>();
        selectedValues = new HashMap<>(4);
    }

    @Override
    public FilterCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_biz_filter_category, parent, false);
        return new FilterCategoryHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder vh, int position) {
        super.bindItem(vh, position);

        FilterCategoryHolder holder = (FilterCategoryHolder) vh;

        EntityBizFilterItem filterItem = (EntityBizFilterItem) getItem(position);
        if (filterItem != null) {
            holder.categoryText.setText(filterItem.getKey());

            renderSubItems(holder.subItemsLayout, filterItem.getSubs(), filterItem.getValue(), position);
        }
    }

    /**
     * key is the category's value and position is its row; the click handler captures both for its
     * map updates.
     */
    private void renderSubItems(FlowLayout previewLayout, final List<EntityBizFilterItem> items, final String key, final int position) {
        // A category with no sub-items gets an emptied flow layout, so a recycled row does not
        // keep another category's options.
        if (previewLayout == null || items == null || items.size() == 0) {
            if (previewLayout != null) {
                previewLayout.removeAllViews();
            }
            return;
        }

        final int normalColor = context.getResources().getColor(R.color.black_2);
        final int selectedColor = context.getResources().getColor(R.color.blue_2);

        // Options are rebuilt on every bind, so after a redraw the checkboxes stored in checkBoxes
        // are no longer on screen; only their tags are read later.
        previewLayout.removeAllViews();

        // 按屏幕宽度计算两列布局中每项的宽度
        int itemWidth = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, 46.0F)) / 2;
        // Each option takes half of the screen width minus 46dp; for example, a 1080 px screen at
        // density 3 gives (1080 - 138) / 2 = 471 px.
        for (int index = 0; index < items.size(); index++) {
            final EntityBizFilterItem subItem = items.get(index);

            final CheckBox checkBox = (CheckBox) LayoutInflater.from(context).inflate(R.layout.item_rv_biz_filter_cus, null);
            checkBox.setTag(subItem.getValue());
            checkBox.setText(subItem.getKey());
            checkBox.setTextColor(normalColor);
            // Only restyles the option; the selection itself is recorded in the click handler
            // below.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkBox.setTextColor(selectedColor);
                        checkBox.setBackgroundResource(R.drawable.rounded_rectangle_blue_line_blue_bg);
                    } else {
                        checkBox.setTextColor(normalColor);
                        checkBox.setBackgroundResource(R.drawable.rounded_rectangle_gray_line_white_bg);
                    }
                }
            });
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show("isChecked : " + checkBox.isChecked());

                    // onClick runs after the box has toggled itself, so isChecked is already the
                    // new state. Unticking stores "-1" for the row and drops the category from
                    // checkBoxes, so the category is no longer reported.
                    if (!checkBox.isChecked()) {
                        if (checkBoxes.containsKey(key)) {
                            checkBoxes.remove(key);
                        }
                        selectedValues.put("" + position, "-1");
                    } else {
                        // Ticking replaces any earlier checkbox for the category, so the report
                        // holds one value per category; for example, ticking option "2" after "1"
                        // in the same row leaves only "2".
                        if (checkBoxes.containsKey(key)) {
                            checkBoxes.remove(key);
                        }
                        checkBoxes.put(key, checkBox);
                        selectedValues.put("" + position, subItem.getValue());
                    }

                    if (filterListener != null) {
                        filterListener.onSelectionChanged(getSelectedValues());
                    }

                    // 刷新列表
                    notifyDataSetChanged();
                }
            });

            // The checked state comes from selectedValues, not from the old views. Because the
            // change listener is already attached, this call also applies the matching colors.
            // Rows still seeded with "0" show the option whose value is "0" as ticked.
            if (selectedValues.containsKey("" + position) && selectedValues.get("" + position).equals(subItem.getValue())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            checkBox.setGravity(Gravity.CENTER);
            checkBox.setButtonDrawable(new ColorDrawable(Color.WHITE));

            previewLayout.addView(checkBox, new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Builds a new map from category value to ticked option value using checkBoxes. Categories
     * never ticked, or ticked and then unticked, are absent; the "0" seeds from setData are not
     * included.
     */
    private Map<String, String> getSelectedValues() {
        Map<String, String> selectedValues = new HashMap<>();

        if (checkBoxes != null) {
            for (Map.Entry<String, CheckBox> entry : checkBoxes.entrySet()) {
                if (entry != null && entry.getValue() != null && entry.getValue().getTag() != null) {
                    selectedValues.put(entry.getKey(), entry.getValue().getTag().toString());
                }
            }
        }

        return selectedValues;
    }

    /**
     * Sends the same map a click would report, without changing the selection.
     */
    public void submitSelection() {
        filterListener.onSelectionChanged(getSelectedValues());
    }

    /**
     * items must not be null, because its size is read before the base setData is called.
     */
    public void setData(List items) {
        if (checkBoxes != null) {
            checkBoxes.clear();
        }

        selectedValues.clear();

        // For example, three categories give {"0":"0", "1":"0", "2":"0"}.
        for (int index = items.size()-1; index >= 0; index--) {
            selectedValues.put("" + index, "0");
        }

        super.setData(items, true);
    }

    /**
     * 筛选监听。
     */
    public interface OnFilterChangeListener {
        /**
         * 选择框改变
         */
        void onSelectionChanged(Map<String, String> selectedValues);
    }

    public static class FilterCategoryHolder extends BaseViewHolder {
        TextView categoryText;
        FlowLayout subItemsLayout;

        public FilterCategoryHolder(View itemView) {
            super(itemView);

            categoryText = (TextView) ViewUtils.findView(itemView, R.id.item_rv_biz_filter_tv_category);
            subItemsLayout = (FlowLayout) ViewUtils.findView(itemView, R.id.item_rv_biz_filter_layout_category);
        }
    }
}
