/*
 * Shows top-placement options, each as a switch cell titled with its number of days and described
 * with its discounted price. The switches behave like a radio group: checkedSwitch remembers the
 * last switch turned on. Turning on another switch turns the old one off and reports the new
 * position to the IndexEventListener through onSelected.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.IndexEventListener;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityDiscountInfo;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.CustomCellSwitchView;

/**
 * 置顶设置列表适配器
 */
public class SetTopAdapter extends BaseRecyclerAdapter {
    private IndexEventListener listener;
    /**
     * The switch view most recently turned on; it is shared across all rows and updated only while
     * a listener is set.
     */
    private CustomCellSwitchView checkedSwitch;

    public SetTopAdapter(Context context) {
        super(context);
    }

    @Override
    public SetTopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View layout = LayoutInflater.from(context).inflate(R.layout.item_lv_set_top, parent, false);
        return new SetTopHolder(layout);
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        super.bindItem(holder, position);
        final SetTopHolder setTopHolder = (SetTopHolder) holder;
        EntityDiscountInfo info = (EntityDiscountInfo) getItem(position);
        if (info != null) {
            setTopHolder.switchView.setOnSwitchListener(new CustomCellSwitchView.SwitchListener() {
                @Override
                public void onSwitchChanged(boolean status) {
                    if (listener != null) {
                        if (status) {
                            // Turns off the previously chosen cell so that at most one shows as
                            // on. This is skipped when the same switch fires again or when nothing
                            // has been chosen yet.
                            if (setTopHolder.switchView != checkedSwitch && checkedSwitch != null) {
                                checkedSwitch.setRadiaButtonState(false);
                            }
                            listener.onSelected(position);
                            checkedSwitch = setTopHolder.switchView;
                        }
                        // A switch that is on is made unclickable so a tap cannot turn it off;
                        // when it is off, it stays clickable.
                        setTopHolder.switchView.setClickable(!status);
                    }
                }
            });
            // The initial on or off state comes from the item's checked flag.
            setTopHolder.switchView.setRadiaButtonState(info.isChecked());
            setTopHolder.switchView.setTitle("置顶" + info.getSettopDays() + "天");
            setTopHolder.switchView.setDesc(info.getAfterDiscount() + "车源币");
        }
    }

    public void setListener(IndexEventListener listener) {
        this.listener = listener;
    }

    /**
     * Holder
     */
    public static class SetTopHolder extends BaseViewHolder {
        CustomCellSwitchView switchView;

        public SetTopHolder(View itemView) {
            super(itemView);
            switchView = ViewUtils.findView(itemView, R.id.frg_imdty_settop_ccrv_settop_day);
        }
    }
}
