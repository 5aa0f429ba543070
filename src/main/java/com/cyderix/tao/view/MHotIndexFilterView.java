/*
 * A filter item that always shows white text on the inherited icon background with the indicator
 * icon hidden, starting from a dash placeholder.
 */
package com.cyderix.tao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MHotIndexFilterView extends MSubscribeFilterView {


    public MHotIndexFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.updateFilterViewStatus("— —");
    }

    /**
     * Replaces the parent's styling entirely; it is called from the constructor, so it can rely
     * only on state set up by the superclass constructor.
     */
    @Override
    public void updateFilterViewStatus(String text) {
        filterItemGroup.setBackgroundDrawable(icon);
        filterItemContent.setText(text);
        filterItemContent.setVisibility(View.VISIBLE);
        filterItemContent.setTextColor(getResources().getColor(
                android.R.color.white));
        filterItemIcon.setVisibility(View.GONE);
    }

}
