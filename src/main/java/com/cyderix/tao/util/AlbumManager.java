/*
 * Manages a working photo directory and the greenDAO Album and Photo tables that record saved
 * albums. resetAlbumDir creates and empties the temp directory where photos are gathered;
 * saveTempPhoto then renames it to a per-album name, stores that path in lastSavedPath and inserts
 * an Album row. addPhotos links Photo rows to an album id with rising sort ids, and the update
 * methods later fill in net paths, names, md5 values and a state from 0 to 2. Query helpers derive
 * pending counts, summaries and cleanup from those rows, and the delete methods remove rows before
 * files.
 */
package com.cyderix.tao.util;

import android.text.TextUtils;

import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.db.Album;
import com.cyderix.tao.db.AlbumDao;
import com.cyderix.tao.db.Photo;
import com.cyderix.tao.db.PhotoDao;
import com.cyderix.tao.uploadimage.util.TaskExecutor;

import org.greenrobot.greendao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumManager {

    /**
     * Created on the first getInstance call; the two path fields are static, so every caller
     * shares them.
     */
    private static AlbumManager instance;
    // 相册图片缓存目录
    private static String albumDir;
    // 最近一次保存的相册目录
    private static String lastSavedPath;

    private AlbumManager() {
        ensureAlbumDir();
    }

    public static AlbumManager getInstance() {
        if (instance == null) {
            instance = new AlbumManager();
        }
        return instance;
    }

    /**
     * Builds the temp directory path under StoragePaths.ROOT_PATH once and reuses it; it does not
     * create the directory on disk, which resetAlbumDir does.
     */
    private String ensureAlbumDir() {
        if (TextUtils.isEmpty(albumDir)) {
            albumDir = StoragePaths.ROOT_PATH + File.separator + "tempAlbum";
        }
        return albumDir;
    }

    public String getLastSavedPath() {
        return lastSavedPath;
    }

    public void setLastSavedPath(String path) {
        lastSavedPath = path;
    }

    /**
     * Makes sure the temp directory exists and deletes its contents, so a new album starts from an
     * empty folder; returns its path.
     */
    public String resetAlbumDir() {
        ensureAlbumDir();
        ImageFileUtils.createDirectory(albumDir);
        ImageFileUtils.clearDirectory(albumDir);
        return albumDir;
    }

    public List<String> getAlbumPhotos() {
        return listPhotoFiles(albumDir);
    }

    public List<String> getLastSavedPhotos() {
        return listPhotoFiles(lastSavedPath);
    }

    /**
     * Lists the absolute paths of plain files directly inside dir and skips subdirectories without
     * descending into them; an empty or missing dir yields an empty list, and the order is
     * whatever listFiles returns.
     */
    private List<String> listPhotoFiles(String dir) {
        List<String> photos = new ArrayList<String>();
        if (!TextUtils.isEmpty(dir)) {
            File folder = new File(dir);
            if (folder.exists()) {
                File[] files = folder.listFiles();
                for (File file : files) {
                    if (file.isDirectory()) continue;
                    photos.add(file.getAbsolutePath());
                }
            }
        }
        return photos;
    }

    /**
     * Turns the temp directory into a saved album by renaming it to nickName plus the current
     * millis, so nick "trip" at 1234 gives "trip1234". The returned path becomes lastSavedPath.
     * Returns the new Album row id, or 0 when the name or directory is empty, the rename yields no
     * path, or any step throws.
     */
    public long saveTempPhoto(String nickName) {
        if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(albumDir)) {
            return 0;
        }
        String realName = nickName + System.currentTimeMillis();
        try {
            lastSavedPath = ImageFileUtils.renameFile(albumDir, realName);
            if (!TextUtils.isEmpty(lastSavedPath)) {
                // 数据库记录
                Album tempAlbum = new Album();
                tempAlbum.setDirPath(lastSavedPath);
                tempAlbum.setNickDirName(nickName);
                tempAlbum.setRealDirName(realName);
                // The create time is stored as a decimal string of epoch millis and is read after
                // the rename, so it can differ slightly from the suffix in realName.
                tempAlbum.setCreateTime(System.currentTimeMillis() + "");
                return CydeRixApplicationLike.getInstance().getDaoSession().getAlbumDao().insert(tempAlbum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Stores realAlbumId on the album row, and albumHasCover later treats any non-empty value as a
     * cover. Nothing happens for an empty id or a non-positive albumId, and exceptions are printed
     * rather than thrown.
     */
    public void updateAlbumCover(long albumId, String realAlbumId) {
        try {
            if (!TextUtils.isEmpty(realAlbumId) && albumId > 0) {
                Album album = getAlbum(albumId);
                if (album != null) {
                    album.setRealAlbumId(realAlbumId);
                }
                CydeRixApplicationLike.getInstance().getDaoSession().getAlbumDao().update(album);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only the nick name in the row; the directory on disk and realDirName keep the name
     * chosen in saveTempPhoto.
     */
    public void updateAlbumTitle(long albumId, String newTitle) {
        try {
            if (!TextUtils.isEmpty(newTitle) && albumId > 0) {
                Album album = getAlbum(albumId);
                if (album != null) {
                    album.setNickDirName(newTitle);
                }
                CydeRixApplicationLike.getInstance().getDaoSession().getAlbumDao().update(album);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean albumHasCover(long albumId) {
        Album album = getAlbum(albumId);
        return album != null && !TextUtils.isEmpty(album.getRealAlbumId());
    }

    /**
     * Removes the album's photo rows, then the album row, and finally hands the directory to a
     * background task, so the call returns before the files are gone. An unknown id does nothing.
     */
    public void deleteAlbum(long albumId) {
        if (albumId > 0) {
            Album album = getAlbum(albumId);
            if (album != null) {
                // 删除相册下的图片记录
                deletePhotosOfAlbum(albumId);
                // 删除相册记录
                deleteAlbumRecords(albumId);
                // 删除本地目录
                deleteFileAsync(album.getDirPath());
            }
        }
    }

    /**
     * Joins each photo as md5,name,sortId, separated by semicolons in sort order, and drops the
     * trailing semicolon. Photos (a, x.jpg, 1) and (b, y.jpg, 2) give "a,x.jpg,1;b,y.jpg,2", and
     * no photos give an empty string.
     */
    public String buildPhotoSummary(long albumId) {
        StringBuffer sb = new StringBuffer();
        List<Photo> images = getPhotosOfAlbum(albumId);
        if (images != null) {
            for (Photo photo : images) {
                sb.append(photo.getPictureMd5()).append(",")
                        .append(photo.getPictureName()).append(",")
                        .append(photo.getSortId() + "").append(";");
            }
        }
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }

    /**
     * Deletes the whole album directory on the TaskExecutor thread through FileUtils; an empty
     * path schedules nothing.
     */
    private void deleteFileAsync(final String path) {
        if (!TextUtils.isEmpty(path)) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    FileUtils.deleteFile(new File(path));
                }
            });
        }
    }

    // 删除单独的图片
    public void removePathInBackground(final String path) {
        // Only schedules a background delete of the single file; no database row is touched.
        if (!TextUtils.isEmpty(path)) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ImageFileUtils.deleteFile(path);
                }
            });
        }
    }

    /**
     * Deletes every album row whose realAlbumId equals the given value, in one transaction; the
     * Photo rows of those albums are not touched.
     */
    public void deletePhotoRecord(String realAlbumId) {
        if (!TextUtils.isEmpty(realAlbumId)) {
            AlbumDao albumDao = CydeRixApplicationLike.getInstance().getDaoSession().getAlbumDao();
            List<Album> albums = albumDao.queryBuilder()
                    .where(AlbumDao.Properties.RealAlbumId.eq(realAlbumId)).list();
            albumDao.deleteInTx(albums);
        }
    }

    /**
     * Deletes only the album row by primary key. Photo rows and files stay unless
     * deletePhotosOfAlbum and the file delete are also called, as deleteAlbum does.
     */
    public void deleteAlbumRecords(long albumId) {
        CydeRixApplicationLike.getInstance().getDaoSession().getAlbumDao().deleteByKey(albumId);
    }

    // 图片保存到相册后，还需要发送给数据库进行保存
    public long[] addPhotos(long albumId, List<String> realPaths) {
        long[] ids = null;
        if (albumId > 0 && realPaths != null) {
            try {
                ids = new long[realPaths.size()];
                // New sort ids continue after the highest existing one: with sort ids 1, 2 and 5
                // the base is 5, so the first two paths get 6 and 7. The offset uses the list
                // index, so skipped duplicates leave gaps.
                int sortId = maxPhotoIndex(albumId);
                for (int i = 0; i < realPaths.size(); i++) {
                    String localPath = realPaths.get(i);
                    Photo photo = findPhoto(albumId, localPath);
                    if (photo == null) {
                        Photo bean = new Photo();
                        bean.setLocalPath(localPath);
                        bean.setCreateTime(System.currentTimeMillis() + "");
                        bean.setAlbumId(albumId);
                        // When the base is 0, as for an album with no photos, sortId is not set at
                        // all and the entity keeps its default.
                        if (sortId > 0) {
                            bean.setSortId(sortId + i + 1);
                        }
                        bean.setState(0);
                        ids[i] = CydeRixApplicationLike.getInstance().getDaoSession().getPhotoDao().insert(bean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ids;
    }

    /**
     * Returns the first row that matches both the album id and the local path, or null; addPhotos
     * uses it to avoid a second row for the same file.
     */
    private Photo findPhoto(long albumId, String localPath) {
        QueryBuilder<Photo> query = CydeRixApplicationLike.getInstance().getDaoSession().getPhotoDao().queryBuilder();
        query.where(PhotoDao.Properties.AlbumId.eq(albumId + ""),
                PhotoDao.Properties.LocalPath.eq(localPath));
        return query.list() != null && query.list().size() > 0 ? query.list().get(0) : null;
    }

    /**
     * Returns the larger of the photo count and the highest sortId, so rows with unset sort ids
     * still push the base past the number of photos; three photos with sort ids 0, 0 and 1 give 3.
     */
    private int maxPhotoIndex(long albumId) {
        int sortId = 0;
        if (albumId > 0) {
            List<Photo> photos = getPhotosOfAlbum(albumId);
            if (photos != null) {
                sortId = photos.size();
                for (Photo photo : photos) {
                    sortId = photo.getSortId() > sortId ? photo.getSortId() : sortId;
                }
            }
        }
        return sortId;
    }

    /**
     * Writes the remark into the netPath field, which hasPhotoPath and the pending counts read, so
     * a non-empty remark marks the photo as having a net path.
     */
    public void updatePhotoRemark(long photoId, String remark) {
        if (!TextUtils.isEmpty(remark)) {
            Photo photo = getPhoto(photoId);
            if (photo != null) {
                photo.setNetPath(remark);
                CydeRixApplicationLike.getInstance().getDaoSession().getPhotoDao().update(photo);
            }
        }
    }

    public void updatePhotoPath(long photoId, String localPath) {
        if (!TextUtils.isEmpty(localPath)) {
            Photo photo = getPhoto(photoId);
            if (photo != null) {
                photo.setLocalPath(localPath);
                CydeRixApplicationLike.getInstance().getDaoSession().getPhotoDao().update(photo);
            }
        }
    }

    /**
     * Deletes the row first, then deletes the local file only when its path contains the album's
     * directory path, so files picked from elsewhere on the device are kept.
     */
    public void deletePhoto(long photoId) {
        Photo photo = getPhoto(photoId);
        if (photo != null) {
            CydeRixApplicationLike.getInstance().getDaoSession().getPhotoDao().delete(photo);
            Album album = getAlbum(photo.getAlbumId());
            // 只删除位于相册目录下的本地文件
            if (album != null
                    && !TextUtils.isEmpty(photo.getLocalPath())
                    && !TextUtils.isEmpty(album.getDirPath())
                    && photo.getLocalPath().contains(album.getDirPath())) {
                ImageFileUtils.deleteFile(photo.getLocalPath());
            }
        }
    }

    /**
     * Deletes the photo rows one by one and leaves the files on disk in place.
     */
    public void deletePhotosOfAlbum(long albumId) {
        if (albumId > 0) {
            List<Photo> list = getPhotosOfAlbum(albumId);
            if (list != null) {
                for (Photo photo : list) {
                    CydeRixApplicationLike.getInstance().getDaoSession().getPhotoDao().delete(photo);
                }
            }
        }
    }

    /**
     * Accepts only a positive id and a state of 0, 1 or 2; other values return without any error.
     */
    public void updatePhotoStatus(long photoId, int state) {
        if (photoId <= 0 || state < 0 || state > 2) {
            return;
        }
        Photo photo = getPhoto(photoId);
        if (photo != null) {
            photo.setState(state);
            CydeRixApplicationLike.getInstance().getDaoSession().getPhotoDao().update(photo);
        }
    }

    /**
     * A partial update: a non-positive sortId or an empty string leaves that field as stored. The
     * netPath argument is saved as pictureName, not into the netPath field.
     */
    public void updatePhoto(long photoId, int sortId, String netPath, String md5) {
        if (photoId > 0) {
            Photo photo = getPhoto(photoId);
            if (photo != null) {
                if (sortId > 0) {
                    photo.setSortId(sortId);
                }
                if (!TextUtils.isEmpty(netPath)) {
                    photo.setPictureName(netPath);
                }
                if (!TextUtils.isEmpty(md5)) {
                    photo.setPictureMd5(md5);
                }
                CydeRixApplicationLike.getInstance().getDaoSession().getPhotoDao().update(photo);
            }
        }
    }

    /**
     * Lists the newest albums first, by descending id.
     */
    public List<Album> getAlbums() {
        QueryBuilder<Album> query = CydeRixApplicationLike.getInstance().getDaoSession().getAlbumDao().queryBuilder();
        query.orderDesc(AlbumDao.Properties.Id);
        return query.list();
    }

    /**
     * The album id is compared as its decimal string, and results come in ascending sortId, which
     * gives buildPhotoSummary its order.
     */
    public List<Photo> getPhotosOfAlbum(long albumId) {
        QueryBuilder<Photo> query = CydeRixApplicationLike.getInstance().getDaoSession().getPhotoDao().queryBuilder();
        query.where(PhotoDao.Properties.AlbumId.eq(albumId + ""))
                .orderAsc(PhotoDao.Properties.SortId);
        return query.list();
    }

    public int countPhotos(long albumId) {
        List<Photo> images = getPhotosOfAlbum(albumId);
        return images != null ? images.size() : 0;
    }

    /**
     * Orders by sortId and then by id, so among equal sort ids the lowest id wins; returns null
     * when the album has no photos.
     */
    public Photo getFirstPhoto(long albumId) {
        QueryBuilder<Photo> query = CydeRixApplicationLike.getInstance().getDaoSession().getPhotoDao().queryBuilder();
        query.orderAsc(PhotoDao.Properties.SortId);
        query.orderAsc(PhotoDao.Properties.Id);
        query.where(PhotoDao.Properties.AlbumId.eq(albumId + ""));
        return query.list() != null && query.list().size() > 0 ? query.list().get(0) : null;
    }

    public Photo getPhoto(long photoId) {
        return CydeRixApplicationLike.getInstance().getDaoSession().getPhotoDao().load(photoId);
    }

    public Album getAlbum(long albumId) {
        return CydeRixApplicationLike.getInstance().getDaoSession().getAlbumDao().load(albumId);
    }

    // 相册中存在状态为2的图片时返回true
    public boolean hasFailedPhotos(long albumId) {
        if (albumId > 0) {
            List<Photo> photos = getPhotosOfAlbum(albumId);
            if (photos != null) {
                for (Photo photo : photos) {
                    if (photo.getState() == 2) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    // 统计状态为0或2、或没有网络路径的图片数量
    public int countPendingPhotos(long albumId) {
        int count = 0;
        if (albumId > 0) {
            List<Photo> photos = getPhotosOfAlbum(albumId);
            if (photos != null) {
                for (Photo photo : photos) {
                    // A photo is skipped only when its state is neither 0 nor 2 and it has a net
                    // path. State 1 with a net path is skipped, and state 1 without one is
                    // counted.
                    if (photo.getState() != 0
                            && photo.getState() != 2
                            && !TextUtils.isEmpty(photo.getNetPath())) {
                        continue;
                    }
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Collects the albums whose countPendingPhotos is 0, which includes albums with no photos at
     * all.
     */
    public List<Album> getEmptyAlbums() {
        List<Album> list = new ArrayList<Album>();
        List<Album> albums = getAlbums();
        if (albums != null) {
            for (Album album : albums) {
                if (countPendingPhotos(album.getId()) == 0) {
                    list.add(album);
                }
            }
        }
        return list;
    }

    /**
     * 按相册获取状态为0或2、或没有网络路径的图片
     */
    public Map<Album, List<Photo>> getAlbumPhotoMap() {
        Map<Album, List<Photo>> map = new HashMap<Album, List<Photo>>();
        List<Album> albums = getAlbums();
        if (albums != null) {
            for (Album album : albums) {
                List<Photo> totals = getPhotosOfAlbum(album.getId());
                if (totals != null) {
                    List<Photo> filters = new ArrayList<Photo>();
                    for (Photo photo : totals) {
                        if (photo.getState() == 0
                                || photo.getState() == 2
                                || TextUtils.isEmpty(photo.getNetPath())) {
                            filters.add(photo);
                        }
                    }
                    // Every album whose query result is not null gets an entry, even when its
                    // filtered list is empty.
                    map.put(album, filters);
                }
            }
        }
        return map;
    }

    /**
     * Walks all albums and, through deletePhoto, deletes each photo row whose local file no longer
     * exists.
     */
    public void removeMissingPhotos() {
        List<Album> albums = getAlbums();
        if (albums != null) {
            for (Album album : albums) {
                List<Photo> images = getPhotosOfAlbum(album.getId());
                if (images != null) {
                    for (Photo photo : images) {
                        File file = new File(photo.getLocalPath());
                        if (!file.exists()) {
                            deletePhoto(photo.getId());
                        }
                    }
                }
            }
        }
    }

    /**
     * True only for a positive id whose row has a non-empty netPath.
     */
    public boolean hasPhotoPath(long photoId) {
        if (photoId > 0) {
            Photo photo = getPhoto(photoId);
            if (photo != null && !TextUtils.isEmpty(photo.getNetPath())) {
                return true;
            }
        }
        return false;
    }
}
