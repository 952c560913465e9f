/*
 * Resizes a dialog through its window; getWindow() is used directly, so the dialog must already
 * have a window.
 */
package peltaren.android.common.widget.util;

import android.app.Dialog;

/**
 * Dialog window helpers.
 */
public class DialogUtil {

	/**
	 * Sets the width and height of the dialog's window (sizes or LayoutParams.MATCH_PARENT /
	 * WRAP_CONTENT).
	 */
	public static void changeDialogWindowSize(Dialog dialog, int width, int height) {
		dialog.getWindow().setLayout(width, height);
	}
}
