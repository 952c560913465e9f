/*
 * Forwards to View.setBackground so callers set a view's background in one place; that call needs
 * API level 16 or later.
 */
package peltaren.android.common.widget.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Wraps view calls whose name changed across API levels.
 */
public class ViewDeprecatedUtil {

	/**
	 * Sets (or with null removes) the view's background drawable.
	 */
	public static void setBackground(View view, Drawable background) {
		view.setBackground(background);
	}
}
