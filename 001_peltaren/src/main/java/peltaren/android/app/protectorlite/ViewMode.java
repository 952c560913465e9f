/*
 * Names the three states the lock media grid can be in.
 */
package peltaren.android.app.protectorlite;

/**
 * Mode of the lock media grid: plain viewing or selecting items to move or unlock
 * (AppConstants.VIEW_MODE).
 */
public enum ViewMode {
	VIEW_MODE,
	SELECT_MOVE_MODE,
	SELECT_UNLOCK_MODE,
}
