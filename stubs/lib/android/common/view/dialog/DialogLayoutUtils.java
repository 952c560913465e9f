/*
 * Stand-in for lib.android.common.view.dialog.DialogLayoutUtils of the maker's unpublished Android
 * library (no public source or artifact). The app also imported it as
 * lib.android.common.ui.util.DialogLayoutUtils and app.lib.common.view.dialog.DialogLayoutUtils.
 */
package lib.android.common.view.dialog;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sizes a dialog's window.
 */
public class DialogLayoutUtils {

	/**
	 * Sets the width and height of the dialog's window (pixels, or LayoutParams.MATCH_PARENT /
	 * WRAP_CONTENT), keeping its other attributes.
	 */
	public static void setDialogSize(Dialog dialog, int width, int height) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(window.getAttributes());
		params.width = width;
		params.height = height;
		window.setAttributes(params);
	}
}
