/*
 * Wraps another RecyclerView adapter for a LoopRecyclerView and forwards creation, binding,
 * counts, ids, view types and lifecycle callbacks to it. Positions pass through unchanged. Its one
 * addition is in onBindViewHolder, which stretches each item to fill the loop view along the
 * scroll axis. Data observers are registered on both this adapter and the wrapped one, so change
 * notifications raised on the wrapped adapter reach the RecyclerView directly.
 */
package com.cyderix.tao.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyderix.tao.widget.loopviewpager.LoopRecyclerView;

public class LoopWrapperAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Public so callers can reach the real adapter behind the wrapper.
     */
    public RecyclerView.Adapter<VH> wrappedAdapter;

    private final LoopRecyclerView loopView;

    public LoopWrapperAdapter(LoopRecyclerView loopView, RecyclerView.Adapter<VH> adapter) {
        this.wrappedAdapter = adapter;
        this.loopView = loopView;
        // Copies the wrapped adapter's stable-id setting; the overridden setHasStableIds also
        // writes the value back to the wrapped adapter.
        setHasStableIds(wrappedAdapter.hasStableIds());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onViewRecycled(VH viewHolder) {
        super.onViewRecycled(viewHolder);
        wrappedAdapter.onViewRecycled(viewHolder);
    }

    @Override
    public boolean onFailedToRecycleView(VH holder) {
        // Returns the wrapped adapter's decision without consulting super.
        return wrappedAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        wrappedAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        super.onViewDetachedFromWindow(holder);
        wrappedAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        wrappedAdapter.onBindViewHolder(holder, position);

        // Make each item fill the loop view
        View itemView = holder.itemView;
        ViewGroup.LayoutParams lp;
        // Without layout params, both dimensions become MATCH_PARENT. With existing params only
        // the scroll-axis dimension changes, e.g. a horizontal layout manager gets width
        // MATCH_PARENT and keeps the item's height.
        if (itemView.getLayoutParams() == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp = itemView.getLayoutParams();
            if (loopView.getLayoutManager().canScrollHorizontally()) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        itemView.setLayoutParams(lp);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        wrappedAdapter.setHasStableIds(hasStableIds);
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }
}
