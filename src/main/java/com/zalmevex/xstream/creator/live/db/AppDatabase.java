package com.zalmevex.xstream.creator.live.db;

import android.content.Context;

import androidx.room.h_2;
import androidx.room.i_2;

import com.zalmevex.xstream.creator.live.db.dao.ContentDao;
import com.zalmevex.xstream.creator.live.db.dao.EntityDao;

import k.y.d.g_2;

/**
 * Database exposing the content and entity DAOs. Get instances through Companion.buildDatabase.
 */
public abstract class AppDatabase extends i_2 {

    abstract public ContentDao getContentDao();

    abstract public EntityDao getEntityDao();

    /**
     * Moves the schema from version 1 to 2 by adding a nullable text column to ContentEntity.
     * DEFAULT NULL lets existing rows stay valid without a backfill.
     */
    public static final class Migration1To2 extends androidx.room.r.a {
        public Migration1To2() {
            super(1, 2);
        }

        @Override
        public void a(e.o.a.b database) {
            database.execSQL("ALTER TABLE ContentEntity ADD COLUMN commentsUrl TEXT DEFAULT NULL");
        }
    }


    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {}

        public Companion(g_2 marker) {
            this();
        }

        public final AppDatabase buildDatabase(Context context) {
            k.y.d.i_2.b(context, "context");

            // The application context keeps the database from holding an activity context. All
            // instances share the file "concert-database".
            i_2.a builder =
                    h_2
                            .a(
                                    context.getApplicationContext(),
                                    AppDatabase.class,
                                    "concert-database");
            builder.a(new Migration1To2());
            builder.b();
            i_2 database = builder.a();
            k.y.d.i_2.a(database, "Room.databaseBuilder(\n  \u2026uctiveMigration().build()");
            return (AppDatabase) database;
        }
    }
}
