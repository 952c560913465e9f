/*
 * Names the two tabs that the main screen can show.
 */
package peltaren.android.app.protectorlite;

/**
 * Tab shown by the main screen: app lock or media lock (AppConstants.MAIN_VIEW_TYPE).
 */
public enum LockMode {
	APP_LOCK,
	MEDIA_LOCK
}
