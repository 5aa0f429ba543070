/*
 * A grid adapter for choosing image paths. Each cell of the album layout shows a 100 by 100
 * thumbnail and a checked marker, and a tap toggles the path in selectedPaths. The
 * OnSelectionChangeListener is told of every change and may refuse an addition. Paths whose
 * thumbnail failed to load are recorded and cannot be selected. Replacing the data through setData
 * clears the selection.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.ItemHolder;
import com.cyderix.tao.adapter.base.ItemViewTypeSupport;
import com.cyderix.tao.adapter.base.ListBaseAdapter;
import com.cyderix.tao.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择适配器(单选/多选)
 */
public class ImageSelectAdapter extends ListBaseAdapter<String> {
    public static final String TAG = "TakePhoto";
    public static final int TYPE_SINGLE = 1;//单选
    public static final int TYPE_MULTI = 2;//多选
    public static final int TYPE_GRID = 2;//宫格布局

    /**
     * Holds paths in selection order; the same list object is handed to the listener on each
     * change.
     */
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    private OnSelectionChangeListener selectionListener;
    /**
     * Despite its name, holds the paths whose thumbnail failed to load; a later successful load
     * removes the path again.
     */
    private ArrayList<String> loadedPaths = new ArrayList<>();

    public ImageSelectAdapter(Context context, ArrayList<String> paths, ItemViewTypeSupport<String> typeSupport) {
        super(context, paths, typeSupport);
    }

    @Override
    public void setData(List<String> items) {
        super.setData(items);
        // Old selections may name paths absent from the new data, so they are dropped and the
        // listener is notified with the empty list.
        clearSelected();
    }

    @Override
    protected void bindItem(final ItemHolder holder, final String path) {
        View item = holder.getView();
        // Only the album cell layout is bound; any other layout ID from the type support is left
        // as inflated.
        switch (holder.layoutId) {
            case R.layout.item_gv_album_cus:
                boolean selected = selectedPaths.contains(path);
                holder.setChecked(R.id.item_gv_album_iv_selected, selected);
                final ImageView imageView = holder.findView(R.id.item_gv_album_iv_pic);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadedPaths != null && loadedPaths.contains(path)) {//已经加载失败的图片不能选择
                            return;
                        }
                        // The new state is read from the view's checked marker, so the marker and
                        // selectedPaths must stay in step.
                        boolean selected = !holder.isChecked(R.id.item_gv_album_iv_selected);
                        if (selected) {
                            selectedPaths.add(path);
                            // The path is added before asking, so the listener sees the would-be
                            // selection. A false return removes the path and leaves the marker
                            // unchanged; with no listener, the addition stands.
                            if (selectionListener != null ? !selectionListener.onSelectionChanged(selectedPaths) : false) {
                                selectedPaths.remove(path);
                                return;
                            }
                        } else {
                            // Deselection cannot be refused, so the listener's return value is
                            // ignored on this branch.
                            selectedPaths.remove(path);
                            if (selectionListener != null) {
                                selectionListener.onSelectionChanged(selectedPaths);
                            }
                        }
                        holder.setChecked(R.id.item_gv_album_iv_selected, selected);
                    }
                });

                // The two callbacks keep the failed-path list current, so a cell that later loads
                // becomes selectable.
                ImageLoader.getInstance().displayImageResizedWithListener(path, imageView, 100, 100, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onLoadSuccess() {
                        if (loadedPaths != null && loadedPaths.contains(path)) {
                            loadedPaths.remove(path);
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                        if (loadedPaths != null) {
                            loadedPaths.add(path);
                        }
                    }
                });
                break;
            default:
                break;
        }

    }

    public void clearSelected() {
        if (selectedPaths != null) {
            selectedPaths.clear();
        }
        if (selectionListener != null) {
            // Called even when nothing was selected, so the listener always receives a fresh,
            // empty list after a clear.
            selectionListener.onSelectionChanged(selectedPaths);
        }
    }

    /**
     * 选中状态改变
     */
    public void setSelectionListener(OnSelectionChangeListener listener) {
        this.selectionListener = listener;
    }

    /**
     * 选中状态改变监听器
     */
    public interface OnSelectionChangeListener {

        /**
         * 选中状态改变
         *
         * @param selectedPaths 已经选中的图片列表
         * @return 是否继续点击
         */
        public boolean onSelectionChanged(List<String> selectedPaths);
    }

}
