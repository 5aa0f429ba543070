/*
 * Lists brands and series grouped by letter, with a header on the first row of each group, and
 * answers SectionIndexer lookups for a side index. Sections are character codes:
 * getSectionForPosition gives the code of a row's first group character, and getPositionForSection
 * finds the first row whose upper-cased group letter has that code. getPositionByBrandId finds a
 * row by its Bs_Id. A tap reports the tapped row's position to the IndexListener, and that
 * position can be turned back into an entity through getBrand.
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
import com.cyderix.tao.entity.EntityCarBrand;
import com.cyderix.tao.util.ViewUtils;

/**
 * 品牌车系选择适配器。<br>
 * RecyclerView版本。
 */
public class SelCarAdapter extends BaseRecyclerAdapter implements SectionIndexer {
    public final static String SEPARATOR = "----";

    private IndexListener clickListener;

    public SelCarAdapter(Context context, IndexListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public CarBrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);

        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_sel_car, parent, false);

        return new CarBrandHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder vh, final int position) {
        super.bindItem(vh, position);

        CarBrandHolder holder = (CarBrandHolder) vh;
        EntityCarBrand bsEntity = getBrand(position);

        if (bsEntity != null) {
            if (clickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured when the row was bound.
                        clickListener.onIndexChanged(position);
                    }
                });
            }

            // Hidden first because holders are reused; otherwise a recycled row could keep a
            // header from an earlier row.
            holder.categoryText.setVisibility(View.GONE);
            // 显示第一字母
            if (!TextUtils.isEmpty(bsEntity.getGroupName())) {

                String previewItemGroup = null;
                if (position >= 1) {
                    previewItemGroup = getBrand(position - 1) != null ? getBrand(position - 1).getGroupName() : null;
                }

                // The first row has no predecessor, so previewItemGroup stays null and its header
                // shows whenever it has a group name. For example, groups A, A, B show headers on
                // rows 0 and 2.
                if (!bsEntity.getGroupName().equals(previewItemGroup)) {
                    holder.categoryText.setVisibility(View.VISIBLE);
                    holder.categoryText.setText(bsEntity.getGroupName());
                }
            }

            holder.titleText.setText(bsEntity.getBs_Name());
        }
    }

    @Override
    public int getSectionForPosition(int i) {
        EntityCarBrand brand = getBrand(i);
        if (brand != null) {
            if (!TextUtils.isEmpty(brand.getGroupName())) {
                // The char widens to its code, so "A" gives 65; -1 means the row has no group
                // name.
                return brand.getGroupName().charAt(0);
            }
        }

        return -1;
    }

    public EntityCarBrand getBrand(int position) {
        return (EntityCarBrand) getItem(position);
    }

    @Override
    public int getPositionForSection(int i) {
        for (int index = 0; index < getItemCount(); index++) {
            EntityCarBrand brand = getBrand(index);

            if (brand != null) {
                String groupName = brand.getGroupName();

                // The row's first group character is upper-cased before comparing, so section 65
                // matches a group starting with "A" or "a". The first such row wins, and -1 means
                // none matched.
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

    /**
     * 根据BsId获取索引值。
     */
    public int getPositionByBrandId(String bsId) {
        // Returns the first row whose Bs_Id equals bsId, found by a linear scan; an empty or null
        // id, or no match, gives -1.
        if (!TextUtils.isEmpty(bsId)) {
            for (int index = 0; index < getItemCount(); index++) {
                if (bsId.equals(getBrand(index).getBs_Id())) {
                    return index;
                }
            }
        }

        return -1;
    }

    public static class CarBrandHolder extends BaseViewHolder {
        TextView categoryText;
        TextView titleText;

        public CarBrandHolder(View itemView) {
            super(itemView);

            categoryText = (TextView) ViewUtils.findView(itemView, R.id.item_lv_selcar_tv_category);
            titleText = (TextView) ViewUtils.findView(itemView, R.id.item_lv_selcar_tv_title);
        }
    }
}
