/*
 * Implements the abstract Room database in four parts: the open helper that creates, drops,
 * validates and opens the three tables, the invalidation tracker that watches them, a wipe of all
 * tables, and lazily built DAO singletons. Room calls createOpenHelper and
 * createInvalidationTracker while initialising. The open helper then calls back into the delegate
 * on first create, on migration and on every open. onOpen stores the live database handle and
 * starts the tracker, which the DAOs' LiveData queries rely on to learn about writes.
 */
package com.zalmevex.xstream.creator.live.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalmevex.xstream.creator.live.db.dao.ContentDao;
import com.zalmevex.xstream.creator.live.db.dao.ContentDaoImpl;
import com.zalmevex.xstream.creator.live.db.dao.EntityDao;
import com.zalmevex.xstream.creator.live.db.dao.EntityDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Held in a volatile field so the unsynchronised first read in getContentDao sees a fully
     * built instance published by another thread.
     */
    private volatile ContentDao contentDao;

    private volatile EntityDao entityDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version argument is the schema version Room compares with the file's
        // stored version to decide between create, migrate or plain open.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Each CREATE uses IF NOT EXISTS so running it on a file that already has the
                // table does not fail; column names and NOT NULL flags here must match what
                // onValidateSchema expects below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `OtpResponseEntity` (`success` INTEGER NOT NULL, `message` TEXT NOT NULL, PRIMARY KEY(`message`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LoginEntity` (`token` TEXT NOT NULL, `uid` TEXT NOT NULL, `msisdnDetected` TEXT NOT NULL, `icrCircle` TEXT NOT NULL, `eapSim` TEXT NOT NULL, `name` TEXT, `imageUrl` TEXT, PRIMARY KEY(`uid`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ContentEntity` (`content_id` TEXT NOT NULL, `title` TEXT, `description` TEXT, `event_status` TEXT, `profile_image` TEXT, `artist_name` TEXT, `share_url` TEXT, `duration` INTEGER, `comments_url` TEXT, `event_timestamp` INTEGER, `event_id` TEXT, PRIMARY KEY(`content_id`))");
                // The hash written into room_master_table is the same string passed as the
                // identity hash to RoomOpenHelper, so Room can check on later opens that the file
                // was created for this schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6fbb3f8068954ca671878598b9fd510')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Once the three tables are dropped, onDestructiveMigration runs on each
                // registered callback so listeners can react after the data is gone;
                // room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `OtpResponseEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `LoginEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `ContentEntity`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0, size = AppDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs only when the file is first created, after createAllTables, and forwards
                // the event to each registered callback in list order.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0, size = AppDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the handle before the tracker is initialised and before the callbacks
                // run, so anything they trigger already finds an open database.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0, size = AppDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                     AppDatabase_Impl.this.mCallbacks.get(i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Clears any leftover FTS sync triggers once migrations have run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected shape of each table and compares it with what TableInfo.read
                // finds in the file. The first mismatch returns a failed result whose message
                // shows both shapes, and Room then refuses to open. The column arguments give the
                // name, the type, the NOT NULL flag and the primary-key position; for example,
                // message is NOT NULL and is position 1 of the key.
                final HashMap<String, TableInfo.Column> _columnsOtpResponseEntity = new HashMap<String, TableInfo.Column>(2);
                _columnsOtpResponseEntity.put("success", new TableInfo.Column("success", "INTEGER", true, 0, null, 1));
                _columnsOtpResponseEntity.put("message", new TableInfo.Column("message", "TEXT", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOtpResponseEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOtpResponseEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoOtpResponseEntity = new TableInfo("OtpResponseEntity", _columnsOtpResponseEntity, _foreignKeysOtpResponseEntity, _indicesOtpResponseEntity);
                final TableInfo _existingOtpResponseEntity = TableInfo.read(_db, "OtpResponseEntity");
                if (!_infoOtpResponseEntity.equals(_existingOtpResponseEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "OtpResponseEntity(com.zalmevex.xstream.creator.live.entity.OtpResponseEntity).\n"
                            + " Expected:\n" + _infoOtpResponseEntity + "\n"
                            + " Found:\n" + _existingOtpResponseEntity);
                }
                // LoginEntity has seven columns keyed by uid alone; name and imageUrl are the only
                // nullable ones.
                final HashMap<String, TableInfo.Column> _columnsLoginEntity = new HashMap<String, TableInfo.Column>(7);
                _columnsLoginEntity.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, 1));
                _columnsLoginEntity.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
                _columnsLoginEntity.put("msisdnDetected", new TableInfo.Column("msisdnDetected", "TEXT", true, 0, null, 1));
                _columnsLoginEntity.put("icrCircle", new TableInfo.Column("icrCircle", "TEXT", true, 0, null, 1));
                _columnsLoginEntity.put("eapSim", new TableInfo.Column("eapSim", "TEXT", true, 0, null, 1));
                _columnsLoginEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsLoginEntity.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLoginEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLoginEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLoginEntity = new TableInfo("LoginEntity", _columnsLoginEntity, _foreignKeysLoginEntity, _indicesLoginEntity);
                final TableInfo _existingLoginEntity = TableInfo.read(_db, "LoginEntity");
                if (!_infoLoginEntity.equals(_existingLoginEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "LoginEntity(com.zalmevex.xstream.creator.live.entity.LoginEntity).\n"
                            + " Expected:\n" + _infoLoginEntity + "\n"
                            + " Found:\n" + _existingLoginEntity);
                }
                // ContentEntity is keyed by content_id, its only NOT NULL column; the other ten,
                // including the INTEGER columns duration and event_timestamp, accept NULL.
                final HashMap<String, TableInfo.Column> _columnsContentEntity = new HashMap<String, TableInfo.Column>(11);
                _columnsContentEntity.put("content_id", new TableInfo.Column("content_id", "TEXT", true, 1, null, 1));
                _columnsContentEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsContentEntity.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsContentEntity.put("event_status", new TableInfo.Column("event_status", "TEXT", false, 0, null, 1));
                _columnsContentEntity.put("profile_image", new TableInfo.Column("profile_image", "TEXT", false, 0, null, 1));
                _columnsContentEntity.put("artist_name", new TableInfo.Column("artist_name", "TEXT", false, 0, null, 1));
                _columnsContentEntity.put("share_url", new TableInfo.Column("share_url", "TEXT", false, 0, null, 1));
                _columnsContentEntity.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, 1));
                _columnsContentEntity.put("comments_url", new TableInfo.Column("comments_url", "TEXT", false, 0, null, 1));
                _columnsContentEntity.put("event_timestamp", new TableInfo.Column("event_timestamp", "INTEGER", false, 0, null, 1));
                _columnsContentEntity.put("event_id", new TableInfo.Column("event_id", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysContentEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesContentEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoContentEntity = new TableInfo("ContentEntity", _columnsContentEntity, _foreignKeysContentEntity, _indicesContentEntity);
                final TableInfo _existingContentEntity = TableInfo.read(_db, "ContentEntity");
                if (!_infoContentEntity.equals(_existingContentEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "ContentEntity(com.zalmevex.xstream.creator.live.entity.ContentEntity).\n"
                            + " Expected:\n" + _infoContentEntity + "\n"
                            + " Found:\n" + _existingContentEntity);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a6fbb3f8068954ca671878598b9fd510", "9c5a029fae62a3767d3f55e2909eab73");
        // Installs the Room helper as the SQLite callback and opens the file under the configured
        // name through the configured factory.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfig.name(configuration.name);
        _sqliteConfig.callback(openHelper);
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig.build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no FTS shadow tables or views. The tracker watches
        // only the three named tables, so observers of ContentEntity rerun after writes to it.
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "OtpResponseEntity","LoginEntity","ContentEntity");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread unless the builder allowed main-thread queries, since
        // the deletes, the checkpoint and VACUUM all do disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three DELETEs share one transaction, so either every table is emptied or none
            // is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `OtpResponseEntity`");
            _db.execSQL("DELETE FROM `LoginEntity`");
            _db.execSQL("DELETE FROM `ContentEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, the WAL checkpoint writes logged pages back into the
            // main file and VACUUM then shrinks it. VACUUM is skipped while an outer transaction
            // is still open, because SQLite does not allow it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ContentDao getContentDao() {
        // Double-checked locking: the fast path skips the lock once the field is set, and the
        // second null check inside the lock keeps two racing threads from building two DAOs.
        if (contentDao != null) {
            return contentDao;
        } else {
            synchronized(this) {
                if(contentDao == null) {
                    contentDao = new ContentDaoImpl(this);
                }
                return contentDao;
            }
        }
    }

    @Override
    public EntityDao getEntityDao() {
        // Same lazy pattern as getContentDao, sharing the lock on this database object.
        if (entityDao != null) {
            return entityDao;
        } else {
            synchronized(this) {
                if(entityDao == null) {
                    entityDao = new EntityDaoImpl(this);
                }
                return entityDao;
            }
        }
    }
}
