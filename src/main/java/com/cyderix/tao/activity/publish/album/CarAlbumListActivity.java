/*
 * Shows the user's car albums in a two-column list, loaded page by page from the server through
 * ReqManager.reqAlbumList. For the first page, albums stored on the device by AlbumManager are
 * turned into list entries. A take-photo entry and filler entries are added to them, and the
 * result is placed in front of the server's albums. Each successful page goes to the base class's
 * handler as a message carrying the page count, the page index and the list. The screen slides in
 * and out with push-up animations and reloads from page one when an EventRefreshAlbumList event
 * arrives.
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

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class CarAlbumListActivity extends BaseRefreshActivity{

    @Override
    public int getSpanCount() {
        return 2;
    }

    @Override
    public void initData() {
        // The entry animation set here is matched by the exit animation set in finish().
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        setTitleCenter(1031, "车源相册");
        setTitleLeft(1012, null);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        int padding = DisplayUtil.dpToPx(this, 15);
        this.recyclerView.setPadding(padding, padding, 0, 0);
        return new AlbumListAdapter(this, 1);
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
        ReqManager.getInstance().reqAlbumList(new Callback<RespAlbumList>(){

            @Override
            public void onSuccess(RespAlbumList resp) {
                // A response that fails checkResponse, or that has no result or no album list,
                // sends no message, so nothing is added for that page.
                if (checkResponse(resp)) {
                    if (resp.getResult() != null && resp.getResult().getUCarList() != null) {
                        //第一页在前面添加本地相册及附加项
                        if (page == 1) {
                            // Local entries are inserted at index 0 only for page 1, so they
                            // appear once at the top and later pages carry server albums alone.
                            List<EntityAlbumList> albumLists = resp.getResult().getUCarList();
                            albumLists.addAll(0, addExtraItems(getLocalAlbums()));
                        }
                        // what=1 marks a loaded page; arg1 is the server's total page count and
                        // arg2 echoes the pageIndex passed in.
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
            public void onFailure(RespAlbumList resp){
                handleFailure(resp);
            }
        },page);
    }

    /**
     * Builds one entry per stored album, flagged local, with its name, its id and photo count as
     * strings, whether any photo failed, and the first photo's local path as cover when there is
     * one. An exception ends the loop, and the entries built so far are returned, possibly none.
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
                    entityAlbumList.setFail(AlbumManager.getInstance().hasFailedPhotos(album.getId()));
                    Photo photo = AlbumManager.getInstance().getFirstPhoto(album.getId());
                    if(photo != null){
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
     * Puts the take-photo entry first, pads to an even count with a blank type-3392 entry, then
     * appends the title entry and one more blank. Example: two local albums plus take-photo give
     * 3, which is odd, so a filler makes 4; title and filler make 6, so in two columns the title
     * starts its own row and server albums start on the next. A null list is returned as is.
     */
    private List<EntityAlbumList> addExtraItems(List<EntityAlbumList> items) {
        if (items != null) {
            EntityAlbumList itemTakePic = new EntityAlbumList();
            itemTakePic.setTakePic(true);
            itemTakePic.setName("拍照创建相册");

            items.add(0, itemTakePic);
            if (items.size() % 2 != 0) {
                EntityAlbumList itemPlaceHold = new EntityAlbumList();
                itemPlaceHold.setType(3392);//同位置占位item
                itemPlaceHold.setName("");
                items.add(itemPlaceHold);
            }
            EntityAlbumList itemTitle = new EntityAlbumList();
            itemTitle.setType(3392);
            itemTitle.setName("已上传相册");

            EntityAlbumList itemPlaceHold = new EntityAlbumList();
            itemPlaceHold.setType(3392);//占位
            itemPlaceHold.setName("");

            items.add(itemTitle);
            items.add(itemPlaceHold);
        }
        return items;
    }

    @Override
    public void finish() {
        // The exit animation is set right after super.finish() so it replaces the default
        // transition for this close.
        super.finish();
        overridePendingTransition(R.anim.push_up_in_finish, R.anim.push_up_out_finish);
    }

    @Override
    public boolean onBackKeyPressed() {
        // Returning true reports the back key as handled here.
        finishActivity();
        return true;
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        // With CLEAR_TOP, if an instance is already in the task, the activities above it are
        // closed and the intent goes to that instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, CarAlbumListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Being sticky, an EventRefreshAlbumList posted before registration is still delivered when
     * registering. Any delivery reloads the list through onRefresh on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    public void eventRefreshAlbumList(EntityEvent.EventRefreshAlbumList event) {
        if (event != null) {
            onRefresh();
        }
    }
}
