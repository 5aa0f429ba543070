/*
 * Holds one AlbumDao and one PhotoDao that share a database and an identity scope policy. Each DAO
 * gets its own clone of the master's configuration, so entity caches belong to this session only,
 * and clearDataCache empties both.
 */
package com.cyderix.tao.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding the album and photo DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig albumDaoConfig;
    private final DaoConfig photoDaoConfig;

    private final AlbumDao albumDao;
    private final PhotoDao photoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // If DaoMaster did not register AlbumDao, get returns null and clone throws a
        // NullPointerException.
        albumDaoConfig = daoConfigMap.get(AlbumDao.class).clone();
        albumDaoConfig.initIdentityScope(type);

        photoDaoConfig = daoConfigMap.get(PhotoDao.class).clone();
        photoDaoConfig.initIdentityScope(type);

        albumDao = new AlbumDao(albumDaoConfig, this);
        photoDao = new PhotoDao(photoDaoConfig, this);

        // Maps each entity class to its DAO, so session-wide calls that take an entity can find
        // the right table.
        registerDao(Album.class, albumDao);
        registerDao(Photo.class, photoDao);
    }
    
    public void clearDataCache() {
        albumDaoConfig.clearIdentityScope();
        photoDaoConfig.clearIdentityScope();
    }

    public AlbumDao getAlbumDao() {
        return albumDao;
    }

    public PhotoDao getPhotoDao() {
        return photoDao;
    }

}
