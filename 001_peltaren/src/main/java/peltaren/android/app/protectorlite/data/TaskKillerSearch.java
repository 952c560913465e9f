/*
 * Finds installed apps that look like task killers using two filters in sequence. An app must
 * request one of two process-killing permissions, and its lowercased label must also contain one
 * of the strings in a resource array. Both public methods run the same scan; one returns
 * ApplicationInfo objects and the other returns package names. Each call builds a fresh
 * PackageHelper and rescans, so nothing is cached between calls.
 */
package peltaren.android.app.protectorlite.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import app.common.PackageHelper;

public class TaskKillerSearch {

	private Context context = null;
	
	public TaskKillerSearch(Context context) {
		this.context = context;
	}
	
	/**
	 * 태스크 킬러 후보 앱을 찾는다.<br>
	 * <br>
	 * - 1차. permission 검색<br>
	 * KILL_BACKGROUND_PROCESSES, RESTART_PACKAGES<br>
	 * - 2차. name 검색
	 */
	public List<ApplicationInfo> getTaskKillerAppList() {
		PackageHelper helper = new PackageHelper(context);
		List<PackageHelper.PackagePermissionInfo> listAppPermission = helper.getPackagePermission();
		// Holds the apps that pass the first filter. The inner loop breaks on the first matching
		// permission, so each app is added at most once.
		List<PackageHelper.PackagePermissionInfo> listSucureTask = new ArrayList<PackageHelper.PackagePermissionInfo>();
		List<ApplicationInfo> listTask = new ArrayList<ApplicationInfo>();
		
		// 1차. permission 검색
		for (PackageHelper.PackagePermissionInfo vo : listAppPermission) {
			List<String> permissionList = vo.getPermissionList();
			
			for (String permission : permissionList) {
				// Either permission is enough on its own. An app requesting both is still listed
				// once.
				if (permission.equals("android.permission.KILL_BACKGROUND_PROCESSES") ||
						permission.equals("android.permission.RESTART_PACKAGES")) {
					listSucureTask.add(vo);
					break;
				}
			}
		}
		
		// 2차. name 검색
		String[] taskerNameFilter = context.getResources().getStringArray(R.array.array_tasker_name_filter);
		// Only apps that passed the permission filter are checked. An app whose name matches but
		// lacks both permissions is never returned.
		for(PackageHelper.PackagePermissionInfo pvo : listSucureTask) {
			String appName = helper.getPackageManager().getApplicationLabel(pvo.getApplicationInfo()).toString();
			// Lowercasing makes the match ignore the label's case. For example, a label Task
			// Manager is compared as task manager against the filter strings as stored.
			appName = appName.toLowerCase();
			
			for(int i=0; i<taskerNameFilter.length; i++) {
				// A substring match. The first matching filter entry adds the app and stops the
				// loop. An empty filter array makes the result empty.
				if (appName.indexOf(taskerNameFilter[i]) != -1) {
					listTask.add(pvo.getApplicationInfo());
					break;
				}
			}
		}
		
		return listTask;
	}
	
	/**
	 * 태스크 킬러 후보 앱을 찾는다.<br>
	 * <br>
	 * - 1차. permission 검색<br>
	 * KILL_BACKGROUND_PROCESSES, RESTART_PACKAGES<br>
	 * - 2차. name 검색
	 */
	public List<String> getTaskKillerAppPackageList() {
		// Repeats the scan in getTaskKillerAppList step for step, so for the same installed apps
		// both methods select the same apps in the same order.
		PackageHelper helper = new PackageHelper(context);
		List<PackageHelper.PackagePermissionInfo> listAppPermission = helper.getPackagePermission();
		List<PackageHelper.PackagePermissionInfo> listSucureTask = new ArrayList<PackageHelper.PackagePermissionInfo>();
		List<String> listTask = new ArrayList<String>();
		
		// 1차. permission 검색
		for (PackageHelper.PackagePermissionInfo vo : listAppPermission) {
			List<String> permissionList = vo.getPermissionList();
			
			for (String permission : permissionList) {
				if (permission.equals("android.permission.KILL_BACKGROUND_PROCESSES") ||
						permission.equals("android.permission.RESTART_PACKAGES")) {
					listSucureTask.add(vo);
					break;
				}
			}
		}
		
		// 2차. name 검색
		String[] taskerNameFilter = context.getResources().getStringArray(R.array.array_tasker_name_filter);
		for(PackageHelper.PackagePermissionInfo pvo : listSucureTask) {
			String appName = helper.getPackageManager().getApplicationLabel(pvo.getApplicationInfo()).toString();
			// Lowercased here too, so the filter strings match the same way in both methods.
			appName = appName.toLowerCase();
			
			for(int i=0; i<taskerNameFilter.length; i++) {
				if (appName.indexOf(taskerNameFilter[i]) != -1) {
					// Names come out in the order PackageHelper returned them, filtered by
					// both stages.
					listTask.add(pvo.getApplicationInfo().packageName);
					break;
				}
			}
		}
		
		return listTask;
	}
	
}
