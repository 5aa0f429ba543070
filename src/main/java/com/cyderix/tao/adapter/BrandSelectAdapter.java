/*
 * Shows a brand list grouped by letter and answers SectionIndexer lookups for a side index. A
 * group header appears only on the first row of each group, found by comparing a row's group name
 * with that of the row before it. Sections are character codes: getSectionForPosition returns the
 * code of a row's first group character, and getPositionForSection scans for the first row whose
 * upper-cased group letter has that code. Row taps report their position to the IndexListener.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.activity.base.IndexListener;
import com.cyderix.tao.entity.EntityBrandSelect;
import com.cyderix.tao.util.ViewUtils;

public class BrandSelectAdapter extends BaseRecyclerAdapter implements SectionIndexer {

    private IndexListener clickListener;

    public BrandSelectAdapter(Context context, IndexListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public BrandSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);

        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_sel_car, parent, false);

        return new BrandSelectHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder vh, final int position) {
        super.bindItem(vh, position);

        BrandSelectHolder holder = (BrandSelectHolder) vh;
        EntityBrandSelect brandSelect = getBrandSelect(position);

        if (brandSelect != null) {
            if (clickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured when the row was bound.
                        clickListener.onIndexChanged(position);
                    }
                });
            }

            // Hidden first because holders are reused; without this, a recycled row could keep an
            // old header.
            holder.categoryText.setVisibility(View.GONE);
            // 显示第一字母
            if (!TextUtils.isEmpty(brandSelect.getGroupName())) {

                String previewItemGroup = null;
                if (position >= 1) {
                    previewItemGroup = getBrandSelect(position - 1) != null ? getBrandSelect(position - 1).getGroupName() : null;
                }

                // The first row has no predecessor, so previewItemGroup stays null and its header
                // shows whenever it has a group name. For example, groups A, A, B show headers on
                // rows 0 and 2.
                if (!brandSelect.getGroupName().equals(previewItemGroup)) {
                    holder.categoryText.setVisibility(View.VISIBLE);
                    holder.categoryText.setText(brandSelect.getGroupName());
                }
            }

            holder.titleText.setText(brandSelect.getBrandname());
        }
    }

    @Override
    public int getSectionForPosition(int i) {
        EntityBrandSelect brand = getBrandSelect(i);
        if (brand != null) {
            if (!TextUtils.isEmpty(brand.getGroupName())) {
                // The char widens to its code, so "B" gives 66; -1 means the row has no group
                // name.
                return brand.getGroupName().charAt(0);
            }
        }

        return -1;
    }

    public EntityBrandSelect getBrandSelect(int position) {
        return (EntityBrandSelect) getItem(position);
    }

    @Override
    public int getPositionForSection(int i) {
        for (int index = 0; index < getItemCount(); index++) {
            EntityBrandSelect brandSelect = getBrandSelect(index);

            if (brandSelect != null) {
                String groupName = brandSelect.getGroupName();

                // Only the first character is upper-cased before comparing, so section 66 finds
                // the first row whose group starts with "B" or "b". The scan is linear, and -1
                // means no row matched.
                if (!TextUtils.isEmpty(groupName) && (groupName.toUpperCase().charAt(0) == i)) {
                    return index;
                }
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public static class BrandSelectHolder extends BaseViewHolder {
        TextView categoryText;
        TextView titleText;

        public BrandSelectHolder(View itemView) {
            super(itemView);

            categoryText = (TextView) ViewUtils.findView(itemView, R.id.item_lv_selcar_tv_category);
            titleText = (TextView) ViewUtils.findView(itemView, R.id.item_lv_selcar_tv_title);
        }
    }
}
