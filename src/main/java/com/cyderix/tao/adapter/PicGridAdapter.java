/*
 * Drives the upload photo grid, where each row is an UploadPicCellViewEnhance bound to an
 * EntityNetPic and a picture whose upload state is 0 is treated as the add cell. canMove is the
 * single test used for the view type and for drag limits in moveItem, so the add cell is never
 * dragged or swapped. startUpload runs uploads through unattached cells, and release calls destory
 * on every picture.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.ValueListener;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityNetPic;
import com.cyderix.tao.entity.EntityPicBase;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.UploadPicCellViewEnhance;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 上传照片宫格: 每格一张 EntityNetPic(上传状态 0 为末尾的添加格), 可删除、拖动排序、上传
 */
public class PicGridAdapter extends BaseRecyclerAdapter {

    /**
     * These are the view types returned by getItemViewType; both inflate the same layout in
     * onCreateViewHolder.
     */
    private static final int TYPE_ADD = 0;
    private static final int TYPE_PIC = 1;

    private ValueListener valueListener;
    private PicAdapterListener picListener;

    public PicGridAdapter(Context context) {
        super(context);
    }

    public void setValueListener(ValueListener valueListener) {
        this.valueListener = valueListener;
    }

    public void setPicListener(PicAdapterListener picListener) {
        this.picListener = picListener;
    }

    /**
     * 添加格与照片格不共用行, 添加格不会显示回收来的照片
     */
    @Override
    public int getItemViewType(int position) {
        return canMove(position) ? TYPE_PIC : TYPE_ADD;
    }

    @Override
    public PicGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View view = LayoutInflater.from(context).inflate(R.layout.item_pic_grid, parent, false);
        return new PicGridHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder h, int position) {
        super.bindItem(h, position);
        PicGridHolder holder = (PicGridHolder) h;
        final EntityNetPic pic = (EntityNetPic) getItem(position);
        if (pic == null) {
            return;
        }
        holder.cellView.bindPicture(pic, position);
        // The delete listener and click handler are set on every bind because the cell may have
        // shown another picture before.
        holder.cellView.setDelListener(valueListener);
        holder.cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picListener != null) {
                    picListener.onPicClick(pic);
                }
            }
        });
    }

    /**
     * @param position 照片在列表中的下标; 添加格和越界位置不能拖动
     */
    public boolean canMove(int position) {
        Object item = getItem(position);
        // instanceof is false for null, so anything that is not an EntityNetPic, including a null
        // item, counts as not movable.
        return item instanceof EntityNetPic && ((EntityNetPic) item).getUpload_state() != 0;
    }

    /**
     * 拖动排序; 参数为 XRecyclerView 的行位置, 第 0 行是下拉刷新头, 照片下标为行位置减 1
     */
    public void moveItem(int fromPosition, int toPosition) {
        int from = fromPosition - 1;
        int to = toPosition - 1;
        // Example: dragging row 3 to row 1 gives from 2 and to 0. If both are real photos, the
        // item at 2 is removed and reinserted at 0, shifting the old items 0 and 1 down one place.
        // A drop on the add cell is ignored.
        if (canMove(from) && canMove(to)) {
            items.add(to, items.remove(from));
            notifyItemMoved(from, to);
        }
    }

    /**
     * 上传列表中待上传的照片, 每张由各自的(不显示的)格子上传并记下结果: 上传中列表会随结果刷新, 显示着的格子
     * 可能换成同一张照片的新条目, 结果不能再对照显示着的格子
     */
    public void startUpload(XRecyclerView list) {
        for (Object item : items) {
            if (item instanceof EntityNetPic && ((EntityNetPic) item).isNeedUpload()) {
                UploadPicCellViewEnhance cell = new UploadPicCellViewEnhance(context);
                // Each cell is created only for the upload and never added to the grid; position 0
                // is passed because the cell has no row.
                cell.bindPicture((EntityNetPic) item, 0);
                cell.uploadPic();
            }
        }
    }

    /**
     * 解除照片与上传进度监听(格子)的关联
     */
    public void release() {
        // With a null list there is nothing to detach.
        if (items != null) {
            for (Object item : items) {
                if (item instanceof EntityPicBase) {
                    ((EntityPicBase) item).destory();
                }
            }
        }
    }

    public interface PicAdapterListener {
        void onPicClick(EntityPicBase pic);
    }

    public static class PicGridHolder extends BaseViewHolder {
        UploadPicCellViewEnhance cellView;

        public PicGridHolder(View view) {
            super(view);
            cellView = (UploadPicCellViewEnhance) ViewUtils.findView(view, R.id.item_pic_grid_cell);
        }
    }
}
