package com.zalmevex.xstream.creator.live.db;

import androidx.room.f_2;
import androidx.room.k_2;
import androidx.room.s.e_2;

import com.zalmevex.xstream.creator.live.db.dao.ContentDao;
import com.zalmevex.xstream.creator.live.db.dao.ContentDaoImpl;
import com.zalmevex.xstream.creator.live.db.dao.EntityDao;
import com.zalmevex.xstream.creator.live.db.dao.EntityDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Schema version 3 with three tables. The DAOs are created lazily, once per database instance.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile ContentDao contentDao;

    private volatile EntityDao entityDao;

    @Override
    protected e.o.a.c a(androidx.room.a configuration) {
        // The first hash argument after this callback equals the value written into
        // room_master_table on create. Any schema change must update both together.
        final k_2 openHelper = new k_2(configuration, new k_2.a(3) {
            @Override
            public void a(e.o.a.b _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `OtpResponseEntity` (`success` INTEGER NOT NULL, `message` TEXT NOT NULL, PRIMARY KEY(`message`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LoginEntity` (`token` TEXT NOT NULL, `uid` TEXT NOT NULL, `msisdnDetected` TEXT NOT NULL, `icrCircle` TEXT NOT NULL, `eapSim` TEXT NOT NULL, `name` TEXT, `imageUrl` TEXT, PRIMARY KEY(`uid`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ContentEntity` (`content_id` TEXT NOT NULL, `title` TEXT, `description` TEXT, `event_status` TEXT, `profile_image` TEXT, `artist_name` TEXT, `share_url` TEXT, `duration` INTEGER, `comments_url` TEXT, `event_timestamp` INTEGER, `event_id` TEXT, PRIMARY KEY(`content_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row id keeps a single hash row, and INSERT OR REPLACE overwrites it if
                // the table is created again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6fbb3f8068954ca671878598b9fd510')");
            }

            @Override
            public void b(e.o.a.b _db) {
                // The drop list must stay in step with the three create statements above, or a
                // stale table survives a reset.
                _db.execSQL("DROP TABLE IF EXISTS `OtpResponseEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `LoginEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `ContentEntity`");
                // The list may be null, so it is checked before iterating.
                if (AppDatabase_Impl.this.h != null) {
                    for (int i = 0, size = AppDatabase_Impl.this.h.size(); i < size; i++) {
                        AppDatabase_Impl.this.h.get(i).b(_db);
                    }
                }
            }

            @Override
            protected void c(e.o.a.b _db) {
                if (AppDatabase_Impl.this.h != null) {
                    for (int i = 0, size = AppDatabase_Impl.this.h.size(); i < size; i++) {
                        AppDatabase_Impl.this.h.get(i).a(_db);
                    }
                }
            }

            @Override
            public void d(e.o.a.b _db) {
                AppDatabase_Impl.this.a_4 = _db;
                AppDatabase_Impl.this.a(_db);
                if (AppDatabase_Impl.this.h != null) {
                    for (int i = 0, size = AppDatabase_Impl.this.h.size(); i < size; i++) {
                     AppDatabase_Impl.this.h.get(i).c(_db);
                    }
                }
            }

            @Override
            public void e(e.o.a.b _db) {
            }

            @Override
            public void f(e.o.a.b _db) {
                androidx.room.s.c.a(_db);
            }

            @Override
            protected k_2.b g(e.o.a.b _db) {
                // Compares each table's expected columns with the ones the open file actually has.
                // The first mismatch returns false with both descriptions, and later tables are
                // not checked.
                final HashMap<String, e_2.a> _columnsOtpResponseEntity = new HashMap<String, e_2.a>(2);
                // Entries must mirror the CREATE TABLE statement above in name, type, nullability
                // and key. Any drift fails validation.
                _columnsOtpResponseEntity.put("success", new e_2.a("success", "INTEGER", true, 0, null, 1));
                _columnsOtpResponseEntity.put("message", new e_2.a("message", "TEXT", true, 1, null, 1));
                final HashSet<e_2.b> _foreignKeysOtpResponseEntity = new HashSet<e_2.b>(0);
                final HashSet<e_2.d_2> _indicesOtpResponseEntity = new HashSet<e_2.d_2>(0);
                final e_2 _infoOtpResponseEntity = new e_2("OtpResponseEntity", _columnsOtpResponseEntity, _foreignKeysOtpResponseEntity, _indicesOtpResponseEntity);
                final e_2 _existingOtpResponseEntity = e_2.a(_db, "OtpResponseEntity");
                if (!_infoOtpResponseEntity.equals(_existingOtpResponseEntity)) {
                    return new k_2.b(false, "OtpResponseEntity(com.zalmevex.xstream.creator.live.entity.OtpResponseEntity).\n"
                            + " Expected:\n" + _infoOtpResponseEntity + "\n"
                            + " Found:\n" + _existingOtpResponseEntity);
                }
                // Capacity 7 matches the seven LoginEntity columns.
                final HashMap<String, e_2.a> _columnsLoginEntity = new HashMap<String, e_2.a>(7);
                _columnsLoginEntity.put("token", new e_2.a("token", "TEXT", true, 0, null, 1));
                _columnsLoginEntity.put("uid", new e_2.a("uid", "TEXT", true, 1, null, 1));
                _columnsLoginEntity.put("msisdnDetected", new e_2.a("msisdnDetected", "TEXT", true, 0, null, 1));
                _columnsLoginEntity.put("icrCircle", new e_2.a("icrCircle", "TEXT", true, 0, null, 1));
                _columnsLoginEntity.put("eapSim", new e_2.a("eapSim", "TEXT", true, 0, null, 1));
                _columnsLoginEntity.put("name", new e_2.a("name", "TEXT", false, 0, null, 1));
                _columnsLoginEntity.put("imageUrl", new e_2.a("imageUrl", "TEXT", false, 0, null, 1));
                final HashSet<e_2.b> _foreignKeysLoginEntity = new HashSet<e_2.b>(0);
                final HashSet<e_2.d_2> _indicesLoginEntity = new HashSet<e_2.d_2>(0);
                final e_2 _infoLoginEntity = new e_2("LoginEntity", _columnsLoginEntity, _foreignKeysLoginEntity, _indicesLoginEntity);
                final e_2 _existingLoginEntity = e_2.a(_db, "LoginEntity");
                if (!_infoLoginEntity.equals(_existingLoginEntity)) {
                    return new k_2.b(false, "LoginEntity(com.zalmevex.xstream.creator.live.entity.LoginEntity).\n"
                            + " Expected:\n" + _infoLoginEntity + "\n"
                            + " Found:\n" + _existingLoginEntity);
                }
                // These eleven column names are the ones the insert SQL and cursor reader in
                // ContentDaoImpl use.
                final HashMap<String, e_2.a> _columnsContentEntity = new HashMap<String, e_2.a>(11);
                _columnsContentEntity.put("content_id", new e_2.a("content_id", "TEXT", true, 1, null, 1));
                _columnsContentEntity.put("title", new e_2.a("title", "TEXT", false, 0, null, 1));
                _columnsContentEntity.put("description", new e_2.a("description", "TEXT", false, 0, null, 1));
                _columnsContentEntity.put("event_status", new e_2.a("event_status", "TEXT", false, 0, null, 1));
                _columnsContentEntity.put("profile_image", new e_2.a("profile_image", "TEXT", false, 0, null, 1));
                _columnsContentEntity.put("artist_name", new e_2.a("artist_name", "TEXT", false, 0, null, 1));
                _columnsContentEntity.put("share_url", new e_2.a("share_url", "TEXT", false, 0, null, 1));
                _columnsContentEntity.put("duration", new e_2.a("duration", "INTEGER", false, 0, null, 1));
                _columnsContentEntity.put("comments_url", new e_2.a("comments_url", "TEXT", false, 0, null, 1));
                _columnsContentEntity.put("event_timestamp", new e_2.a("event_timestamp", "INTEGER", false, 0, null, 1));
                _columnsContentEntity.put("event_id", new e_2.a("event_id", "TEXT", false, 0, null, 1));
                final HashSet<e_2.b> _foreignKeysContentEntity = new HashSet<e_2.b>(0);
                final HashSet<e_2.d_2> _indicesContentEntity = new HashSet<e_2.d_2>(0);
                final e_2 _infoContentEntity = new e_2("ContentEntity", _columnsContentEntity, _foreignKeysContentEntity, _indicesContentEntity);
                final e_2 _existingContentEntity = e_2.a(_db, "ContentEntity");
                if (!_infoContentEntity.equals(_existingContentEntity)) {
                    return new k_2.b(false, "ContentEntity(com.zalmevex.xstream.creator.live.entity.ContentEntity).\n"
                            + " Expected:\n" + _infoContentEntity + "\n"
                            + " Found:\n" + _existingContentEntity);
                }
                // Reached only when all three tables match.
                return new k_2.b(true, null);
            }
        }, "a6fbb3f8068954ca671878598b9fd510", "9c5a029fae62a3767d3f55e2909eab73");
        final e.o.a.c.b.a _sqliteConfig = e.o.a.c.b.a(configuration.b);
        _sqliteConfig.a(configuration.c);
        _sqliteConfig.a(openHelper);
        return configuration.a.a(_sqliteConfig.a());
    }

    @Override
    protected f_2 e() {
        // Both maps are empty because the schema declares no shadow tables and no views.
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new f_2(this, _shadowTablesMap, _viewTables, "OtpResponseEntity","LoginEntity","ContentEntity");
    }

    /**
     * Deletes every row from all three tables. The finally block still runs the WAL checkpoint and
     * VACUUM if a delete throws.
     */
    @Override
    public void d() {
        super.a();
        final e.o.a.b _db = super.i().a();
        try {
            super.c();
            _db.execSQL("DELETE FROM `OtpResponseEntity`");
            _db.execSQL("DELETE FROM `LoginEntity`");
            _db.execSQL("DELETE FROM `ContentEntity`");
            super.n();
        } finally {
            super.f();
            _db.b("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped while one is still
            // open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ContentDao getContentDao() {
        // Double-checked lazy creation. The volatile field lets the unlocked read see a fully
        // built DAO, and the locked recheck keeps it to one instance.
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
        // Same double-checked pattern as getContentDao.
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
