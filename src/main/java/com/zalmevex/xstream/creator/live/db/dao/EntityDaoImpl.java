/*
 * Implements the empty EntityDao. Its constructor builds insert adapters for the OtpResponseEntity
 * and LoginEntity tables, each pairing an INSERT OR REPLACE with a bind that fills its
 * placeholders in column order.
 */
package com.zalmevex.xstream.creator.live.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.zalmevex.xstream.creator.live.entity.LoginEntity;
import com.zalmevex.xstream.creator.live.entity.OtpResponseEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class EntityDaoImpl implements EntityDao {

    public EntityDaoImpl(RoomDatabase database) {
        // The insertion adapters are created but not kept.
        new EntityInsertionAdapter<OtpResponseEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, OtpResponseEntity value) {
                // SQLite has no boolean type, so success is stored as INTEGER 1 for true and 0 for
                // false, matching the INTEGER column.
                stmt.bindLong(1, (long) (value.getSuccess() ? 1 : 0));
                // message is the primary key and NOT NULL, so a null bound here would make the
                // insert fail; a repeated message replaces the earlier row.
                if (value.getMessage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMessage());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `OtpResponseEntity` (`success`,`message`) VALUES (?,?)";
            }
        };
        new EntityInsertionAdapter<LoginEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, LoginEntity value) {
                // Placeholders 1 to 7 follow the column list in createQuery. token, uid,
                // msisdnDetected, icrCircle and eapSim are NOT NULL in the table, so only name and
                // imageUrl can take the NULL branch without the insert failing.
                if (value.getToken() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getToken());
                }
                if (value.getUid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUid());
                }
                if (value.getMsisdnDetected() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMsisdnDetected());
                }
                if (value.getIcrCircle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getIcrCircle());
                }
                if (value.getEapSim() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getEapSim());
                }
                if (value.getName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getName());
                }
                if (value.getImageUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getImageUrl());
                }
            }

            @Override
            public String createQuery() {
                // Rows are keyed by uid, so inserting the same uid again overwrites the stored
                // row.
                return "INSERT OR REPLACE INTO `LoginEntity` (`token`,`uid`,`msisdnDetected`,`icrCircle`,`eapSim`,`name`,`imageUrl`) VALUES (?,?,?,?,?,?,?)";
            }
        };
    }
}
