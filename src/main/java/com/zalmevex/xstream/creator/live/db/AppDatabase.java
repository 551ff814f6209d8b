/*
 * Declares the Room database with two DAO accessors and builds an instance through a companion
 * object. buildDatabase opens the file named concert-database from the application context and
 * registers the one migration from version 1 to 2. It also allows destructive fallback, so an
 * upgrade without a registered path drops and recreates the tables instead of failing.
 */
package com.zalmevex.xstream.creator.live.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zalmevex.xstream.creator.live.db.dao.ContentDao;
import com.zalmevex.xstream.creator.live.db.dao.EntityDao;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class AppDatabase extends RoomDatabase {

    abstract public ContentDao getContentDao();

    abstract public EntityDao getEntityDao();

    /**
     * Adds one nullable TEXT column to ContentEntity; existing rows get NULL because of the
     * DEFAULT NULL clause.
     */
    public static final class Migration1To2 extends androidx.room.migration.Migration {
        public Migration1To2() {
            super(1, 2);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE ContentEntity ADD COLUMN commentsUrl TEXT DEFAULT NULL");
        }
    }


    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final AppDatabase buildDatabase(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");

            // Uses the application context so the database does not hold on to the caller's
            // activity or service context.
            RoomDatabase.Builder<AppDatabase> builder =
                    Room
                            .databaseBuilder(
                                    context.getApplicationContext(),
                                    AppDatabase.class,
                                    "concert-database");
            builder.addMigrations(new Migration1To2());
            builder.fallbackToDestructiveMigration();
            AppDatabase database = builder.build();
            Intrinsics.checkExpressionValueIsNotNull(database, "Room.databaseBuilder(\n  \u2026uctiveMigration().build()");
            return database;
        }
    }
}
