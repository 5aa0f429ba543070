/*
 * Shows a list of status names; tapping one passes its EntityCarStatusType to the listener, turns
 * its text blue and sets the previously selected text back to black. The selection is kept both as
 * a position and as the TextView that last showed it, and setData resets it to the first item.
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
import com.cyderix.tao.entity.EntityCarStatusType;
import com.cyderix.tao.util.ViewUtils;

import java.util.List;

/**
 * 营销状态选择条适配器
 */
public class MarketingFilterAdapter extends BaseRecyclerAdapter {

    public interface OnStatusSelectedListener {
        void onStatusSelected(EntityCarStatusType type);
    }

    /**
     * The text currently painted blue, kept so the next tap can repaint it black without rebinding
     * the list.
     */
    private TextView selectedText;
    private int selectedPosition;
    private OnStatusSelectedListener listener;
    public MarketingFilterAdapter(Context context, OnStatusSelectedListener listener) {
        super(context);
        this.listener = listener;
    }

    public FilterHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        super.onCreateViewHolder(viewGroup, viewType);
        View view = LayoutInflater.from(activity).inflate(R.layout.item_rv_marketing_filter, viewGroup, false);
        FilterHolder holder = new FilterHolder(view);
        return holder;
    }
    
	@Override
	public void bindItem(BaseViewHolder viewHolder_, final int position) {
		super.bindItem(viewHolder_, position);
		final FilterHolder holder = (FilterHolder) viewHolder_;
		final EntityCarStatusType type = (EntityCarStatusType) getItem(position);
		if (type != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener, a tap changes nothing, including the selection.
					if (listener != null) {
						listener.onStatusSelected(type);
						// A recycled holder can already own the selected text, in which case it is
						// simply painted blue again.
						if (selectedText != null && selectedText != holder.nameText) {
							selectedText.setTextColor(activity.getResources().getColor(R.color.black_1));
						}
						selectedText = holder.nameText;
						selectedPosition = position;
						holder.nameText.setTextColor(activity.getResources().getColor(R.color.blue_2));
					}
				}
			});
			holder.nameText.setText(type.getName());
			// Color is set on every bind because holders are recycled. The selected position (0 by
			// default) is blue.
			holder.nameText.setTextColor(activity.getResources().getColor(position == selectedPosition ? R.color.blue_2 : R.color.black_1));
			// The bound row at the selected position becomes the one a later tap will repaint.
			if (position == selectedPosition) {
				selectedText = holder.nameText;
			}
		}
	}
	
	@Override
	public void setData(List items, boolean animEnable) {
		// Reset before the base setData runs, so any bind it triggers already treats the first
		// item as selected.
		selectedText = null;
		selectedPosition = 0;
		super.setData(items, animEnable);
	}

    /**
     * ViewHolder
     */
    public static class FilterHolder extends BaseViewHolder {

        TextView nameText;

        public FilterHolder(View itemView) {
            super(itemView);
            nameText = ViewUtils.findView(itemView, R.id.item_rv_marketing_filter_tv_name);
        }

    }

}
