/*
 * Uploads albums and photos in the background, choosing one of two modes from the "type" extra.
 * Resume mode drops photos whose files are gone, then re-posts each album from getEmptyAlbums with
 * its photo summary and deletes the local album once the server accepts it. New-upload mode takes
 * an album-to-photos map from the intent, creates any album the server lacks, then hands each
 * photo to UploadManager. The photo callbacks update the database, count successes per local album
 * in uploadedCounts, and re-post the album once its count reaches the photo list size.
 */
package com.cyderix.tao.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.db.Album;
import com.cyderix.tao.db.Photo;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityNetPic;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespAddAlbum;
import com.cyderix.tao.uploadimage.UploadManager;
import com.cyderix.tao.uploadimage.progress.callback.ProgressListener;
import com.cyderix.tao.util.AlbumManager;
import com.cyderix.tao.util.SerializableMap;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 1。上传缓存的图片数据
 * 2。上传本次的图片数据
 */
public class UploadImgService extends IntentService {

    private String TAG = "UploadImgService";

    /**
     * Replaced wholesale on each new-upload intent. The network callbacks use the photo lists
     * taken when their intent was handled.
     */
    private Map<Album, List<Photo>> albumPhotos = new HashMap<>();

    /**
     * Successful uploads keyed by local album id. The progress callbacks can arrive on other
     * threads, so computeIfAbsent plus an AtomicInteger keeps each increment atomic.
     */
    private Map<Long, AtomicInteger> uploadedCounts = new ConcurrentHashMap<>();

    public static final int TYPE_RESUME = 1;

    public static final int TYPE_NEW_UPLOAD = 2;

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public UploadImgService(String name) {
        super(name);
    }

    public UploadImgService() {
        super("UploadImgService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without a "type" extra is handled as a new upload.
        if (intent.getIntExtra("type", TYPE_NEW_UPLOAD) == TYPE_RESUME) {//正常上传数据
            AlbumManager.getInstance().removeMissingPhotos();//移除不存在的photo
            uploadCachedAlbums();
        } else {
            uploadDatas(intent);
        }

    }

    private void uploadCachedAlbums() {
        List<Album> emptyAlbums = AlbumManager.getInstance().getEmptyAlbums();
        for (Album album : emptyAlbums) {
            // Each album is posted with its server id and a summary built from its local id.
            uploadAlbum(album.getId(), album.getRealAlbumId());
        }
    }

    /**
     * The local album is deleted only when the response passes isOk and carries a non-null result.
     * Failures are ignored, so the album stays in the database and is retried on the next resume.
     */
    private void uploadAlbum(final long albumId, final String realAlbumId) {
        ReqManager.getInstance().reqAddAlbumOk(new HttpClient.Callback<RespAddAlbum>() {
            @Override
            public void onSuccess(RespAddAlbum album) {
                if (isOk(album)) {
                    if (album.getResult() != null) {
                        AlbumManager.getInstance().deleteAlbum(albumId);
                    }
                }
            }

            @Override
            public void onFailure(RespAddAlbum album) {

            }
        }, realAlbumId, AlbumManager.getInstance().buildPhotoSummary(albumId));
    }

    private void uploadDatas(Intent intent) {
        // The "datas" extra must hold a SerializableMap. Its map replaces albumPhotos for this
        // intent.
        SerializableMap serializableMap = (SerializableMap) intent.getSerializableExtra("datas");
        albumPhotos = serializableMap.getMap();

        for (final Album dbAlbum : albumPhotos.keySet()) {
            final List<Photo> dbPhotos = albumPhotos.get(dbAlbum);

            // An empty server album id means the album was never created on the server. The server
            // album is created first, and its returned id is used for the photo uploads.
            if (TextUtils.isEmpty(dbAlbum.getRealAlbumId())) {//没有上传专辑的直接上传
                // The album count is sent as the photo list size in text, so three photos send
                // "3". Photos upload only after this callback succeeds, and they use the server
                // album id it returns.
                ReqManager.getInstance().reqAddAlbum(new HttpClient.Callback<RespAddAlbum>() {
                    @Override
                    public void onSuccess(RespAddAlbum album) {
                        if (isOk(album)) {
                            if (album.getResult() != null) {
                                AlbumManager.getInstance().updateAlbumCover(dbAlbum.getId(), album.getResult().getAlbumid());//更新专辑上传成功
                                uploadPhotos(album.getResult().getAlbumid(), dbPhotos);
                            }
                        }
                    }

                    @Override
                    public void onFailure(RespAddAlbum album) {
                        isError(album);
                    }
                }, dbAlbum.getNickDirName(), albumPhotos.get(dbAlbum).size() + "");
            } else {//继续上传图片
                uploadPhotos(dbAlbum.getRealAlbumId(), albumPhotos.get(dbAlbum));
            }
        }
    }


    /**
     * Each photo becomes its own asynchronous upload, so the loop returns before any result
     * arrives. The albumId passed in is the server album id, not the local one.
     */
    private void uploadPhotos(String albumId, final List<Photo> photos) {

        for (int i = 0; i < photos.size(); i++) {
            final Photo photo = photos.get(i);

            Map<String, String> keysMap = new HashMap<>();
            keysMap.put("albumid", albumId);

            // A sort id of 0 means the photo has no position yet. It gets its list position plus
            // one, saved to the database and sent as "order": for three such photos that gives 1,
            // 2 and 3. Photos that already have a sort id keep it.
            if (photo.getSortId() == 0) {
                AlbumManager.getInstance().updatePhoto(photo.getId(), i + 1, null, null);
                keysMap.put("order", (i + 1) + "");
            } else {
                keysMap.put("order", photo.getSortId() + "");
            }

            final EntityNetPic netPic = new EntityNetPic();
            netPic.setLocalPath(photo.getLocalPath());
            // The local photo id travels as the upload id, and getPhotoId later uses it to find
            // the database row.
            netPic.setUppId(Long.toString(photo.getId()));

            netPic.setParam(keysMap);
            netPic.bindUploadProgress(new ProgressListener() {
                @Override
                public void notifyResult(String uppState, String s) {

                }

                @Override
                public void updateProgress(long current, long transferred) {

                }

                @Override
                public void notifyStatus(int require, Object status) {
                    // A photo still needing upload counts as failed. It is marked status 2 and a
                    // false result is posted.
                    if (netPic.isNeedUpload()) {
                        AlbumManager.getInstance().updatePhotoStatus(netPic.getPhotoId(), 2);//更新图片未上传状态
                        EventBus.getDefault().post(new EntityEvent.EvenUploadResult(false));
                    } else if (netPic.getPhotoId() != 0) {
                        Photo photo1 = AlbumManager.getInstance().getPhoto(netPic.getPhotoId());
                        long albumId = photo1.getAlbumId();

                        // The count is per local album, while the check below compares it with the
                        // size of this call's list.
                        int uploadedcount = uploadedCounts.computeIfAbsent(albumId, id -> new AtomicInteger()).incrementAndGet();

                        AlbumManager.getInstance().updatePhoto(photo1.getId(),0, netPic.getPictureName(), netPic.getPictureMd5());//更新图片上传成功
                        AlbumManager.getInstance().updatePhotoStatus(netPic.getPhotoId(), 1);
                        AlbumManager.getInstance().updatePhotoRemark(netPic.getPhotoId(), netPic.getPictureUrl(false));

                        // When the count equals this call's list size, the album is re-posted with
                        // its photo summary. A success response then deletes the local copy.
                        if (uploadedcount == photos.size() ) {//单个album缓存上传完毕立即删除
                            Album album = AlbumManager.getInstance().getAlbum(albumId);
                            uploadAlbum(album.getId(), album.getRealAlbumId());
                        }

                        EventBus.getDefault().post(new EntityEvent.EvenUploadResult(true));
                    }
                }
            });
            // The request URL comes from ReqManager, and UploadManager runs the upload on its own
            // threads.
            UploadManager.getInstance().upload(ReqManager.getInstance().getAlbumReqUploadPic(), netPic);
        }
    }

    public boolean isOk(EntityBase entityBase) {
        return !isError(entityBase);
    }

    /**
     * Returns true for a null response or any response whose isSuccess is false. The token and
     * message checks do not change the result.
     */
    public boolean isError(EntityBase entityBase) {
        boolean flag = true;
        if (entityBase != null) {
            if (entityBase.isSuccess()) {
                flag = false;
            } else {
                if (!entityBase.isTokenError()) {
                    if (!TextUtils.isEmpty(entityBase.getMsg())) {
                    }
                }
            }
        }
        return flag;
    }
}
