/*
 * Declares the content store: a LiveData view of the stored row, insert, delete-all, and replace.
 * The shared default body of replace in ContentDaoDefaults deletes every row before inserting the
 * given one.
 */
package com.zalmevex.xstream.creator.live.db.dao;

import androidx.lifecycle.LiveData;

import com.zalmevex.xstream.creator.live.entity.ContentEntity;

import kotlin.jvm.internal.Intrinsics;

public abstract interface ContentDao {

    LiveData<ContentEntity> observeContent();

    void insert(ContentEntity contentEntity);

    final class ContentDaoDefaults {
        // Clears the table, then stores the given entity.
        public static void replace(ContentDao dao, ContentEntity entity) {
            Intrinsics.checkParameterIsNotNull(entity, "entity");
            dao.deleteAll();
            dao.insert(entity);
        }
    }

    void replace(ContentEntity contentEntity);

    void deleteAll();
}
