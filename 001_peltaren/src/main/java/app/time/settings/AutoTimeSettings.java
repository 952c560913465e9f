/*
 * Reports whether the system's automatic time setting is on, reading it as a string from
 * Settings.System.
 */
package app.time.settings;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.util.StringUtils;

public class AutoTimeSettings {
    public static boolean isAutoTimeEnabled(Context paramContext) {
        String str;
        if (Build.VERSION.SDK_INT < 17) {
            str = Settings.System.getString(paramContext.getContentResolver(), "auto_time");
        } else {
            str = Settings.System.getString(paramContext.getContentResolver(), "auto_time");
        }
        // Only the exact text "1" counts as on; "0" or any other value gives false.
        if ((StringUtils.isNotEmpty(str)) && (str.contentEquals("1")))
            return true;
        else
            return false;
    }
}
