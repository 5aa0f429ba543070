/*
 * Lists photo albums as rows with a cover cell and a name followed by a grey count, mixed with
 * divider rows whose text is the item's name. Each entity supplies its own view type, and type
 * 3391 selects the album row layout both when inflating and inside the holder. In mode 1, a tap
 * opens the camera for the take-picture entry or the upload screen for an album. In any other
 * mode, a tap loads the album's pictures into the application's shared picture list, posts
 * EventJumpToPublishCar and finishes the host activity.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.activity.publish.CustomCameraActivity;
import com.cyderix.tao.activity.publish.album.AlbumUploadPicActivity;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.db.Photo;
import com.cyderix.tao.entity.EntityAlbumList;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityNetPic;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespAlbumPicList;
import com.cyderix.tao.util.AlbumManager;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.AlbumCellView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseRecyclerAdapter {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_DIVIDER = 1;

    /**
     * Chooses the tap behaviour in bindItem: 1 opens the camera or upload screen, and any other
     * value selects the album for publishing.
     */
    private int mode;

    public AlbumListAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    public static class AlbumListViewHolder extends BaseViewHolder {

        TextView carNameView;
        AlbumCellView carPicView;

        TextView dividerView;

        public AlbumListViewHolder(View view, int type) {
            super(view);
            // View type 3391 is a regular album row, any other type is a divider
            if (type == 3391) {
                carNameView = (TextView) ViewUtils.findView(view, R.id.item_rv_album_list_tv_car_name);
                carPicView = (AlbumCellView) ViewUtils.findView(view, R.id.item_rv_album_list_iv_car_pic);
            } else {
                dividerView = (TextView)ViewUtils.findView(view, R.id.item_rv_album_list_divide_tv);
            }
        }
    }

    @Override
    public AlbumListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View view = null;
        // This must match the holder's 3391 check, or the holder would look up views that the
        // inflated layout does not contain.
        if (viewType == 3391) {
            view = LayoutInflater.from(this.baseActivity).inflate(R.layout.item_rv_album_list, parent, false);
        } else {
            view = LayoutInflater.from(this.baseActivity).inflate(R.layout.item_rv_album_list_divide, parent, false);
        }
        AlbumListViewHolder holder = new AlbumListViewHolder(view, viewType);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        EntityAlbumList item = (EntityAlbumList) getItem(position);
        // A null item falls back to the album row type, and bindItem then binds nothing for it.
        return item != null ? item.getType() : 3391;
    }

    @Override
    public void bindItem(BaseViewHolder baseHolder, final int position) {
        super.bindItem(baseHolder, position);
        AlbumListViewHolder albumHolder = (AlbumListViewHolder)baseHolder;
        final EntityAlbumList album = (EntityAlbumList) getItem(position);
        if (album != null) {
            if (getItemViewType(position) == 3391) {
                albumHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mode == 1)  {
                            if (album.isTakePic()) {
                                CustomCameraActivity.startCamera(baseActivity, 2);
                            } else {
                                // An empty id or count ends the tap early, because both are parsed
                                // as numbers below and an empty string would throw
                                // NumberFormatException.
                                if (TextUtils.isEmpty(album.getId()) || TextUtils.isEmpty(album.getCount())) {
                                    return;
                                }

                                AlbumUploadPicActivity.startForAlbum(baseActivity,
                                        Long.valueOf(Long.parseLong(album.getId())),
                                        album.getName(), Integer.parseInt(album.getCount()), album.isLocalId());
                            }

                        } else {
                            if (album != null) {
                                onAlbumSelected(album);
                            }
                        }
                    }
                });

                // The take-picture entry clears the cell image and shows only the name. Albums
                // load their first picture at 125dp and pass isFail so the cell can mark a failed
                // album.
                if (album.isTakePic()) {
                    albumHolder.carPicView.reset();
                    albumHolder.carNameView.setText(album.getName());
                } else {
                    albumHolder.carPicView.setData(album.getFirstpic(), DisplayUtil.dpToPx(baseActivity, 125.0F), album.isFail());
                    // The count follows the name in grey, e.g. name Sedan with count 8 renders as
                    // Sedan(8), with "(8)" in #999999.
                    albumHolder.carNameView.setText(Html.fromHtml(String.format("%s<font color='#999999'>(%s)</font>", album.getName(), album.getCount())));
                }

            } else {
                albumHolder.dividerView.setText(album.getName());
            }
        }
    }

    /**
     * Local albums are read at once from AlbumManager; remote ones are fetched by id. Only a
     * response that passes checkResponse and has a non-null picture list replaces the shared list
     * and finishes the screen; otherwise the user stays here.
     */
    private void onAlbumSelected(EntityAlbumList album) {
        if (album.isLocalId()) {
            CydeRixApplicationLike.getInstance().setPicList((ArrayList)loadLocalPics(Long.parseLong(album.getId())));
            EventBus.getDefault().post(new EntityEvent.EventJumpToPublishCar());
            baseActivity.finish();
        } else {
            ReqManager.getInstance().reqAlbumPicList(new HttpClient.Callback<RespAlbumPicList>() {
                @Override
                public void onSuccess(RespAlbumPicList result) {
                    if (baseActivity.checkResponse(result)) {
                        if (result.getResult() != null && result.getResult().getPicList() != null) {
                            CydeRixApplicationLike.getInstance().setPicList((ArrayList)result.getResult().getPicList());
                            EventBus.getDefault().post(new EntityEvent.EventJumpToPublishCar());
                            baseActivity.finish();
                        }
                    }
                }

                @Override
                public void onFailure(RespAlbumPicList result) {
                    baseActivity.handleFailure(result);
                }
            }, album.getId());
        }
    }

    /**
     * Converts a local album's stored photos into EntityNetPic items carrying both the local path
     * and the network path. An id of 0 or less, or a null photo list, yields an empty list rather
     * than null.
     */
    private List<EntityNetPic> loadLocalPics(long albumId) {
        List<EntityNetPic> mAlbumModelList = new ArrayList<EntityNetPic>();

        if (albumId > 0L) {
            if (mAlbumModelList != null) {
                mAlbumModelList.clear();
            }

            List<Photo> pics = AlbumManager.getInstance().getPhotosOfAlbum(albumId);
            if (pics != null) {
                for (Photo photo : pics) {
                    EntityNetPic item = new EntityNetPic();
                    item.setLocalPath(photo.getLocalPath());
                    item.setPictureUrl(photo.getNetPath());
                    mAlbumModelList.add(item);
                }
            }
        }

        return mAlbumModelList;
    }
}
