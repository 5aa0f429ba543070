/*
 * Shows area entries as a list of names and implements SectionIndexer on each entry's spelling, so
 * a fast-scroll index can jump by first letter. Taps pass the bound position to the IndexListener,
 * which is checked for null on each click rather than at bind time.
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
import com.cyderix.tao.activity.base.IndexListener;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityAreaSelect;
import com.cyderix.tao.util.ViewUtils;

/**
 * 城市列表适配器
 */
public class CitySelectAdapter extends BaseRecyclerAdapter implements SectionIndexer {
    private IndexListener listener;

    public CitySelectAdapter(Context context, IndexListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public CitySelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_rv_select_area, parent, false);
        return new CitySelectHolder(itemView);
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        super.bindItem(holder, position);
        CitySelectHolder citySelectHolder = (CitySelectHolder) holder;
        EntityAreaSelect areaSelect = (EntityAreaSelect) getItem(position);
        if (areaSelect != null) {
            // Attached for every non-null item; the position is the one captured at bind time.
            citySelectHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIndexChanged(position);
                    }
                }
            });

            citySelectHolder.nameView.setText(areaSelect.getName());
        }

    }

    @Override
    public int getSectionForPosition(int position) {
        EntityAreaSelect select = (EntityAreaSelect) getItem(position);
        if (select != null) {
            // The section is the character code of the spelling's first letter, taken as stored
            // with no case change; for example, "beijing" gives 98 ('b').
            String initial = select.getSpell();
            if (!TextUtils.isEmpty(initial)) {
                return initial.charAt(0);
            }
        }
        // A missing item or an empty spelling has no section.
        return -1;
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first item whose upper-cased initial equals section.
        // For example, section 'B' (66) matches "beijing"; -1 if nothing matches.
        for (int i = 0; i < getItemCount(); i++) {
            EntityAreaSelect select = (EntityAreaSelect) getItem(i);
            if (select != null) {
                String initial = select.getSpell();
                if (!TextUtils.isEmpty(initial) && initial.toUpperCase().charAt(0) == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section labels are returned, only the character-code mappings above.
        return null;
    }

    /**
     * Holder
     */
    public static class CitySelectHolder extends BaseViewHolder {
        TextView nameView;

        public CitySelectHolder(View itemView) {
            super(itemView);
            nameView = ViewUtils.findView(itemView, R.id.item_rv_select_area_tv_prov_name);
        }
    }
}
