/*
 * Shows photo album folders as grid cells with a cover image and a "name(count)" label. Every cell
 * tap goes to one listener supplied from outside, which finds the tapped folder through the
 * position stored as the view's tag.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityDirAlbum;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.ViewUtils;

public class AlbumFolderAdapter extends BaseRecyclerAdapter {

    /**
     * One listener is shared by every cell. It must be set before rows are bound, because cells
     * bound while it is null get no click handler.
     */
    private View.OnClickListener itemClickListener;

    public AlbumFolderAdapter(Context context) {
        super(context);
    }

    public static class AlbumFolderViewHolder extends BaseViewHolder {
        ImageView coverImage;
        TextView folderNameView;

        public AlbumFolderViewHolder(View view) {
            super(view);
            coverImage = (ImageView) ViewUtils.findView(view, R.id.item_album_iv_pic);
            folderNameView = (TextView) ViewUtils.findView(view, R.id.item_album_tv_folder_name);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View view = LayoutInflater.from(this.baseActivity).inflate(R.layout.item_gv_album_choice, parent, false);
        AlbumFolderViewHolder holder = new AlbumFolderViewHolder(view);
        return holder;
    }

    @Override
    public void bindItem(BaseViewHolder baseHolder, final int position) {
        super.bindItem(baseHolder, position);
        AlbumFolderViewHolder folderHolder = (AlbumFolderViewHolder)baseHolder;
        final EntityDirAlbum album = (EntityDirAlbum) getItem(position);
        if (album != null) {
            if (itemClickListener != null) {
                // The position tag is how the shared listener tells which folder was tapped.
                folderHolder.itemView.setTag(position);
                folderHolder.itemView.setOnClickListener(itemClickListener);
            }

            // For example, a folder named Camera with 12 children is labelled "Camera(12)".
            folderHolder.folderNameView.setText(album.getDirName() + "(" + album.getChildCount() + ")");
            ImageLoader.getInstance().displayImageDefault(album.getTopImgPath(), folderHolder.coverImage);
        }
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }
}
