package com.zalmevex.xstream.creator.live.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.i_2;
import androidx.room.l_2;
import androidx.room.p;

import com.zalmevex.xstream.creator.live.entity.ContentEntity;

import e.o.a.f_2;

import java.util.concurrent.Callable;

/**
 * Reads and writes ContentEntity rows. The column order in the insert SQL fixes bind indexes 1 to
 * 11 in the adapter.
 */
public final class ContentDaoImpl implements ContentDao {
    private final i_2 database;

    private final androidx.room.b<ContentEntity> contentInsertAdapter;

    private final p deleteAllStatement;

    public ContentDaoImpl(i_2 database) {
        this.database = database;
        this.contentInsertAdapter = new androidx.room.b<ContentEntity>(database) {
            @Override
            public void a(f_2 stmt,
                          ContentEntity value) {
                // Each absent field binds NULL. content_id is NOT NULL with no default, so a null
                // id makes SQLite reject the insert.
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

                // A null duration or timestamp binds SQL NULL, not 0, keeping "unknown" distinct
                // from zero.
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
            public String c() {
                // OR REPLACE overwrites a row with the same content_id instead of failing on the
                // primary key.
                return "INSERT OR REPLACE INTO `ContentEntity` (`content_id`,`title`,`description`,`event_status`,`profile_image`,`artist_name`,`share_url`,`duration`,`comments_url`,`event_timestamp`,`event_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAllStatement = new p(database) {
            @Override
            public String c() {
                final String _query = "delete from ContentEntity";
                return _query;
            }
        };
    }

    @Override
    public void insert(final ContentEntity tasks) {
        // database.n() is reached only when the adapter call returns, and database.f() runs either
        // way.
        database.b();
        database.c();
        try {
            contentInsertAdapter.a(tasks);
            database.n();
        } finally {
            database.f();
        }
    }

    @Override
    public LiveData<ContentEntity> observeContent() {
        // No placeholders in the query, hence zero bind arguments.
        final l_2 _statement = l_2.b("select * from ContentEntity", 0);
        return database.h()
                .a(new String[] { "ContentEntity" },false, new Callable<ContentEntity>() {
                    @Override
                    public ContentEntity call() {
                        final Cursor _cursor = androidx.room.s.c.a(database, _statement, false, null);
                        try {
                            // Indexes are looked up by name, so they do not depend on the column
                            // order that select * returns.
                            final int _cursorIndexOfContentId = androidx.room.s.b.a(_cursor, "content_id");
                            final int _cursorIndexOfTitle = androidx.room.s.b.a(_cursor, "title");
                            final int _cursorIndexOfDescription = androidx.room.s.b.a(_cursor, "description");
                            final int _cursorIndexOfEventStatus = androidx.room.s.b.a(_cursor, "event_status");
                            final int _cursorIndexOfProfileImage = androidx.room.s.b.a(_cursor, "profile_image");
                            final int _cursorIndexOfArtistName = androidx.room.s.b.a(_cursor, "artist_name");
                            final int _cursorIndexOfShareUrl = androidx.room.s.b.a(_cursor, "share_url");
                            final int _cursorIndexOfDuration = androidx.room.s.b.a(_cursor, "duration");
                            final int _cursorIndexOfCommentsUrl = androidx.room.s.b.a(_cursor, "comments_url");
                            final int _cursorIndexOfEventTimestamp = androidx.room.s.b.a(_cursor, "event_timestamp");
                            final int _cursorIndexOfEventId = androidx.room.s.b.a(_cursor, "event_id");
                            final ContentEntity _result;
                            // Only the first row is read, and an empty table yields null rather
                            // than an exception. Without ORDER BY the first row is unspecified, so
                            // this relies on replace keeping one row.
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
                                // The isNull check keeps a NULL duration as null, which getInt
                                // alone cannot express.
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
                            // Closed even when building the entity throws.
                            _cursor.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        _statement.f();
                    }
                });
    }

    @Override
    public void replace(ContentEntity entity) {
        // Delete and insert share this one try block. database.n() is reached only if neither
        // throws.
        database.c();
        try {
            ContentDao.ContentDaoDefaults.replace(ContentDaoImpl.this, entity);
            database.n();
        } finally {
            database.f();
        }
    }

    @Override
    public void deleteAll() {
        database.b();
        // The statement is handed back in finally, after database.f(), even when the update
        // throws.
        final f_2 _stmt = deleteAllStatement.a();
        database.c();
        try {
            _stmt.executeUpdateDelete();
            database.n();
        } finally {
            database.f();
            deleteAllStatement.a(_stmt);
        }
    }
}
