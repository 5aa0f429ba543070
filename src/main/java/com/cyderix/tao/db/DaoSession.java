package com.cyderix.tao.db;

import java.util.Map;

import org.a.a.c_2;

/**
 * Session holding the album and photo DAOs.
 */
public class DaoSession extends c_2 {

    private final org.a.a.f.a_2 albumDaoConfig;
    private final org.a.a.f.a_2 photoDaoConfig;

    private final AlbumDao albumDao;
    private final PhotoDao photoDao;

    public DaoSession(org.a.a.d.a_2 db, org.a.a.e.d type, Map<Class<? extends org.a.a.a_2<?, ?>>, org.a.a.f.a_2> daoConfigMap) {
        super(db);

        // The config is copied for each session, so the identity scope set next stays local to
        // this session.
        albumDaoConfig = daoConfigMap.get(AlbumDao.class).a();
        albumDaoConfig.a(type);

        photoDaoConfig = daoConfigMap.get(PhotoDao.class).a();
        photoDaoConfig.a(type);

        albumDao = new AlbumDao(albumDaoConfig, this);
        photoDao = new PhotoDao(photoDaoConfig, this);

        a(Album.class, albumDao);
        a(Photo.class, photoDao);
    }
    
    /**
     * Clears the identity caches, so later loads read rows from the database instead of returning
     * cached entities.
     */
    public void clearDataCache() {
        albumDaoConfig.c();
        photoDaoConfig.c();
    }

    public AlbumDao getAlbumDao() {
        return albumDao;
    }

    public PhotoDao getPhotoDao() {
        return photoDao;
    }

}
