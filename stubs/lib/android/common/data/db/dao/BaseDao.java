/*
 * Stand-in for lib.android.common.data.db.dao.BaseDao of the maker's unpublished Android library
 * (no public source or artifact). The app's DAOs only use the database handle it holds.
 */
package lib.android.common.data.db.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base of a DAO: holds the open database its subclass works on. It neither opens nor closes it.
 */
public abstract class BaseDao {
	protected SQLiteDatabase db = null;
}
