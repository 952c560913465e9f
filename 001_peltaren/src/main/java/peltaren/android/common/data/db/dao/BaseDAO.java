package peltaren.android.common.data.db.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * DAO 기본 클래스: holds the open database its subclass works on. It neither opens nor closes it.
 */
public abstract class BaseDAO {
	/** Database handle of the DAO implementations (impl/*DAO*Impl). */
	protected SQLiteDatabase db = null;

	/**
	 * Database handle of the flattened DAOs (AppLockDAO, LockFileDAO, LockFolderDAO, AutoStartDAO,
	 * ContactsDAO, PhoneNumberDAO), which use this name for it.
	 */
	protected SQLiteDatabase a = null;
}
