/*
 * Shows a brand list with a group header taken from each brand's key and a single highlighted
 * brand. Clicking a row reports its position to the IndexListener and moves the blue highlight.
 * The highlighted TextView is kept in selectedTitle, so the previous one can be reset without
 * rebinding. selectedPosition starts at 0 and setData resets it to 0, so the first brand is
 * highlighted after each new list.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.IndexListener;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityFilterCarBrand;
import com.cyderix.tao.util.ViewUtils;

import java.util.List;

/**
 * 品牌搜索
 */
public class CarBrandFilterAdapter extends BaseRecyclerAdapter {
    private IndexListener listener;
    /**
     * The TextView currently drawn blue; it is set on click and whenever the selected row is
     * bound.
     */
    private TextView selectedTitle;
    /**
     * Position of the highlighted brand; 0 unless a row has been clicked since the last setData.
     */
    private int selectedPosition;

    public CarBrandFilterAdapter(Context activity, List<EntityFilterCarBrand> brands, IndexListener listener) {
        super(activity);
        this.items = brands;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((BaseViewHolder) viewHolder, i);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public CarBrandFilterViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View v = LayoutInflater.from(activity).inflate(R.layout.item_rv_car_brand_filter, parent, false);
        return new CarBrandFilterViewHolder(v);
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int holderPosition) {
        super.bindItem(holder, holderPosition);
        final CarBrandFilterViewHolder viewHolder = (CarBrandFilterViewHolder) holder;
        final EntityFilterCarBrand brand = getBrand(holderPosition);
        if (brand != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a click changes nothing, not even the highlight.
                    if (listener != null) {
                        listener.onIndexChanged(holderPosition);
                        // Only the previous title is reset, and only when it belongs to another
                        // holder, so clicking the selected row again keeps it blue.
                        if (selectedTitle != null && selectedTitle != viewHolder.tvBrandTitle) {
                            selectedTitle.setTextColor(activity.getResources().getColor(R.color.black_1));
                        }
                        selectedTitle = viewHolder.tvBrandTitle;
                        selectedPosition = holderPosition;
                        viewHolder.tvBrandTitle.setTextColor(activity.getResources().getColor(R.color.blue_2));


                    }
                }
            });
            viewHolder.tvCategory.setVisibility(View.GONE);
            // A header shows the key only where it differs from the previous brand's key. For keys
            // A, A, B the headers appear on rows 0 and 2. A brand with an empty key never gets a
            // header.
            if (!TextUtils.isEmpty(brand.getKey())) {
                String beforeKey = null;
                if (holderPosition >= 1) {
                    beforeKey = getBrand(holderPosition - 1) != null ? getBrand(holderPosition - 1).getKey() : null;
                }
                if (!brand.getKey().equals(beforeKey)) {
                    viewHolder.tvCategory.setVisibility(View.VISIBLE);
                    viewHolder.tvCategory.setText(brand.getKey());
                }
            }
            viewHolder.tvBrandTitle.setText(brand.getBrandname());
            // On every bind, the selected position (0 by default) is highlighted and all other rows
            // are reset to black.
            viewHolder.tvBrandTitle.setTextColor(activity.getResources().getColor(holderPosition == selectedPosition ? R.color.blue_2 : R.color.black_1));
            if (holderPosition == selectedPosition) {
                selectedTitle = viewHolder.tvBrandTitle;
            }
            // The count is shown with the vehicle unit, e.g. "12" becomes "12辆"; an empty count
            // leaves the text blank.
            viewHolder.tvCarCount.setText(TextUtils.isEmpty(brand.getCount()) ? "" : String.format("%s辆", brand.getCount()));
        }
    }

    public EntityFilterCarBrand getBrand(int position) {
        return (EntityFilterCarBrand) getItem(position);
    }

    @Override
    public void setData(List items, boolean isClear) {
        // Clears the highlight state before the base replaces the data, so the old TextView is not
        // recolored later.
        selectedTitle = null;
        selectedPosition = 0;
        super.setData(items, isClear);
    }

    public static class CarBrandFilterViewHolder extends BaseViewHolder {
        TextView tvCategory;
        TextView tvBrandTitle;
        TextView tvCarCount;

        public CarBrandFilterViewHolder(View itemView) {
            super(itemView);
            tvCategory = (TextView) ViewUtils.findView(itemView, R.id.item_rv_car_brand_filter_tv_category);
            tvBrandTitle = (TextView) ViewUtils.findView(itemView, R.id.item_rv_car_brand_filter_tv_title);
            tvCarCount = (TextView) ViewUtils.findView(itemView, R.id.item_rv_car_brand_filter_tv_car_count);
        }
    }
}
