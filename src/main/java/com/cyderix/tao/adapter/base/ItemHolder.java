/*
 * Wraps one ListBaseAdapter row view together with the layout it was inflated from, and stores
 * itself as that view's tag so getView can get it back from a recycled convertView. findView casts
 * the looked-up child to whatever type the caller assigns it to. setChecked and isChecked use the
 * child's checked state when it is Checkable and its selected state otherwise.
 */
package com.cyderix.tao.adapter.base;

import android.view.View;
import android.widget.Checkable;

/**
 * ListBaseAdapter 的行, 记录行布局 id
 */
public class ItemHolder {

    public int layoutId;
    private View view;

    public ItemHolder(View view, int layoutId) {
        this.view = view;
        this.layoutId = layoutId;
        // This tag is how ListBaseAdapter.getView recovers the holder; overwriting the row's tag
        // elsewhere breaks that recovery.
        view.setTag(this);
    }

    public View getView() {
        return view;
    }

    public <T extends View> T findView(int id) {
        // The cast is unchecked; a wrong target type only fails at the caller's assignment.
        return (T) view.findViewById(id);
    }

    public void setChecked(int id, boolean checked) {
        View child = findView(id);
        if (child instanceof Checkable) {
            ((Checkable) child).setChecked(checked);
        } else {
            child.setSelected(checked);
        }
    }

    public boolean isChecked(int id) {
        View child = findView(id);
        return child instanceof Checkable ? ((Checkable) child).isChecked() : child.isSelected();
    }
}
