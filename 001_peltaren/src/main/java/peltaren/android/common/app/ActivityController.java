package peltaren.android.common.app;

import android.content.Context;

/**
 * Base of an app's screen/intent controller. Each app says how its market page is opened.
 */
public abstract class ActivityController {

	/**
	 * Opens the market page of the given package.
	 */
	public abstract void callIntentMarket(Context context, String packageName);
}
