/*
 * Maps Album objects to rows of the ALBUM table through greenDAO's AbstractDao. The Properties
 * ordinals, the column order in createTable, the statement parameter indexes (ordinal plus one)
 * and the cursor offsets all follow one column order, so adding or moving a column means changing
 * every one of them together. Writes go through bindValues and reads go through readKey and
 * readEntity. After an insert, updateKeyAfterInsert copies the new row id into the entity.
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
 * DAO for table ALBUM.
*/
public class AlbumDao extends AbstractDao<Album, Long> {

    public static final String TABLENAME = "ALBUM";

    /**
     * Properties of entity Album.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make _id the key column. Each ordinal below is also
         * the cursor offset added in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DirPath = new Property(1, String.class, "dirPath", false, "DIR_PATH");
        public final static Property NickDirName = new Property(2, String.class, "nickDirName", false, "NICK_DIR_NAME");
        public final static Property RealDirName = new Property(3, String.class, "realDirName", false, "REAL_DIR_NAME");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        public final static Property RealAlbumId = new Property(5, String.class, "realAlbumId", false, "REAL_ALBUM_ID");
    }


    public AlbumDao(DaoConfig config) {
        super(config);
    }
    
    public AlbumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, which is what DaoMaster's onCreate passes, the statement fails
        // if ALBUM already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DIR_PATH\" TEXT NOT NULL ," + // 1: dirPath
                "\"NICK_DIR_NAME\" TEXT NOT NULL ," + // 2: nickDirName
                "\"REAL_DIR_NAME\" TEXT NOT NULL ," + // 3: realDirName
                "\"CREATE_TIME\" TEXT NOT NULL ," + // 4: createTime
                "\"REAL_ALBUM_ID\" TEXT);"); // 5: realAlbumId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Album entity) {
        // Statements are reused across inserts, so old values are cleared first. A parameter left
        // unbound then stays NULL, which lets a null id take an AUTOINCREMENT value and a null
        // realAlbumId be stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The four NOT NULL text columns are bound without a null check, so these fields must be
        // set before the entity is saved.
        stmt.bindString(2, entity.getDirPath());
        stmt.bindString(3, entity.getNickDirName());
        stmt.bindString(4, entity.getRealDirName());
        stmt.bindString(5, entity.getCreateTime());
 
        String realAlbumId = entity.getRealAlbumId();
        if (realAlbumId != null) {
            stmt.bindString(6, realAlbumId);
        }
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Album entity) {
        // Same binding as the DatabaseStatement overload; the two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getDirPath());
        stmt.bindString(3, entity.getNickDirName());
        stmt.bindString(4, entity.getRealDirName());
        stmt.bindString(5, entity.getCreateTime());
 
        String realAlbumId = entity.getRealAlbumId();
        if (realAlbumId != null) {
            stmt.bindString(6, realAlbumId);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset; the isNull check keeps a NULL id as null instead of
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Album readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull, while the NOT NULL text columns are read
        // directly. The offset lets the row start past other columns; for example, offset 3 reads
        // dirPath from column 4.
        Album entity = new Album( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // dirPath
            cursor.getString(offset + 2), // nickDirName
            cursor.getString(offset + 3), // realDirName
            cursor.getString(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // realAlbumId
        );
        return entity;
    }
     
    /** Reads the row at the cursor into the given entity. */
    @Override
    public void readEntity(Cursor cursor, Album entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDirPath(cursor.getString(offset + 1));
        entity.setNickDirName(cursor.getString(offset + 2));
        entity.setRealDirName(cursor.getString(offset + 3));
        entity.setCreateTime(cursor.getString(offset + 4));
        entity.setRealAlbumId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** Stores the inserted row id as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(Album entity, long rowId) {
        // For example, the first insert into an empty table gets row id 1, so the entity's id
        // becomes 1 and later updates or deletes can find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(Album entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this needs a non-null entity. A null id means no row key has been assigned
     * yet.
     */
    public boolean hasKey(Album entity) {
        return entity.getId() != null;
    }

    /** Entities of this DAO can be updated. */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
