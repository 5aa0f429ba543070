/*
 * Maps Photo objects to rows of the PHOTO table through greenDAO's AbstractDao. Each Properties
 * ordinal is also the cursor offset used in readEntity and, plus one, the statement parameter
 * index in bindValues. All of them follow the column order in createTable, so a column change must
 * be made in every place. bindValues feeds inserts, readKey and the two readEntity methods turn
 * cursor rows back into photos, and updateKeyAfterInsert writes the new row id into the entity.
 */
package com.cyderix.tao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table PHOTO.
*/
public class PhotoDao extends AbstractDao<Photo, Long> {

    public static final String TABLENAME = "PHOTO";

    /**
     * Properties of entity Photo.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LocalPath = new Property(1, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property NetPath = new Property(2, String.class, "netPath", false, "NET_PATH");
        /**
         * State and SortId are int, not Integer, so they map to NOT NULL INTEGER columns with no
         * null case.
         */
        public final static Property State = new Property(3, int.class, "state", false, "STATE");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        /**
         * AlbumId is a Long property, yet its column is declared NOT NULL, so every stored photo
         * has a value here.
         */
        public final static Property AlbumId = new Property(5, Long.class, "albumId", false, "ALBUM_ID");
        public final static Property SortId = new Property(6, int.class, "sortId", false, "SORT_ID");
        public final static Property PictureMd5 = new Property(7, String.class, "pictureMd5", false, "PICTURE_MD5");
        public final static Property PictureName = new Property(8, String.class, "pictureName", false, "PICTURE_NAME");
    }


    public PhotoDao(DaoConfig config) {
        super(config);
    }
    
    public PhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, which is what DaoMaster's onCreate passes, creation fails if
        // PHOTO already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PHOTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOCAL_PATH\" TEXT NOT NULL ," + // 1: localPath
                "\"NET_PATH\" TEXT," + // 2: netPath
                "\"STATE\" INTEGER NOT NULL ," + // 3: state
                "\"CREATE_TIME\" TEXT NOT NULL ," + // 4: createTime
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 5: albumId
                "\"SORT_ID\" INTEGER NOT NULL ," + // 6: sortId
                "\"PICTURE_MD5\" TEXT," + // 7: pictureMd5
                "\"PICTURE_NAME\" TEXT);"); // 8: pictureName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHOTO\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Photo entity) {
        // Clearing first matters because statements are reused. A nullable field left unbound then
        // reads as NULL rather than the previous photo's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // LOCAL_PATH and CREATE_TIME are NOT NULL and bound without a check, so both must be set
        // before saving.
        stmt.bindString(2, entity.getLocalPath());
 
        String netPath = entity.getNetPath();
        if (netPath != null) {
            stmt.bindString(3, netPath);
        }
        // State and sortId bind as their int values, which are 0 when never set.
        stmt.bindLong(4, entity.getState());
        stmt.bindString(5, entity.getCreateTime());
        // getAlbumId is unboxed here, so a photo with a null albumId throws a NullPointerException
        // instead of being saved.
        stmt.bindLong(6, entity.getAlbumId());
        stmt.bindLong(7, entity.getSortId());
 
        String pictureMd5 = entity.getPictureMd5();
        if (pictureMd5 != null) {
            stmt.bindString(8, pictureMd5);
        }
 
        String pictureName = entity.getPictureName();
        if (pictureName != null) {
            stmt.bindString(9, pictureName);
        }
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Photo entity) {
        // Same binding as the DatabaseStatement overload; the two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getLocalPath());
 
        String netPath = entity.getNetPath();
        if (netPath != null) {
            stmt.bindString(3, netPath);
        }
        stmt.bindLong(4, entity.getState());
        stmt.bindString(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getAlbumId());
        stmt.bindLong(7, entity.getSortId());
 
        String pictureMd5 = entity.getPictureMd5();
        if (pictureMd5 != null) {
            stmt.bindString(8, pictureMd5);
        }
 
        String pictureName = entity.getPictureName();
        if (pictureName != null) {
            stmt.bindString(9, pictureName);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column; the isNull check keeps a NULL id as null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Photo readEntity(Cursor cursor, int offset) {
        // albumId is read with getLong and no isNull check, which relies on the NOT NULL column.
        // With offset 0, sortId comes from column 6 and pictureName from column 8.
        Photo entity = new Photo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // localPath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // netPath
            cursor.getInt(offset + 3), // state
            cursor.getString(offset + 4), // createTime
            cursor.getLong(offset + 5), // albumId
            cursor.getInt(offset + 6), // sortId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pictureMd5
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // pictureName
        );
        return entity;
    }
     
    /** Reads the row at the cursor into the given entity. */
    @Override
    public void readEntity(Cursor cursor, Photo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalPath(cursor.getString(offset + 1));
        entity.setNetPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setState(cursor.getInt(offset + 3));
        entity.setCreateTime(cursor.getString(offset + 4));
        // Overwrites every field of the given photo, including ones set earlier, with the row's
        // values.
        entity.setAlbumId(cursor.getLong(offset + 5));
        entity.setSortId(cursor.getInt(offset + 6));
        entity.setPictureMd5(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPictureName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** Stores the inserted row id as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(Photo entity, long rowId) {
        // For example, inserting into a table whose largest row id ever used is 41 yields row id
        // 42, which becomes the photo's id.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(Photo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    public boolean hasKey(Photo entity) {
        // Unlike getKey, this needs a non-null entity. A null id means no row key has been
        // assigned yet.
        return entity.getId() != null;
    }

    /** Entities of this DAO can be updated. */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
