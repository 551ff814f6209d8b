/*
 * Implements the content store over Room for the single ContentEntity table. Writes go through a
 * reusable insertion adapter and a shared delete statement, each wrapped in its own transaction;
 * replace nests both inside an outer transaction so they commit together. Reads come back as
 * LiveData that Room's invalidation tracker re-queries whenever ContentEntity changes, turning the
 * first row into an entity, or null when there is none.
 */
package com.zalmevex.xstream.creator.live.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.zalmevex.xstream.creator.live.entity.ContentEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class ContentDaoImpl implements ContentDao {
    private final RoomDatabase database;

    /**
     * Owns the INSERT OR REPLACE statement and the bind that fills its eleven placeholders from an
     * entity.
     */
    private final EntityInsertionAdapter<ContentEntity> contentInsertAdapter;

    /**
     * Holds one compiled DELETE that deleteAll borrows and hands back, so the SQL is not
     * recompiled on every call.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Both helpers are built once per DAO; because AppDatabase_Impl keeps one ContentDaoImpl,
     * every caller of getContentDao shares them.
     */
    public ContentDaoImpl(RoomDatabase database) {
        this.database = database;
        this.contentInsertAdapter = new EntityInsertionAdapter<ContentEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt,
                          ContentEntity value) {
                // Placeholder indices follow the column list in createQuery, 1 for content_id
                // through 11 for event_id; changing one side without the other writes values into
                // the wrong columns. A null content_id is bound as NULL and is then rejected by
                // the NOT NULL primary key.
                if (value.getContentId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getContentId());
                }

                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }

                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }

                if (value.getEventStatus() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEventStatus());
                }

                if (value.getProfileImage() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getProfileImage());
                }

                if (value.getArtistName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getArtistName());
                }

                if (value.getShareUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getShareUrl());
                }

                // The boxed Integer and Long fields are tested for null first, since unboxing null
                // for bindLong would throw; a set value such as 90 is bound as the long 90.
                if (value.getDuration() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getDuration());
                }

                if (value.getCommentsUrl() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCommentsUrl());
                }

                if (value.getEventTimestamp() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getEventTimestamp());
                }

                if (value.getEventId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getEventId());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a row whose content_id already exists is overwritten instead of
                // raising a constraint error.
                return "INSERT OR REPLACE INTO `ContentEntity` (`content_id`,`title`,`description`,`event_status`,`profile_image`,`artist_name`,`share_url`,`duration`,`comments_url`,`event_timestamp`,`event_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row is removed.
                final String _query = "delete from ContentEntity";
                return _query;
            }
        };
    }

    /**
     * Writes one entity in its own transaction; when called from replace, this transaction nests
     * inside the outer one.
     */
    @Override
    public void insert(final ContentEntity tasks) {
        // database.setTransactionSuccessful() is reached only when the adapter call returns, and database.endTransaction() runs either
        // way.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The adapter binds the entity, executes the insert and returns its statement for
            // reuse.
            contentInsertAdapter.insert(tasks);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<ContentEntity> observeContent() {
        // The query is acquired once per LiveData and released only in the callable's finalize, so
        // the same statement serves every re-run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from ContentEntity", 0);
        return database.getInvalidationTracker()
                .createLiveData(new String[] { "ContentEntity" },false, new Callable<ContentEntity>() {
                    @Override
                    public ContentEntity call() {
                        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                        try {
                            // Columns are found by name, and getColumnIndexOrThrow fails fast if
                            // one is absent, so SELECT * works regardless of column order.
                            final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_id");
                            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                            final int _cursorIndexOfEventStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "event_status");
                            final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_image");
                            final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_name");
                            final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "share_url");
                            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                            final int _cursorIndexOfCommentsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "comments_url");
                            final int _cursorIndexOfEventTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "event_timestamp");
                            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
                            final ContentEntity _result;
                            // Only the first row is read; an empty table yields null, which
                            // observers receive as the LiveData value.
                            if(_cursor.moveToFirst()) {
                                final String _tmpContentId;
                                _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
                                final String _tmpTitle;
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                                final String _tmpDescription;
                                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                                final String _tmpEventStatus;
                                _tmpEventStatus = _cursor.getString(_cursorIndexOfEventStatus);
                                final String _tmpProfileImage;
                                _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
                                final String _tmpArtistName;
                                _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
                                final String _tmpShareUrl;
                                _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
                                final Integer _tmpDuration;
                                // isNull is checked so a NULL cell stays null instead of being
                                // read as a number by getInt.
                                if (_cursor.isNull(_cursorIndexOfDuration)) {
                                    _tmpDuration = null;
                                } else {
                                    _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                                }
                                final String _tmpCommentsUrl;
                                _tmpCommentsUrl = _cursor.getString(_cursorIndexOfCommentsUrl);
                                final Long _tmpEventTimestamp;
                                if (_cursor.isNull(_cursorIndexOfEventTimestamp)) {
                                    _tmpEventTimestamp = null;
                                } else {
                                    _tmpEventTimestamp = _cursor.getLong(_cursorIndexOfEventTimestamp);
                                }
                                final String _tmpEventId;
                                _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                                _result = new ContentEntity(_tmpContentId,_tmpTitle,_tmpDescription,_tmpEventStatus,_tmpProfileImage,_tmpArtistName,_tmpShareUrl,_tmpDuration,_tmpCommentsUrl,_tmpEventTimestamp,_tmpEventId);
                            } else {
                                _result = null;
                            }
                            return _result;
                        } finally {
                            // Closing in finally frees the cursor even when reading a column
                            // throws.
                            _cursor.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        _statement.release();
                    }
                });
    }

    @Override
    public void replace(ContentEntity entity) {
        // Delete and insert share this one try block. database.setTransactionSuccessful() is reached only if neither
        // throws.
        database.beginTransaction();
        try {
            // Delegates to the shared default body, which runs deleteAll then insert, each opening
            // a nested transaction inside this one. A failed insert leaves the outer transaction
            // unmarked, so the delete is rolled back too and the table is not left empty.
            ContentDao.ContentDaoDefaults.replace(ContentDaoImpl.this, entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The statement is handed back in finally, after database.endTransaction(), even when the update
        // throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // Returns the number of rows removed, which is discarded; on an empty table it simply
            // deletes nothing.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }
}
