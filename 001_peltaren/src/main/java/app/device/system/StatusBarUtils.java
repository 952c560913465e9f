/*
 * Sets the color of an activity's status bar by changing the flags and color of its Window
 * directly, keeping no state of its own.
 */
package app.device.system;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Paints the status bar behind the activity in color (ARGB). The window is set to draw the
     * system bar background itself and not to use a translucent status bar, or the color would
     * not show.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Window.setStatusBarColor exists from API level 21, so callers need at least that level.
        window.setStatusBarColor(color);
    }
}
