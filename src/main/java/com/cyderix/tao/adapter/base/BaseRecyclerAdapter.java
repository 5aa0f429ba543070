/*
 * Gives the project's RecyclerView adapters a shared untyped item list with bounds-checked access
 * and edits, each of which ends in notifyDataSetChanged. onBindViewHolder casts the holder to
 * BaseViewHolder and forwards to bindItem. Subclasses therefore must create BaseViewHolder rows in
 * onCreateViewHolder and do their binding in bindItem.
 */
package com.cyderix.tao.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyderix.tao.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: 子类重写 onCreateViewHolder 创建行, 重写 bindItem 绑定行数据
 */
public class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * context, activity and baseActivity all refer to the same object.
     */
    protected BaseActivity context;
    protected BaseActivity activity;
    protected BaseActivity baseActivity;
    /**
     * Raw list, so subclasses cast each item from getItem to their own type.
     */
    protected List items = new ArrayList();

    public BaseRecyclerAdapter(Context context) {
        // The cast requires a BaseActivity; any other Context fails here with ClassCastException.
        this.context = (BaseActivity) context;
        this.activity = this.context;
        this.baseActivity = this.context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder must be a BaseViewHolder, or this cast throws.
        bindItem((BaseViewHolder) holder, position);
    }

    public void bindItem(BaseViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 越界时返回 null
     */
    public Object getItem(int position) {
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int indexOf(Object item) {
        return items == null ? -1 : items.indexOf(item);
    }

    /**
     * @param replace true 替换原数据, false 追加到末尾
     */
    public void setData(List list, boolean replace) {
        // Replacing starts a new list, so the caller's list is copied into it rather than shared.
        // Passing replace false with a null list leaves the data unchanged but still notifies.
        if (replace || items == null) {
            items = new ArrayList();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void updateItem(Object item, int position) {
        // Out-of-range positions are ignored without notifying; getItemCount covers a null list.
        if (position >= 0 && position < getItemCount()) {
            items.set(position, item);
            notifyDataSetChanged();
        }
    }

    /**
     * This overload takes an int. Passing a boxed Integer selects removeItem(Object) instead and
     * removes by equality.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeItem(Object item) {
        if (items != null && items.remove(item)) {
            notifyDataSetChanged();
        }
    }
}
