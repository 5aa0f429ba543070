/*
 * Shows one photo album as a three-column grid where the user renames it, adds, edits, reorders
 * and deletes photos, uploads them, and hands the list on to car publishing. The launch mode read
 * in initData decides the behaviour: a loose local selection with no album yet (2090), a locally
 * stored album (2091), or a server album (2092) that is read-only and loaded over the network.
 * Local modes keep photos in AlbumManager's database and rebuild dataList from it after changes,
 * appending an add tile while fewer than 15 items exist. Uploading obtains a remote album id if
 * needed, lets the adapter upload, counts result events, and when nothing is pending syncs the
 * album and switches to server mode.
 */
package com.cyderix.tao.activity.publish.album;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ItemTouchHelperAdapter;
import com.jcodecraeer.xrecyclerview.SimpleItemTouchHelperCallback;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.net.volley.Response;
import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.activity.base.ValueListener;
import com.cyderix.tao.activity.publish.AlbumActivity;
import com.cyderix.tao.activity.publish.EditPicActivity;
import com.cyderix.tao.activity.publish.PublishCarActivity;
import com.cyderix.tao.adapter.PicGridAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.db.Photo;
import com.cyderix.tao.db.Album;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityNetPic;
import com.cyderix.tao.entity.EntityPicBase;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespAddAlbum;
import com.cyderix.tao.entity.resp.RespAlbumPicList;
import com.cyderix.tao.uploadimage.util.ImageCompressor;
import com.cyderix.tao.util.AlbumManager;
import com.cyderix.tao.util.ImageFileUtils;
import com.cyderix.tao.util.ImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 编辑相册名和上传图片
 *
 */

public class AlbumUploadPicActivity extends BaseRefreshActivity implements TextView.OnEditorActionListener, PicGridAdapter.PicAdapterListener, ValueListener {

    /**
     * Request codes matched in onActivityResult: REQ_SELECT_PIC is passed to AlbumActivity for
     * picking more photos, REQ_EDIT_PIC to EditPicActivity for editing one.
     */
    public static final int REQ_SELECT_PIC=9078;
    public static final int REQ_EDIT_PIC=9077;

    private Button btnPublishCar;
    private Button btnUpload;
    /**
     * Launch mode from the intent: startLocal passes 2090, startForAlbum passes 2091 or 2092
     * depending on isHasCover; syncAlbumToServer switches it to 2092 after a successful sync.
     */
    private int sourceType;
    /**
     * Local database album id, 0 while no album exists; only ensureAlbumId creates one, and only
     * in 2090 mode. After a server sync it holds the server album id instead.
     */
    private long albumId;
    /**
     * True once a remote album id is known; the upload tap skips reqAddAlbum when it is set.
     */
    private boolean albumCreated;
    public static final String DEFAULT_ALBUM_NAME = "未命名";
    /**
     * Title without the count suffix; initData overwrites it with the intent extra, and empty
     * values are replaced by DEFAULT_ALBUM_NAME before display or saving.
     */
    private String albumName=DEFAULT_ALBUM_NAME;
    private TextView rightTextView;
    private EditText nameEdit;
    /**
     * Guard for one upload round: set on the upload tap, it blocks further taps, photo clicks and
     * deletions until the round ends or reopenUpload clears it.
     */
    private boolean uploading;
    /**
     * Count shown in the title as "name(count)"; recomputed with getRealPicCount so the add tile
     * is not counted.
     */
    private int picCount;

    /**
     * pendingCount is a snapshot taken in refreshPicAdapter before uploading; each result event
     * bumps successCount or failCount, and the round is over when their sum reaches the snapshot.
     */
    private int pendingCount;
    private int successCount;
    private int failCount;

    private PicGridAdapter adapter;
    /**
     * Raw list of EntityNetPic items handed to the adapter through setData; in local modes it may
     * end with addPlaceholder.
     */
    private List dataList;
    /**
     * Single add tile with upload state 0, created lazily; onPicClick treats state 0 as the add
     * tile, and remove/contains rely on this one instance.
     */
    private EntityNetPic addPlaceholder;
    /**
     * dataList index of the last clicked tile, read back when the editor returns REQ_EDIT_PIC.
     */
    private int selectedIndex;

    @Override
    public boolean isPullRefreshEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_pic;
    }

    @Override
    public boolean isAutoRefresh() {
        return false;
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
    public void initData() {
        // Server albums (2092) open with the title fixed and the right action showing the delete
        // text; the other modes open with the name editable and the right action showing the save
        // text, enabled in both cases.
        setTitleLeft(1012, (String) null);

        sourceType = getIntent().getIntExtra("car_album_data_source_key", 0);
        albumId = getIntent().getLongExtra("album_id_key", 0);
        picCount = getIntent().getIntExtra("album_pic_count_key", 0);
        albumName = getIntent().getStringExtra("album_name_key");

        if (sourceType != 2092){
            setEditMode(true);
            setRightTextState(false, true);
        } else{
            setEditMode(false);
            setRightTextState(true, true);
        }
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        btnPublishCar = (Button) findView(R.id.upload_pic_btn_publish_car);
        btnUpload = (Button) findView(R.id.upload_pic_btn_upload);
        btnPublishCar.setOnClickListener(this);
        btnUpload.setOnClickListener(this);

        // Only the left and top get padding, 15dp converted to pixels for the current screen
        // density.
        int padding = DisplayUtil.dpToPx(this, 15.0f);
        recyclerView.setPadding(padding, padding, 0, 0);

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // A change duration of 0 makes item change notifications redraw at once instead of
        // cross-fading.
        itemAnimator.setChangeDuration(0L);
        recyclerView.setItemAnimator(itemAnimator);

        adapter = new PicGridAdapter(this);
        adapter.setValueListener(this);
        adapter.setPicListener(this);

        ItemTouchHelperAdapter touchHelper = new ItemTouchHelperAdapter() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                // The recycler view's positions run one ahead of dataList indexes, so one is
                // subtracted; dragging from position 3 to 1 moves dataList index 2 to index 0.
                int from = fromPosition - 1;
                int to = toPosition - 1;
                // Both ends must pass adapter.canMove; otherwise the drag is ignored and nothing
                // is written to the database.
                if (adapter.canMove(from) && adapter.canMove(to)) {
                    // Stepwise adjacent swaps shift the items in between rather than exchanging
                    // two: moving index 0 to 2 swaps (0,1) then (1,2), turning A,B,C into B,C,A.
                    if (from < to) {
                        for (int i = from; i < to; i++) {
                            Collections.swap(dataList, i, i + 1);
                        }
                    } else {
                        for (int i = from; i > to; i--) {
                            Collections.swap(dataList, i, i - 1);
                        }
                    }
                    // Writes every item's new 1-based position through updatePhoto, so the stored
                    // order matches the grid; every element is cast, the add tile included.
                    for(int i=0;i<dataList.size();i++){
                        AlbumManager.getInstance().updatePhoto(((EntityNetPic)dataList.get(i)).getPhotoId(),(i+1),null,null);
                    }
                    // The adapter is moved with the raw recycler positions, not the shifted
                    // indexes.
                    adapter.moveItem(fromPosition, toPosition);
                }
            }

            @Override
            public void onItemDismiss(int position) {
            }
        };
        // onItemDismiss is empty, so the callback only reorders; no swipe removes a photo.
        SimpleItemTouchHelperCallback dragHelper = new SimpleItemTouchHelperCallback(touchHelper, recyclerView, true, false);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragHelper);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        return adapter;
    }

    /**
     * Pull refresh and load-more are switched off above, so no page is requested; loadInitialData
     * fills the grid instead.
     */
    @Override
    public void requestPage(int page, int pageSize) {

    }


    @Override
    public void loadInitialData() {
        super.loadInitialData();

        // Every loader below assumes dataList is non-null, so it is created before any of them
        // runs.
        dataList = new ArrayList();


        if (sourceType == 2092){
            // Server albums are already uploaded: the upload button is disabled and the photo list
            // comes from the network.
            setUploadButtonState(false,"已上传");
            String albumIdString = albumId + "";
            //1.网络获取相册图片列表
            loadAlbumPics(albumIdString);
        } else {
            setUploadButtonState(true,"立即上传");
            if (sourceType == 2091){
                // A stored album counts as created remotely when albumHasCover is true, and its
                // database name replaces the one from the intent.
                albumCreated = AlbumManager.getInstance().albumHasCover(albumId);
                Album album = AlbumManager.getInstance().getAlbum(albumId);
                if (album != null) {
                    albumName = album.getNickDirName();
                }
                reloadPicsFromDb();

            } else  if (sourceType == 2090){
                loadLocalPics();
            }
        }
    }

    /**
     * An empty id returns without a request; on an accepted response dataList is replaced by the
     * server list, and refreshPicList adds no add tile in 2092 mode.
     */
    private void loadAlbumPics(String albumIdString) {
        if (TextUtils.isEmpty(albumIdString)) {
            return;
        }

        ReqManager.getInstance().reqAlbumPicList(new HttpClient.Callback<RespAlbumPicList>() {
            @Override
            public void onSuccess(RespAlbumPicList entity) {
                if (checkResponse(entity)) {
                    if (entity.getResult() != null) {
                        dataList = entity.getResult().getPicList();
                        refreshPicList();
                    }
                }
            }

            @Override
            public void onFailure(RespAlbumPicList entity) {
                handleFailure(entity);
            }
        }, albumIdString);

    }


    @Override
    protected void onDestroy() {
        // Image loading requests are resumed, any exception is printed and ignored, then a garbage
        // collection is requested.
        super.onDestroy();
        try {
            ImageLoader.getInstance().resumeRequests();
        }catch (Exception e){
            e.printStackTrace();
        }
        System.gc();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.upload_pic_btn_upload: {
                // A second tap while a round is running returns at once, so only one upload round
                // starts.
                if (uploading){
                    return;
                }
                uploading = true;

                prepareAlbum();
                // 修改界面
                if (TextUtils.isEmpty(albumName)) {
                    albumName = DEFAULT_ALBUM_NAME;
                }
                // The title shows the name and count, the button reads the in-progress text, and
                // the right action turns into a disabled delete.
                setEditMode(false);
                setUploadButtonState(true, "上传中...");
                setRightTextState(true, false);

                // The local album must exist before the upload starts. The album is prepared (above,
                // so the typed name is read before the title is written) and reloaded from the
                // database first, so the adapter uploads only saved photos and never the placeholder.
                reloadPicsFromDb();
                // Removes the add tile, hides delete badges, resets the counters and snapshots
                // pendingCount, all before any result event can arrive.
                refreshPicAdapter();

                // 相册已创建，直接上传
                if (albumCreated){
                    refreshList2();

                } else {
                    // 新建相册，获取相册id
                    ReqManager.getInstance().reqAddAlbum(new HttpClient.Callback<RespAddAlbum>() {
                        @Override
                        public void onSuccess(RespAddAlbum entity) {
                            // The server album id from the response is written to the local album
                            // with updateAlbumCover before the adapter starts uploading.
                            if (checkResponse(entity)) {
                                if (entity.getResult() != null) {
                                    albumCreated = true;
                                    AlbumManager.getInstance().updateAlbumCover(albumId, entity.getResult().getAlbumid());

                                    //获取相册id后，保存数据
                                    refreshList2();

                                }
                            }
                            // A response rejected by checkResponse or without a result leaves
                            // albumCreated false, so the screen goes back to editable for another
                            // try.
                            if (!albumCreated) {
                                reopenUpload();
                            }
                        }

                        @Override
                        public void onFailure(RespAddAlbum entity) {
                            handleFailure(entity);
                            reopenUpload();
                        }
                    }, albumName,picCount+"");
                }
                break;
            }
            case R.id.upload_pic_btn_publish_car: {
                //网络上的相册不需要执行
                if (sourceType != 2092) {
                    prepareAlbum();
                    reloadPicsFromDb();
                }
                goPublishCar();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * The album was not created: its name can be edited and the upload tapped again.
     */
    private void reopenUpload() {
        // Restores the state before the upload tap: guard cleared, name editable, save action
        // enabled, upload button enabled.
        uploading = false;
        setEditMode(true);
        setRightTextState(false, true);
        setUploadButtonState(true, "立即上传");
    }

    private void setUploadButtonState(boolean isEnable,String text){
        btnUpload.setEnabled(isEnable);
        btnUpload.setText(text);
    }



    /**
     * Editable mode turns the title into a text field filled with the name, cursor at the end, and
     * shows the keyboard after 200 ms; fixed mode shows "name(count)", for example "未命名(3)".
     */
    private void setEditMode(boolean editable) {
        if (editable) {
            setTitleCenter(1033, null);

            if (nameEdit == null) {
                // The title bar's edit field is looked up once and cached.
                nameEdit = getTitleBar().getEtCenter();
            }

            if (nameEdit != null) {
                nameEdit.setOnEditorActionListener(this);

                if (!TextUtils.isEmpty(albumName)) {
                    nameEdit.setText(albumName);
                    nameEdit.setSelection(albumName.length());
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInputMethod(nameEdit);
                    }
                }, 200);
            }
        } else {
            // An empty name is replaced before display, so the title never reads just "(3)".
            if (TextUtils.isEmpty(albumName)) {
                albumName = DEFAULT_ALBUM_NAME;
            }
            setTitleCenter(1031, String.format("%s(%s)", albumName, picCount));
        }
    }


    /**
     * isEdit true shows the delete text, false the save text; onRightClick branches on that text.
     * Enabled draws blue_2, disabled gray_7.
     */
    private void setRightTextState(boolean isEdit, boolean isEnable) {
        String text = isEdit ? "删除" : "保存";
        setTitleRight(1021, text);

        if (rightTextView == null) {
            rightTextView = getTitleBar().getRightTextView();
        }

        if (rightTextView != null) {
            rightTextView.setEnabled(isEnable);
            int colorId = isEnable ? R.color.blue_2 : R.color.gray_7;
            rightTextView.setTextColor(getResources().getColor(colorId));
        }
    }

    private void refreshPicAdapter() {
        if (dataList != null && adapter != null){
            // The add tile is dropped so the adapter never tries to upload it.
            if (addPlaceholder != null){
                dataList.remove(addPlaceholder);
            }

            for(Object object : dataList){
                EntityNetPic  pic = (EntityNetPic) object;
                pic.setShowDel(false);
            }

            adapter.setData(dataList, true);
            // Pending photos are counted in the database at the start of the round;
            // eventUploadResult compares the results against this number.
            pendingCount = AlbumManager.getInstance().countPendingPhotos(albumId);
            successCount = 0;
            failCount = 0;
        }
    }

    private void refreshList2() {
        if (adapter != null) {
            // Starts uploading inside the adapter; results are counted in eventUploadResult.
            adapter.startUpload(recyclerView);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the Done key acts: the typed name is shown in the title and saved through
        // prepareAlbum. Returning false leaves the default editor handling in place.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            albumName = nameEdit.getText().toString();
            setEditMode(false);

            setRightTextState(true, true);

            prepareAlbum();

            hideInputMethod(nameEdit);
        }

        return false;
    }

    private void prepareAlbum(){
        // An album is created only when none exists and, through ensureAlbumId, only in 2090 mode;
        // the photos from getLastSavedPhotos are then added to it.
        if (albumId == 0) {
            ensureAlbumId();
            if (albumId > 0) {
                addPicsToAlbum(albumId, AlbumManager.getInstance().getLastSavedPhotos());
            }
        }

        //如果是网络上的，就不需要这一步
        if (sourceType != 2092) {
            saveAlbumName();
        }
    }

    @Override
    public void finish() {
        //刷新相册列表
        postRefreshAlbumList();
        // Posts the album-list refresh event before the screen closes.
        super.finish();
    }

    private void saveAlbumName(){
        if (nameEdit != null) {
            String albumNameNew = nameEdit.getText().toString();
            if (!TextUtils.isEmpty(albumNameNew)){
                // Cuts the name at the first "(" unless it starts the text, so "Trip(4)" becomes
                // "Trip" while "(4)" stays whole; empty text keeps the previous albumName.
                int pos = albumNameNew.indexOf("(");
                if (pos > 0){
                    // 去掉标题中附带的图片数
                    albumName = albumNameNew.substring(0, pos);
                } else {
                    albumName = albumNameNew;
                }
            }

            Album album = AlbumManager.getInstance().getAlbum(albumId);
            // The database title is written only when it differs; the remote rename is sent only
            // when the album has a real id, and its result is ignored.
            if (album != null && !album.getNickDirName().equals(albumName)) {
                AlbumManager.getInstance().updateAlbumTitle(albumId, albumName);
                if(!TextUtils.isEmpty(album.getRealAlbumId())) {
                    ReqManager.getInstance().reqRenameAlbum(new HttpClient.Callback<EntityBase>() {
                        @Override
                        public void onSuccess(EntityBase entity) {

                        }

                        @Override
                        public void onFailure(EntityBase entity) {

                        }
                    }, album.getRealAlbumId(), albumName);
                }
            }
        }
    }

    /**
     * Creates a temporary album only in 2090 mode with no id; otherwise returns the current id
     * unchanged.
     */
    private long ensureAlbumId() {
        if (sourceType == 2090 && albumId == 0) {
            if (TextUtils.isEmpty(albumName)) {
                albumName = DEFAULT_ALBUM_NAME;
            }
            albumId = AlbumManager.getInstance().saveTempPhoto(albumName);
        }

        return albumId;
    }

    /**
     * Returns null when there is no album or no paths, else the ids from addPhotos; the callers
     * here ignore the value.
     */
    private long[] addPicsToAlbum(long albumId, List<String> picPathList) {
        return (albumId > 0 && picPathList != null) ? AlbumManager.getInstance().addPhotos(albumId, picPathList) : null;
    }

    /**
     * Used while no album exists: each path from getAlbumPhotos becomes a deletable tile and
     * picCount is set to their number before the add tile is appended.
     */
    private void loadLocalPics(){
        if (dataList != null) {
            dataList.clear();
            List<String> picList = AlbumManager.getInstance().getAlbumPhotos();
            if (picList != null) {
                picCount = picList.size();
                for (String pic : picList) {
                    EntityNetPic entityNetPic = new EntityNetPic();
                    entityNetPic.setLocalPath(pic);
                    entityNetPic.setShowDel(true);
                    dataList.add(entityNetPic);
                }
            }

            refreshPicList();
        }
    }

    /**
     * Needs an album id; dataList is cleared and rebuilt from the Photo rows, and if
     * getPhotosOfAlbum returns null the list stays empty and the adapter is not refreshed.
     */
    private void reloadPicsFromDb() {
        if (albumId > 0 && dataList != null) {
            dataList.clear();

            List<Photo> picList = AlbumManager.getInstance().getPhotosOfAlbum(albumId);
            // This local shadows the field of the same name, so the round snapshot is left
            // untouched here.
            int pendingCount = AlbumManager.getInstance().countPendingPhotos(albumId);
            if (picList != null) {
                EntityNetPic entityNetPic;
                for (Photo pic : picList) {
                    entityNetPic = new EntityNetPic();
                    entityNetPic.setLocalPath(pic.getLocalPath());
                    entityNetPic.setPictureUrl(pic.getNetPath());
                    entityNetPic.setUppId(pic.getId()+"");
                    // A database state of 2 becomes upload state 4; any other state becomes 1.
                    entityNetPic.setUpload_state(pic.getState() == 2 ? 4 : 1);
                    // Delete badges show on every tile while any photo is still pending and are
                    // hidden on all once none is.
                    entityNetPic.setShowDel(pendingCount > 0);
                    dataList.add(entityNetPic);
                }

                refreshPicList();
            }
        }
    }

    @Override
    public void onLeftClick() {
        // The album and its name are saved before leaving.
        prepareAlbum();
        super.onLeftClick();
    }

    @Override
    public boolean onBackKeyPressed() {
        // Back goes through the same save path and returns true so the key is consumed.
        onLeftClick();
        return true;
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // The visible text picks the branch. Delete asks for confirmation; a server album closes
        // only after the server accepts the request, a local album is deleted from the database
        // and closes at once. Save stores the name and returns to the fixed title.
        if ("删除".equals(rightTextView.getText().toString())) {
            showConfirmDialog(this, "您确定删除此相册吗?", "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(sourceType == 2092){
                        ReqManager.getInstance().reqDeleteAlbum(new HttpClient.Callback<EntityBase>() {
                            @Override
                            public void onSuccess(EntityBase entity) {
                                if (checkResponse(entity)) {
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(EntityBase entity) {
                                handleFailure(entity);

                            }
                        }, albumId+"");
                    } else {
                        AlbumManager.getInstance().deleteAlbum(albumId);
                        finish();
                    }
                }
            }, null);
        } else {
            saveAlbumName();
            hideInputMethod(nameEdit);

            setRightTextState(true, true);
            setEditMode(false);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result code is not checked; any result carrying a non-empty "sel_pic_list" array is
        // applied.
        if (intent == null){
            return;
        }
        String[] pics = intent.getStringArrayExtra("sel_pic_list");
        if (pics != null && pics.length > 0){
            switch (requestCode){
                case REQ_EDIT_PIC:{
                    // The editor's first path replaces the stored path of the tile clicked
                    // earlier, provided it still exists and has a database id.
                    if (dataList != null && selectedIndex >=0 && selectedIndex < dataList.size()){
                        EntityNetPic pic = (EntityNetPic) dataList.get(selectedIndex);
                        if (pic.getPhotoId() > 0){
                            AlbumManager.getInstance().updatePhotoPath(pic.getPhotoId(), pics[0]);
                        }
                        reloadPicsFromDb();
                    }
                    break;
                }
                case REQ_SELECT_PIC:{
                    // The album is created if needed before the picked paths are added, then the
                    // grid and count are rebuilt.
                    prepareAlbum();
                    addPicsToAlbum(albumId, Arrays.asList(pics));
                    reloadPicsFromDb();
                    picCount = getRealPicCount();

                    setEditMode(false);
                    setRightTextState(true, true);
                    break;
                }
                default:{
                    break;
                }
            }
        }
    }

    private void refreshPicList() {
        if (sourceType != 2092) {
            if (addPlaceholder == null){
                addPlaceholder = new EntityNetPic();
                addPlaceholder.setUpload_state(0);
            }
            // The add tile is taken out and re-added at the end only when fewer than 15 items
            // remain: 14 photos plus the tile make 15, while 15 photos get no tile.
            if (dataList.contains(addPlaceholder)){
                dataList.remove(addPlaceholder);
            }
            if (dataList.size() < 15) {
                dataList.add(addPlaceholder);
            }
        }
        if (adapter != null) {
            adapter.setData(dataList, true);
        }
    }

    private void goPublishCar() {
        if (dataList != null) {
            // The add tile is dropped first; with no photos left nothing is published and the
            // screen stays open.
            dataList.remove(addPlaceholder);
            if (dataList.size() > 0) {
                PublishCarActivity.start(this,null,"5",true,dataList);
                finish();
            }
        }
    }

    @Override
    public void onValueChanged(Object pic) {
        // Called with the tile whose delete badge was tapped, and ignored during an upload.
        // Without an album the file is deleted from disk and the grid rebuilt from getAlbumPhotos;
        // otherwise the database row is deleted when the tile has a photo id.
        if (pic != null && !uploading) {
            EntityNetPic entityNetPic = (EntityNetPic) pic;
            if (albumId == 0) {
                ImageFileUtils.deleteFile(entityNetPic.getLocalPath());
                loadLocalPics();
            } else {
                if (entityNetPic.getPhotoId() > 0) {
                    AlbumManager.getInstance().deletePhoto(entityNetPic.getPhotoId());
                    reloadPicsFromDb();
                }

                picCount = getRealPicCount();
            }

            setEditMode(false);
            setRightTextState(true, true);
        }
    }

    private int getRealPicCount(){
        if (dataList == null || dataList.isEmpty()){
            return 0;
        }
        // The add tile is not a photo: four photos plus the tile give a size of 5 and a count of
        // 4.
        return dataList.contains(addPlaceholder) ? (dataList.size()-1) : dataList.size();
    }

    @Override
    public void onPicClick(EntityPicBase entityPicBase) {
        // Server albums, empty lists and running uploads ignore clicks.
        if (sourceType == 2092){
            return;
        }
        if (entityPicBase == null || adapter == null || dataList == null || dataList.size() <= 0) {
            return;
        }

        if (uploading){
            return;
        }

        selectedIndex = dataList.indexOf(entityPicBase);
        EntityNetPic entityNetPic = (EntityNetPic) entityPicBase;
        // The add tile opens the picker in the last saved directory, or else the album's
        // directory, passing the current count; with neither directory nothing opens.
        if (entityNetPic.getUpload_state() == 0) {
            prepareAlbum();
            String directory = AlbumManager.getInstance().getLastSavedPath();
            if (TextUtils.isEmpty(directory)) {
                Album album = AlbumManager.getInstance().getAlbum(albumId);
                if (album != null) {
                    directory = album.getDirPath();
                }
            }

            if (!TextUtils.isEmpty(directory)) {
                AlbumManager.getInstance().setLastSavedPath(directory);
                AlbumActivity.startAlbumFrom(this, getRealPicCount(), directory, false, REQ_SELECT_PIC, 1);
            }
        } else {
            // A network picture is downloaded before editing; a local one opens in the editor,
            // compressed, only when hasPhotoPath is false for its id.
            boolean isNetPic = entityNetPic.isNetPic();
            if (isNetPic) {
                downloadNetPic(entityNetPic);
            } else {
                if (!AlbumManager.getInstance().hasPhotoPath(entityNetPic.getPhotoId())) {
                    openEditPic(entityNetPic.getPictureUrl(), true);
                }
            }
        }
    }

    private void downloadNetPic(EntityNetPic entityNetPic){
        if (entityNetPic != null){
            // Downloads getPictureUrl(false) and opens the saved file without relocation; failures
            // and progress are ignored.
            ReqManager.getInstance().reqDownloadFile(new HttpClient.Callback<File>() {
                @Override
                public void onSuccess(File entity) {
                    if (entity != null){
                        openEditPic(entity.toString(), false);
                    }
                }

                @Override
                public void onFailure(File entity) {

                }
            }, entityNetPic.getPictureUrl(false), new Response.ProgressListener() {
                @Override
                public void onProgress(long l, long l1) {

                }
            });
        }
    }

    private void openEditPic(String path,boolean needCompress){
        if (TextUtils.isEmpty(path)){
            return;
        }
        try{
            // With needCompress the file is relocated first and the relocated path used; an empty
            // result stops here.
            if (needCompress) {
                path = ImageCompressor.getInstance().relocateFile(path);
            }
            if (!TextUtils.isEmpty(path)) {
                ImageCompressor.getInstance().compressFile(path);
                Intent intent = new Intent(this, EditPicActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sel_pic_path", path);
                startActivityForResult(intent, REQ_EDIT_PIC);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Local mode carries no album id, so albumId starts at 0 and the photos come from
     * getAlbumPhotos.
     */
    public static void startLocal(Context context, String picCount,String name) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, AlbumUploadPicActivity.class);
        intent.putExtra("album_pic_count_key", picCount);
        intent.putExtra("album_name_key",name);
        intent.putExtra("car_album_data_source_key", 2090);
        context.startActivity(intent);
    }

    /**
     * isHasCover picks 2091, the stored local album, or 2092, the server album.
     */
    public static void startForAlbum(Context context, final Long id,  String name,final int count,final boolean isHasCover) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, AlbumUploadPicActivity.class);
        intent.putExtra("car_album_data_source_key", isHasCover?2091:2092);
        intent.putExtra("album_name_key",name);
        intent.putExtra("album_id_key", id);
        intent.putExtra("album_pic_count_key",count);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventUploadResult(EntityEvent.EvenUploadResult entity) {
        // Results are ignored while no album id exists.
        if (entity != null && albumId > 0){
            if (entity.isSuccess()){
                successCount++;
            } else {
                failCount++;
            }

            // With nothing pending in the database the round is complete: the button is disabled
            // as uploaded, the album is synced and the guard is cleared.
            int left = AlbumManager.getInstance().countPendingPhotos(albumId);
            if (left == 0) {
                setRightTextState(true, true);
                setUploadButtonState(false,"已上传");
                ToastUtil.show(this, "上传完成");
                syncAlbumToServer();
                uploading = false;
                return;
            }

            // When every result of the snapshot has arrived but photos are still pending, the
            // round failed in part: with pendingCount 5 and 3 successes, the fifth event shows a
            // failure count of 2 and re-enables the upload button. Earlier events only refresh the
            // grid.
            if (successCount + failCount == pendingCount){
                reloadPicsFromDb();
                setRightTextState(true, true);
                setUploadButtonState(true,"立即上传");
                ToastUtil.show(this, String.format("%s张图片上传失败<br/>点击红色按钮重新上传",failCount));
                uploading = false;
            } else {
                reloadPicsFromDb();
            }

        }
    }

    private void syncAlbumToServer(){
        Album album = AlbumManager.getInstance().getAlbum(albumId);
        if (album != null) {
                // Sends the album's real id with the photo summary; on success the local album is
                // deleted, albumId becomes the server id parsed from the response, server photos
                // are loaded and the screen switches to 2092 mode. On failure the local album is
                // kept.
                ReqManager.getInstance().reqAddAlbumOk(new HttpClient.Callback<RespAddAlbum>() {
                    @Override
                    public void onSuccess(RespAddAlbum entity) {
                        if (checkResponse(entity)) {
                            if (entity.getResult() != null) {
                                //相册创建成功，删除本地数据
                                AlbumManager.getInstance().deleteAlbum(albumId);
                                //更新当前界面信息
                                albumId = Long.parseLong(entity.getResult().getAlbumid());
                                loadAlbumPics(entity.getResult().getAlbumid());
                                sourceType = 2092;
                            }
                        }
                    }

                    @Override
                    public void onFailure(RespAddAlbum entity) {
                        handleFailure(entity);
                    }
                }, album.getRealAlbumId(), AlbumManager.getInstance().buildPhotoSummary(albumId));
        }
    }

    private void postRefreshAlbumList() {
        // Lets album list screens know they should reload.
        EventBus.getDefault().post(new EntityEvent.EventRefreshAlbumList());
    }

    /**
     * As a sticky subscriber it also receives an event posted before registration. The last saved
     * photos are added to this album, the grid is rebuilt and the title shows the new count.
     */
    @Subscribe(threadMode = ThreadMode.MainThread,sticky = true)
    public void eventRefreshAlbumPicList(EntityEvent.EventRefreshAlbumPicList entity) {
        if (entity != null) {
            AlbumManager.getInstance().addPhotos(albumId, AlbumManager.getInstance().getLastSavedPhotos());
            reloadPicsFromDb();
            picCount = getRealPicCount();
            setEditMode(false);
        }
    }
}
