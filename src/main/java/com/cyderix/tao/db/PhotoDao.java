package com.cyderix.tao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.a.a.i_2;

/** 
 * DAO for table PHOTO.
*/
public class PhotoDao extends org.a.a.a_2<Photo, Long> {

    public static final String TABLENAME = "PHOTO";

    /**
     * Properties of entity Photo.
    */
    public static class Properties {
        /**
         * Indexes 0 to 8 must match the CREATE TABLE column order and the offsets used by
         * readEntity.
         */
        public final static i_2 Id = new i_2(0, Long.class, "id", true, "_id");
        public final static i_2 LocalPath = new i_2(1, String.class, "localPath", false, "LOCAL_PATH");
        public final static i_2 NetPath = new i_2(2, String.class, "netPath", false, "NET_PATH");
        public final static i_2 State = new i_2(3, int.class, "state", false, "STATE");
        public final static i_2 CreateTime = new i_2(4, String.class, "createTime", false, "CREATE_TIME");
        public final static i_2 AlbumId = new i_2(5, Long.class, "albumId", false, "ALBUM_ID");
        public final static i_2 SortId = new i_2(6, int.class, "sortId", false, "SORT_ID");
        public final static i_2 PictureMd5 = new i_2(7, String.class, "pictureMd5", false, "PICTURE_MD5");
        public final static i_2 PictureName = new i_2(8, String.class, "pictureName", false, "PICTURE_NAME");
    }


    public PhotoDao(org.a.a.f.a_2 config) {
        super(config);
    }
    
    public PhotoDao(org.a.a.f.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.d.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"PHOTO\" (" + //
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
    public static void dropTable(org.a.a.d.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHOTO\"";
        db.a(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void a(org.a.a.d.c stmt, Photo entity) {
        // Clearing keeps a null netPath, pictureMd5 or pictureName from reusing the previous
        // entity's bound value.
        stmt.d();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id goes in as NULL, so AUTOINCREMENT assigns the key.
            stmt.a(1, id);
        }
        stmt.a(2, entity.getLocalPath());
 
        String netPath = entity.getNetPath();
        if (netPath != null) {
            stmt.a(3, netPath);
        }
        // state and sortId are primitive ints, so they always bind; an unset value is stored as 0.
        stmt.a(4, entity.getState());
        stmt.a(5, entity.getCreateTime());
        // albumId is a Long but the column is NOT NULL; a null here cannot be stored as a valid
        // row.
        stmt.a(6, entity.getAlbumId());
        stmt.a(7, entity.getSortId());
 
        String pictureMd5 = entity.getPictureMd5();
        if (pictureMd5 != null) {
            stmt.a(8, pictureMd5);
        }
 
        String pictureName = entity.getPictureName();
        if (pictureName != null) {
            stmt.a(9, pictureName);
        }
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void a(SQLiteStatement stmt, Photo entity) {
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
        // bindLong takes a primitive long, so a null albumId throws a NullPointerException here
        // when it is unboxed.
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

    /** Reads the key of the row at the cursor. */
    @Override
    public Long c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Reads the row at the cursor into a new entity. */
    @Override
    public Photo d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /**
     * Columns 2, 7 and 8 are nullable and read through isNull; state and sortId come back as plain
     * ints.
     */
    public Photo readEntity(Cursor cursor, int offset) {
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
    public void a(Cursor cursor, Photo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalPath(cursor.getString(offset + 1));
        entity.setNetPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setState(cursor.getInt(offset + 3));
        entity.setCreateTime(cursor.getString(offset + 4));
        entity.setAlbumId(cursor.getLong(offset + 5));
        entity.setSortId(cursor.getInt(offset + 6));
        entity.setPictureMd5(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPictureName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** Stores the inserted row id as the entity's key. */
    @Override
    protected final Long a(Photo entity, long rowId) {
        // Stores the generated row id so later updates and deletes can find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long b(Photo entity) {
        return getKey(entity);
    }

    public Long getKey(Photo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean a(Photo entity) {
        return hasKey(entity);
    }

    /**
     * Throws on a null entity, unlike getKey.
     */
    public boolean hasKey(Photo entity) {
        return entity.getId() != null;
    }

    /** Entities of this DAO can be updated. */
    @Override
    protected final boolean a() {
        return true;
    }
    
}
