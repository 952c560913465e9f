package peltaren.android.app.protectorlite;

/**
 * Authentication type of the lock screen (AppConstants.AUTH_TYPE).<br>
 * The ordinals are not the stored codes: AppPreferences writes and reads
 * 1 = PASSWORD, 2 = TEXT_PASSWORD and 10 = PATTERN.
 */
public enum LockType {
	/** Number password */
	PASSWORD,
	/** Pattern */
	PATTERN,
	/** Text password */
	TEXT_PASSWORD,
}
