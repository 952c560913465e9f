/*
 * Wraps the PackageManager taken from the context given to the constructor and answers queries
 * about installed packages and activities through it. Every query passes flags 0 except the
 * permission listing, which asks for GET_PERMISSIONS. Nothing is cached, so each call reflects the
 * packages installed at that moment. The enable and disable methods change a component's state
 * with DONT_KILL_APP, so the owning app keeps running.
 */
package app.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Queries the PackageManager for installed apps, launcher and home activities, the activities
 * answering an intent and the permissions each package requests, and switches this app's own
 * components on and off.
 */
public class PackageHelper {
	/**
	 * Set once in the constructor; every method goes through it.
	 */
	private PackageManager packageManager = null;

	public PackageHelper(Context context) {
		this.packageManager = context.getPackageManager();
	}

	public PackageManager getPackageManager() {
		return packageManager;
	}

	/**
	 * Returns the application info of the package, or null when it is not installed.
	 */
	public ApplicationInfo getApplicationInfo(String packageName) {
		try {
			// Flags 0 gives the basic ApplicationInfo, and an unknown package throws
			// NameNotFoundException.
			return packageManager.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Every installed application, including those without a launcher icon.
	 */
	public List<ApplicationInfo> getInstalledApplications() {
		return packageManager.getInstalledApplications(0);
	}

	/**
	 * Activities shown in the launcher (ACTION_MAIN, CATEGORY_LAUNCHER). An app with several
	 * launcher activities appears once for each.
	 */
	public List<ResolveInfo> getLauncherActivities() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		return packageManager.queryIntentActivities(intent, 0);
	}

	/**
	 * Home screen activities (ACTION_MAIN, CATEGORY_HOME), i.e. the installed launchers.
	 */
	public List<ResolveInfo> getHomeActivities() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		return packageManager.queryIntentActivities(intent, 0);
	}

	/**
	 * The launcher activity of the package, or null when it has none.
	 */
	public ResolveInfo getLaunchResolveInfo(String packageName) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Restricting the intent to the package keeps other apps' launcher activities out of the
		// result.
		intent.setPackage(packageName);

		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
		if (list == null || list.isEmpty()) {
			return null;
		}
		// When several launcher activities match, only the first in the order the PackageManager
		// returns them is used.
		return list.get(0);
	}

	/**
	 * Flags 0 means the result is not limited to activities in CATEGORY_DEFAULT, as a query with
	 * MATCH_DEFAULT_ONLY would be.
	 */
	public List<ResolveInfo> queryIntentActivities(Intent intent) {
		return packageManager.queryIntentActivities(intent, 0);
	}

	public void enableComponent(ComponentName component) {
		// DONT_KILL_APP keeps the process alive after the change, and the new state stays in force
		// until it is set again.
		packageManager.setComponentEnabledSetting(component,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	public void disableComponent(ComponentName component) {
		packageManager.setComponentEnabledSetting(component,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	/**
	 * One entry per installed package with the permissions it requests; a package that requests
	 * none has an empty list.
	 */
	public List<PackagePermissionInfo> getPackagePermission() {
		List<PackagePermissionInfo> result = new ArrayList<PackagePermissionInfo>();
		// GET_PERMISSIONS is what fills requestedPermissions; without it that field would be null
		// for every package.
		List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);

		for (PackageInfo info : packages) {
			List<String> permissions = new ArrayList<String>();
			// addAll copies the array's entries into a fresh ArrayList, so the returned list can
			// be changed without touching the PackageInfo array.
			if (info.requestedPermissions != null) {
				permissions.addAll(Arrays.asList(info.requestedPermissions));
			}
			result.add(new PackagePermissionInfo(info.applicationInfo, permissions));
		}
		return result;
	}

	/**
	 * An installed application and the permissions it requests.
	 */
	public static class PackagePermissionInfo {
		/**
		 * Both fields are set only by the constructor and returned as given; the list is not
		 * copied.
		 */
		private ApplicationInfo applicationInfo = null;
		private List<String> permissionList = null;

		public PackagePermissionInfo(ApplicationInfo applicationInfo, List<String> permissionList) {
			this.applicationInfo = applicationInfo;
			this.permissionList = permissionList;
		}

		public ApplicationInfo getApplicationInfo() {
			return applicationInfo;
		}

		public List<String> getPermissionList() {
			return permissionList;
		}
	}
}
