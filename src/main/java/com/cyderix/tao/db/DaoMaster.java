/*
 * Builds the greenDAO entry point for the ALBUM and PHOTO tables. It registers both DAO classes at
 * schema version 1, creates or drops both tables together, and hands out DaoSession objects that
 * share its database and DAO configurations. The open helpers create the tables on a new database,
 * and DevOpenHelper rebuilds them on any version change, discarding stored rows.
 */
package com.cyderix.tao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */ 
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to the open helpers. Raising it on an existing database makes SQLite's open helper
     * call onUpgrade, which in DevOpenHelper wipes all rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AlbumDao.createTable(db, ifNotExists);
        PhotoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AlbumDao.dropTable(db, ifExists);
        PhotoDao.dropTable(db, ifExists);
    }
    
    public static DaoSession newDevSession(Context context, String name) {
        // Opens or creates the named database file with DevOpenHelper and returns a session with a
        // per-session identity scope.
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }
    
    /**
     * Open helper that creates all tables when the database is created.
     */
    public static abstract class OpenHelperBase extends DatabaseOpenHelper {

        public OpenHelperBase(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelperBase(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** 
     * WARNING: Drops all tables on upgrade!
     */
    public static class DevOpenHelper extends OpenHelperBase {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing ifExists true keeps the drop from failing on a missing table before onCreate
            // recreates both tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap, which DaoSession looks up by
        // class. A DAO not registered here makes that lookup fail.
        registerDaoClass(AlbumDao.class);
        registerDaoClass(PhotoDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
