/*
 * Declares a DAO with no operations; AppDatabase exposes it through getEntityDao.
 */
package com.zalmevex.xstream.creator.live.db.dao;

public abstract interface EntityDao {
}
