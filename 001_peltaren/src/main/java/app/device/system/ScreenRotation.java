/*
 * Reads and writes the system auto-rotate setting through the context's content resolver.
 */
package app.device.system;

import android.content.Context;
import android.provider.Settings;

public class ScreenRotation {
    private Context context = null;

    public ScreenRotation(Context paramContext) {
        this.context = paramContext;
    }

    public boolean isAutoRotationEnabled() {
        // A missing setting defaults to 0 and reads as off; any nonzero value counts as on.
        if (Settings.System.getInt(this.context.getContentResolver(), "accelerometer_rotation", 0) != 0) {
            return true;
        }
        return false;
    }

    public void setAutoRotationEnabled(boolean paramBoolean) {
        if (paramBoolean) {
            // Only 1 or 0 is ever stored.
            Settings.System.putInt(this.context.getContentResolver(), "accelerometer_rotation", 1);
        } else {
            Settings.System.putInt(this.context.getContentResolver(), "accelerometer_rotation", 0);
        }
    }
}
