/*
 * Shows one name per row for a mixed list of EntityLoc items, using getPname for provinces and
 * getCity_Name for cities, so one list can hold provinces, cities or both.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.ItemHolder;
import com.cyderix.tao.adapter.base.ListBaseAdapter;
import com.cyderix.tao.entity.EntityCity;
import com.cyderix.tao.entity.EntityLoc;
import com.cyderix.tao.entity.EntityProvince;

import java.util.List;

/**
 * 省份/城市列表适配器
 */
public class CityListAdapter extends ListBaseAdapter<EntityLoc> {

    public CityListAdapter(Context context, int layoutId, List<EntityLoc> items) {
        super(context, layoutId, items);
    }

    @Override
    protected void bindItem(ItemHolder holder, EntityLoc item) {
        TextView nameView = holder.findView(R.id.item_phlv_cus_tv_name);
        if (item instanceof EntityProvince) {
            nameView.setText(((EntityProvince) item).getPname());
        } else if (item instanceof EntityCity) {
            nameView.setText(((EntityCity) item).getCity_Name());
        }
    }
}
