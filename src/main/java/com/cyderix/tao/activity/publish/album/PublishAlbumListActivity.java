/*
 * Lets the user pick an album while publishing, using the same two-column album list as the car
 * album screen plus a skip button. Pages come from ReqManager.reqAlbumList. On page one, device
 * albums from AlbumManager, padding and a title entry are put ahead of the server albums, and each
 * page is handed to the base handler as a message. The right title button closes the screen and
 * posts EventJumpToPublishCar.
 */
package com.cyderix.tao.activity.publish.album;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.cyderix.commonlib.net.HttpClient.Callback;
import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.adapter.AlbumListAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.db.Album;
import com.cyderix.tao.db.Photo;
import com.cyderix.tao.entity.EntityAlbumList;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespAlbumList;
import com.cyderix.tao.util.AlbumManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PublishAlbumListActivity extends BaseRefreshActivity{

    @Override
    public int getSpanCount() {
        return 2;
    }

    @Override
    public void initData() {
        setTitleCenter(1031, "选择相册");
        setTitleLeft(1012, null);
        setTitleRight(1021, "跳过");
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        int padding = DisplayUtil.dpToPx(this, 15);
        this.recyclerView.setPadding(padding, padding, 0, 0);
        // The adapter mode argument, 0 here and 1 in CarAlbumListActivity, is the only difference
        // in how the two screens build their adapters.
        return new AlbumListAdapter(this, 0);
    }

    @Override
    public void onRightClick() {
        // The event is posted after finish(); finish only schedules the close, so the post still
        // runs.
        super.onRightClick();
        finish();
        EventBus.getDefault().post(new EntityEvent.EventJumpToPublishCar());
    }

    @Override
    public int getEmptyImage() {
        return R.mipmap.ic_keepfit_his_empty;
    }

    @Override
    public String getEmptyText() {
        return "暂无相册";
    }

    @Override
    public void requestPage(final int page, final int pageIndex) {
        ReqManager.getInstance().reqAlbumList(new Callback<RespAlbumList>() {

            @Override
            public void onSuccess(RespAlbumList resp) {
                // Failed checks or a missing result or album list send nothing to the handler.
                if (checkResponse(resp)) {
                    if (resp.getResult() != null && resp.getResult().getUCarList() != null) {
                        // Local entries go in at index 0 only on page 1, so they are shown once at
                        // the top.
                        if (page == 1) {
                            List<EntityAlbumList> albumLists = resp.getResult().getUCarList();
                            albumLists.addAll(0, addExtraItems(getLocalAlbums()));
                        }
                        // arg1 carries the server page count and arg2 the pageIndex passed in;
                        // what=1 marks a loaded page.
                        Message message = new Message();
                        message.arg1 = resp.getResult().getPageCount();
                        message.arg2 = pageIndex;
                        message.obj = resp.getResult().getUCarList();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onFailure(RespAlbumList resp) {
                handleFailure(resp);
            }
        }, page);
    }

    /**
     * Same conversion as the car album screen but without the failed-photo flag. Each stored album
     * becomes a local entry with name, id, photo count and first-photo cover. An exception returns
     * the entries built before it.
     */
    private List<EntityAlbumList> getLocalAlbums() {
        List<EntityAlbumList> lAlbumLists = new ArrayList<>();
        try {
            List<Album> albums = AlbumManager.getInstance().getAlbums();
            if (albums != null) {
                for (Album album : albums) {
                    EntityAlbumList entityAlbumList = new EntityAlbumList();
                    entityAlbumList.setLocalId(true);
                    entityAlbumList.setName(album.getNickDirName());
                    entityAlbumList.setId(album.getId() + "");
                    entityAlbumList.setCount(AlbumManager.getInstance().countPhotos(album.getId()) + "");
                    Photo photo = AlbumManager.getInstance().getFirstPhoto(album.getId());
                    if (photo != null) {
                        entityAlbumList.setFirstpic(photo.getLocalPath());
                    }
                    lAlbumLists.add(entityAlbumList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lAlbumLists;
    }

    /**
     * There is no take-photo entry here; the local albums alone are padded to an even count.
     * Example: 3 local albums get a filler, making 4, then title and filler make 6; with 0 local
     * albums the count is already even, so only the title and filler are added.
     */
    private List<EntityAlbumList> addExtraItems(List<EntityAlbumList> items) {
        if (items != null) {

            if (items.size() % 2 != 0) {
                EntityAlbumList itemPlaceHold = new EntityAlbumList();
                itemPlaceHold.setType(3392);
                itemPlaceHold.setName("");
                items.add(itemPlaceHold);
            }
            EntityAlbumList itemTitle = new EntityAlbumList();
            itemTitle.setType(3392);
            itemTitle.setName("已上传相册");

            EntityAlbumList itemPlaceHold = new EntityAlbumList();
            itemPlaceHold.setType(3392);
            itemPlaceHold.setName("");

            items.add(itemTitle);
            items.add(itemPlaceHold);
        }
        return items;
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        // CLEAR_TOP closes activities above an existing instance in the task instead of stacking a
        // second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, PublishAlbumListActivity.class);
        context.startActivity(intent);
    }
}
