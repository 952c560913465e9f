/*
 * Names the two kinds of content a media list can hold.
 */
package peltaren.android.app.protectorlite;

/**
 * What a media list holds: folders or the media of one folder (AppConstants.SEARCH_TYPE).
 */
public enum ContentType {
	FOLD,
	MEDIA,
}
