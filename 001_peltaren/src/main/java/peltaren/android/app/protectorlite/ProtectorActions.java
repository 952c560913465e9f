/*
 * Lists the destinations ActivityNavigator can start, from screens to services and gallery
 * intents.
 */
package peltaren.android.app.protectorlite;

/**
 * Screens and intents ActivityNavigator can start (AppConstants.ACTIVITY_INTENT_TYPE).
 */
public enum ProtectorActions {
	HOME,
	MAIN,
	MAIN_AUTH,
	AUTH_VIEW_EDIT,
	PREFREENCE,
	WIDGET_SERVICE_START,
	INTENT_EXTERNAL_GALLERY,
	VIEW_LOCK_IMAGE,
}
