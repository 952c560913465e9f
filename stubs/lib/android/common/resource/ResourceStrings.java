/*
 * Stand-in for lib.android.common.resource.ResourceStrings of the maker's unpublished Android
 * library (no public source or artifact). The app also imported it as
 * lib.android.base.resource.ResourceStrings and lib.android.common.res.ResourceStrings.
 */
package lib.android.common.resource;

import android.content.Context;

/**
 * String resource lookup for code that holds only a Context.
 */
public class ResourceStrings {

	/**
	 * The string resource resId in the context's current configuration.
	 */
	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}
}
