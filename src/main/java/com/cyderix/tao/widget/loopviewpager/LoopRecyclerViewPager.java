/*
 * Makes LoopRecyclerView endless: the wrapped adapter reports Integer.MAX_VALUE items and maps
 * each position back to a real one by modulo, and scrollToPosition starts near the middle of that
 * range.
 */
package com.cyderix.tao.widget.loopviewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderix.tao.adapter.LoopWrapperAdapter;

/**
 * 首尾相连的按页滚动列表: 条目重复排列, 从中间开始, 向两边都能一直翻页
 */
public class LoopRecyclerViewPager extends LoopRecyclerView {

    public LoopRecyclerViewPager(Context context) {
        super(context);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Adapter wrapAdapter(Adapter adapter) {
        return new LoopWrapperAdapter(this, adapter) {
            @Override
            public int getItemCount() {
                // An empty adapter stays empty, which keeps the modulo below from dividing by
                // zero.
                return wrappedAdapter.getItemCount() > 0 ? Integer.MAX_VALUE : 0;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, actualPosition(position));
            }

            @Override
            public int getItemViewType(int position) {
                return super.getItemViewType(actualPosition(position));
            }

            @Override
            public long getItemId(int position) {
                return super.getItemId(actualPosition(position));
            }

            private int actualPosition(int position) {
                return position % wrappedAdapter.getItemCount();
            }
        };
    }

    /**
     * position 为实际条目的位置, 滚到中间那一轮的这一项
     */
    @Override
    public void scrollToPosition(int position) {
        int count = getAdapter() != null ? ((LoopWrapperAdapter) getAdapter()).wrappedAdapter.getItemCount() : 0;
        // middle is the largest multiple of count not above Integer.MAX_VALUE / 2, so middle +
        // position maps back to position. Example: with 3 items middle is 1073741823, and position
        // 1 lands on an item that maps to 1.
        int middle = count > 0 ? Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % count : 0;
        super.scrollToPosition(middle + position);
    }
}
