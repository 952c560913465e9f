/*
 * Adds a locked flag, false by default, to MediaRecord; LockMediaFile and LockMediaFolder extend
 * it.
 */
package peltaren.android.app.protectorlite.model;

import lib.android.common.data.db.model.MediaRecord;

public class LockItem extends MediaRecord {
	protected boolean locked = false;

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
