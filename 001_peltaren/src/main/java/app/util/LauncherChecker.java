/*
 * Compares the package of the top activity in the front task, taken from TaskManager, with the
 * packages that own a CATEGORY_HOME activity, taken from PackageHelper; a match means a launcher
 * is showing.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ResolveInfo;

import java.util.List;

import app.common.PackageHelper;
import app.common.TaskManager;

/**
 * Tells whether the user has left for the home screen.
 */
public class LauncherChecker {

    /**
     * True when the activity on top of the front task belongs to an app with a home activity
     * (a launcher). Called from onUserLeaveHint, it tells Home apart from other ways of leaving.
     * Since Android 5 the platform lists only the caller's own tasks and perhaps home, so a
     * launcher is seen only when the platform still reports it.
     */
    public static boolean isLauncherOnTop(Context context) {
        // A null top task counts as not being on a launcher.
        ActivityManager.RunningTaskInfo topTask = TaskManager.getInstance(context).getTopTask();
        if (topTask == null) {
            return false;
        }

        String topPackage = topTask.topActivity.getPackageName();
        List<ResolveInfo> homeActivities = new PackageHelper(context).getHomeActivities();
        // Only package names are compared, so any activity of a launcher app that is on top counts
        // as the home screen.
        for (ResolveInfo homeActivity : homeActivities) {
            if (topPackage.equals(homeActivity.activityInfo.packageName)) {
                return true;
            }
        }

        return false;
    }
}
