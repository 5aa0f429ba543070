/*
 * Shows a three-column grid of the photos in the list taken from the application object, with a
 * trailing add tile while fewer than 15 photos are held. Tapping the add tile opens the album
 * picker, and tapping a photo opens the edit screen, first downloading it when it is a network
 * picture. Picked or edited paths come back through onActivityResult or an event-bus event. They
 * are appended to picList or replace the tapped entry, and refreshAdapter then re-places the add
 * tile and pushes the list to the adapter. Dragging reorders picList and renumbers each entry in
 * AlbumManager, and leaving strips the add tile before returning OK or CANCELED.
 */
package com.cyderix.tao.activity.publish;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.jcodecraeer.xrecyclerview.ItemTouchHelperAdapter;
import com.jcodecraeer.xrecyclerview.SimpleItemTouchHelperCallback;
import com.cyderix.commonlib.net.HttpClient.Callback;
import com.cyderix.commonlib.net.volley.Response;
import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.PicGridAdapter;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.activity.base.ValueListener;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityNetPic;
import com.cyderix.tao.entity.EntityPicBase;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.uploadimage.util.ImageCompressor;
import com.cyderix.tao.util.AlbumManager;
import com.cyderix.tao.util.ImageLoader;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 照片上传
 */
public class UploadPicActivity extends BaseRefreshActivity implements PicGridAdapter.PicAdapterListener, ValueListener {

    // 适配器
    private PicGridAdapter picAdapter;

    /**
     * Photos in display order, possibly followed by addPlaceholder; null until loadInitialData
     * runs.
     */
    private ArrayList<EntityPicBase> picList;

    /**
     * Entry with upload state 0 that stands for the add tile; onPicClick treats state 0 as "open
     * the album". The same instance is reused so refreshAdapter and finishEditing can find and
     * remove it.
     */
    private EntityNetPic addPlaceholder;

    private Button btnPublish;

    private Button btnUpload;

    //选中图片索引
    private int selectedIndex;

    /**
     * All data comes from loadInitialData, so pull refresh, paging and auto refresh are off and
     * requestPage does nothing.
     */
    @Override
    public boolean isPullRefreshEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_pic;
    }

    @Override
    public boolean isLoadingMoreEnabled() {
        return false;
    }

    @Override
    public int getSpanCount() {
        return 3;
    }

    @Override
    public boolean isAutoRefresh() {
        return false;
    }

    @Override
    public void initData() {
        setTitleLeft(1012, null);
        setTitleCenter(1031, "上传照片");

        btnPublish = (Button) findView(R.id.upload_pic_btn_publish_car);
        btnUpload = (Button) findView(R.id.upload_pic_btn_upload);
        btnUpload.setEnabled(true);
        btnPublish.setOnClickListener(this);
        btnUpload.setOnClickListener(this);

        // Hidden, yet both buttons share the same click handling, which finishes with RESULT_OK.
        btnPublish.setVisibility(View.GONE);
    }


    @Override
    public void requestPage(int pageIndex, int pageSize) {
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {

        // Only the left and top get 15dp of padding; right and bottom stay 0.
        int dp15 = DisplayUtil.dpToPx(UploadPicActivity.this, 15.0F);
        recyclerView.setPadding(dp15, dp15, 0, 0);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        // A zero change duration makes changed items redraw at once instead of cross-fading.
        animator.setChangeDuration(0L);
        recyclerView.setItemAnimator(animator);

        picAdapter = new PicGridAdapter(this);
        picAdapter.setValueListener(this);
        picAdapter.setPicListener(this);

        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(new ItemTouchHelperAdapter() {

            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                // Adapter positions are one higher than picList indices, so both are shifted down
                // before touching the list and shifted back up for moveItem.
                fromPosition -= 1;
                toPosition -= 1;
                // Both ends must pass canMove on list indices, otherwise this drag step changes
                // nothing.
                if (picAdapter.canMove(fromPosition) && picAdapter.canMove(toPosition)) {
                    // Stepwise swaps shift every item in between by one, e.g. moving 0 to 2 turns
                    // [A,B,C] into [B,C,A], which matches how the adapter moves a row.
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(picList, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(picList, i, i - 1);
                        }
                    }
                    // Every entry, including the add tile if present, gets its 1-based position
                    // stored as its order.
                    for (int i = 0; i < picList.size(); i++) {
                        AlbumManager.getInstance().updatePhoto(((EntityNetPic) picList.get(i)).getPhotoId(), i + 1, null, null);
                    }
                    picAdapter.moveItem(fromPosition + 1, toPosition + 1);
                }
            }


            @Override
            public void onItemDismiss(int position) {
            }
        }, recyclerView, true, false);

        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        return picAdapter;
    }

    @Override
    public void loadInitialData() {
        super.loadInitialData();
        // The cast needs the application's list to be an ArrayList, otherwise a ClassCastException
        // is thrown here.
        picList = (ArrayList<EntityPicBase>) CydeRixApplicationLike.getInstance().getPicList();
        // Created only once, so later loads keep removing the same placeholder instance.
        if (addPlaceholder == null) {
            addPlaceholder = new EntityNetPic();
            addPlaceholder.setUpload_state(0);
        }
        refreshAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception while resuming image requests is printed and swallowed so destroy
            // still completes.
            ImageLoader.getInstance().resumeRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.upload_pic_btn_publish_car:
            case R.id.upload_pic_btn_upload:
                finishEditing(false);
                break;
            default:
                break;
        }

    }

    @Override
    public void onLeftClick() {
        showDiscardDialog();
    }

    @Override
    public void onDismiss2() {

        super.onDismiss2();
    }

    @Override
    public boolean onBackKeyPressed() {
        // Returning true consumes the back key; the activity only closes if the dialog is
        // confirmed.
        showDiscardDialog();
        return true;
    }

    private void showDiscardDialog() {
        showConfirmDialog(UploadPicActivity.this, "是否放弃编辑?",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Confirming the dialog discards the editing.
                        finishEditing(true);
                    }
                }, new View.OnClickListener() {

                    // Cancelling does nothing and leaves editing in progress.
                    @Override
                    public void onClick(View v) {
                    }
                });

    }

    /**
     * 请求码
     */
    public int requestCode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Kept so addSelectedPics can tell album picks (0) from edit results (any other code).
        this.requestCode = requestCode;
        if (data != null) {
            String[] strings = data.getStringArrayExtra("sel_pic_list");
            addSelectedPics(strings);
        }
    }

    private void addSelectedPics(String[] selectedPics) {

        // Nothing happens if no paths came back or if loadInitialData has not yet filled picList.
        if (selectedPics == null || selectedPics.length <= 0 || picList == null) {
            return;
        }

        for (String path : selectedPics) {
            ToastUtil.log("selList", "==选中的图片：" + path);
        }
        // Code 0 appends every path as a new entry. Any other code treats the result as an edit
        // and swaps only the first path into the entry at selectedIndex.
        switch (requestCode) {
            /**
             * 从相册来
             */
            case 0:
                for (int i = 0; i < selectedPics.length; i++) {
                    EntityNetPic entityNetPic = new EntityNetPic();
                    entityNetPic.setLocalPath(selectedPics[i]);
                    picList.add(entityNetPic);
                }

                break;
            /**
             * 编辑照片
             */
            default:
                String localPath = selectedPics[0];
                // selectedIndex comes from the last onPicClick and must still be a valid index
                // into picList.
                EntityNetPic netPic = (EntityNetPic) picList.get(selectedIndex);
                if (netPic != null && !TextUtils.isEmpty(localPath)) {
                    netPic.setLocalPath(localPath);
                } else {
                    // An empty path returns without refreshing the grid.
                    return;
                }
                break;
        }
        refreshAdapter();
    }

    private void refreshAdapter() {
        // Removing and re-adding keeps the add tile last after appends. At 14 photos the list ends
        // at 15 entries with the tile; at 15 photos the tile is left out.
        if (picList.contains(addPlaceholder)) {
            picList.remove(addPlaceholder);
        }
        if (picList.size() < 15) {
            picList.add(addPlaceholder);
        }

        if (picAdapter != null) {
            picAdapter.setData(picList, true);
        }
    }

    /**
     * 完成编辑。
     */
    private void finishEditing(boolean isDiscard) {
        //清空更新图片列表
        if (picList != null) {
            // The placeholder is taken out before returning, so callers reading the shared list
            // see only photos. A discard returns no result, so the caller keeps its own list.
            picList.remove(addPlaceholder);
        }
        if (picAdapter != null) {
            picAdapter.release();
        }
        // The launching intent is handed back as the result data.
        setResult(isDiscard ? RESULT_CANCELED : RESULT_OK, getIntent());
        finish();

    }

    @Override
    public void onValueChanged(Object value) {
        // The adapter reports a removed entry here. Refreshing restores the add tile once the
        // count drops below 15.
        if (picList != null && value != null) {
            picList.remove(value);
            refreshAdapter();
        }
    }

    /**
     * Counts photos without the add tile, e.g. four photos plus the tile gives 5 entries and
     * returns 4; the album picker receives this count.
     */
    private int getPicCount() {
        int count = 0;
        if (picList != null && !picList.isEmpty()) {
            if (picList.contains(addPlaceholder)) {
                count = picList.size() - 1;
            } else {
                count = picList.size();
            }
        }
        return count;
    }


    @Override
    public void onPicClick(EntityPicBase pic) {
        if (pic == null) {
            return;
        }
        if (picAdapter != null && picList != null && picList.size() > 0) {
            EntityNetPic netPic = (EntityNetPic) pic;

            selectedIndex = picAdapter.indexOf(pic);
            // The tapped entry's upload state doubles as the request code. A non-zero state is
            // later passed to EditPicActivity, so its result reaches the edit branch of
            // addSelectedPics.
            requestCode = netPic.getUpload_state();

            //从相册选取
            if (requestCode == 0) {
                AlbumActivity.startAlbumFrom(UploadPicActivity.this, getPicCount(), null, false, 0, 0);

            } else {
                /**
                 * 编辑已选择照片
                 */
                if (netPic.isNetPic()) {
                    // Network pictures are downloaded first and opened without relocation; local
                    // ones are relocated before editing.
                    downloadPic(netPic);
                } else {
                    openEditPic(netPic.getPictureUrl(), true);
                }
            }
        }
    }

    /**
     * 下载图片到本地缓存并进行编辑
     */
    private void downloadPic(EntityNetPic netPic) {
        if (netPic == null) {
            return;
        }
        // Only a successful download with a non-null file opens the editor; failure and progress
        // do nothing.
        ReqManager.getInstance().reqDownloadFile(
                new Callback<File>() {
                    @Override
                    public void onSuccess(File t) {
                        if (t != null) {
                            openEditPic(t.toString(), false);
                        }
                    }

                    @Override
                    public void onFailure(File t) {
                    }
                }, netPic.getPictureUrl(false), new Response.ProgressListener() {

                    @Override
                    public void onProgress(long progress, long total) {
                    }
                });
    }

    /**
     * 打开图片编辑界面
     *
     * @param path 图片路径
     * @param isRelocate 是否需要重定位文件
     */
    private void openEditPic(String path, boolean isRelocate) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            if (isRelocate) {
                path = ImageCompressor.getInstance().relocateFile(path);
            }
            // relocateFile's result is checked again, and an empty path ends the call before
            // compression.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // The file at path is compressed, and that same path is passed to the editor.
            ImageCompressor.getInstance().compressFile(path);  //压缩图片
            Intent intent = new Intent(UploadPicActivity.this, EditPicActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("sel_pic_path", path);
            // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing EditPicActivity
            // instance in the task.
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // Any failure while relocating, compressing or launching is printed, and no edit
            // screen opens.
            e.printStackTrace();
        }
    }

    /**
     * 刷新相册列表事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventRefreshAlbumPicList(EntityEvent.EventRefreshAlbumPicList event) {
        // Paths from the event are appended like album picks, on the main thread. This relies on
        // picList already being loaded.
        if (event != null && event.getmPicList() != null) {
            for (int i = 0; i < event.getmPicList().size(); i++) {
                EntityNetPic entityNetPic = new EntityNetPic();
                entityNetPic.setLocalPath((String) event.getmPicList().get(i));
                picList.add(entityNetPic);
            }
            refreshAdapter();
        }
    }
}
