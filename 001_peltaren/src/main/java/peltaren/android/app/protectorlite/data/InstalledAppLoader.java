/*
 * Builds the list of apps that can still be locked, leaving out this app and every package
 * AppLockManager already locks. When the install list target preference is "ALL", every installed
 * application is listed; otherwise only packages with a launcher activity are listed, each once.
 * load does the work, and run returns 1 without loading.
 */
package peltaren.android.app.protectorlite.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import app.common.PackageHelper;
import lib.android.common.loader.DataLoader;
import peltaren.android.app.protectorlite.model.AppInfo;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;

public class InstalledAppLoader extends DataLoader {
	
	private Context context = null;
	private String ownPackageName = null;
	
	protected List<AppInfo> apps = null;
	
	public InstalledAppLoader(Context context) {
		this.context = context;
		this.apps = new ArrayList<AppInfo>();
		
		this.ownPackageName = context.getPackageName();
	}
	
	@Override
	protected int load() {
		clearApps();
		
		final String installAppListTarget = AppPreferences.getSharedInstance(context).getInstallAppListTarget();
		// Any other value, null included, selects the launcher-only list.
		final boolean includeHiddenApps = "ALL".equals(installAppListTarget);
		
		final PackageHelper ph = new PackageHelper(context);
        final PackageManager pm = context.getPackageManager();

        if(includeHiddenApps) {
            final List<ApplicationInfo> appList = ph.getInstalledApplications();
            for (int i=0 ; i<appList.size() ; i++) {
                final ApplicationInfo app = appList.get(i);
                final String appPackageName = app.packageName;

                if(ownPackageName.equals(appPackageName)) {
                    continue;
                }

                // Requires AppLockManager to exist, since peekInstance returns null before
                // getInstance has run.
                if(AppLockManager.peekInstance().isLockedApp(app.packageName)) {
                    continue;
                }

                final AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(appPackageName);
                appInfo.setAppInfo(app);

                String appName = app.loadLabel(pm).toString();
                appInfo.setName(appName);

                this.apps.add(appInfo);
            }
        } else {
            final List<ResolveInfo> appList = ph.getLauncherActivities();
            for(int i=0 ; i<appList.size() ; i++) {
                final ResolveInfo app = appList.get(i);
                final String appPackageName = app.activityInfo.packageName;

                if(ownPackageName.equals(appPackageName)) {
                    continue;
                }

                // A package with several launcher activities is kept only at its last position:
                // for [A, B, A], the first A is skipped because a later A exists, so the result is
                // [B, A]. The inner scan makes this quadratic in the number of activities.
                boolean skipThirdInstall = false;

                for(int n=i+1 ; n<appList.size() ; n++) {
                    final ResolveInfo nextApp = appList.get(n);
                    if(appPackageName.equals(nextApp.activityInfo.packageName)) {
                        skipThirdInstall = true;
                        break;
                    }
                }

                if(skipThirdInstall) {
                    continue;
                }

                if(AppLockManager.peekInstance().isLockedApp(app.activityInfo.packageName)) {
                    continue;
                }

                final AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(appPackageName);
                appInfo.setAppInfo(app.activityInfo.applicationInfo);

                // The label comes from the activity entry, so it can differ from the application
                // label used in the ALL branch.
                String appName = app.loadLabel(pm).toString();
                appInfo.setName(appName);
                this.apps.add(appInfo);
            }
        }

		return 1;
	}
	
	public void clearApps() {
		apps.clear();
	}
	
	public List<AppInfo> getApps() {
		return apps;
	}
	
	@Override
	protected int run() {
		return 1;
	}
}
