/*
 * Builds the list of installed apps a user can pick to lock, leaving out this app and any app
 * already locked. loadData chooses its source from a stored preference: the value "ALL" scans
 * every installed application, and any other value scans launcher activities and collapses
 * packages listed more than once. Each kept package becomes an AppInfo holding the package name,
 * its ApplicationInfo and a label loaded through PackageManager. Callers then read the result by
 * position or as a whole list.
 */
package peltaren.android.app.protectorlite.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.model.AppInfo;
import peltaren.android.app.protectorlite.resource.preference.PreferencesManager;
import app.common.PackageHelper;
import peltaren.android.common.data.AsyncDataService;

/**
 * 탑재 된 어플리케이션 List DataService
 *
 */

public class InstallAppListDS extends AsyncDataService {
    private Context context = null;
    /**
     * Read once from the context so both search modes can skip this app's own package.
     */
    private String selfPackageName = null;

    /**
     * Filled by loadData; getListCount alone treats a null list, set through the setter, as empty.
     */
    protected List<AppInfo> appInfoList = null;
    protected int appTotalCount = 0;

    public InstallAppListDS(Context context) {
        this.context = context;
        appInfoList = new ArrayList<AppInfo>();

        selfPackageName = context.getPackageName();
    }

    public int getListCount() {
        return appInfoList == null ? 0 : appInfoList.size();
    }

    public AppInfo getAppInfo(int position) {
        return appInfoList.get(position);
    }

    public void clear() {
        appInfoList.clear();
    }

    public int indexOf(AppInfo appInfo) {
        return appInfoList.indexOf(appInfo);
    }
    // -- 기본함수 오버라이딩

    @Override
    protected int reloadData() {
        // Does no work and always reports 1.
        return 1;
    }

    @Override
    protected int loadData() {
        // Clearing first makes each load rebuild from scratch rather than append.
        clear();

        // 탑재어플리스트 검색방식
        // (다운받은 어플 \ 전체 탑재 어플)
        boolean isAllSearch = "ALL".equals(PreferencesManager.
                getManager(context).getInstallAppListSearchMethod());

        // 잠금 어플 리스트 설정
        PackageHelper packageManagerHelper = new PackageHelper(context);
        // Passed to loadLabel so each entry gets a display name.
        PackageManager pm = context.getPackageManager();

        // Any preference value other than exactly "ALL", null included, takes the launcher branch,
        // because "ALL".equals(null) is false.
        if(isAllSearch) {
            List<ApplicationInfo> apps = packageManagerHelper.getInstalledApplications();
            ApplicationInfo app = null;
            String packageName = "";

            for(int i=0; i < apps.size(); i++) {
                app = apps.get(i);
                packageName = app.packageName;

                // 이 어플리케이션이 아닌 경우에만 로딩
                if(!selfPackageName.equals(packageName) &&
                        !AppLockManager.peekInstance().isLockedApp(app.packageName)) {
                    AppInfo appInfoVO = new AppInfo();
                    appInfoVO.setPackageName(packageName);
                    appInfoVO.setAppInfo(app);
                    appInfoVO.setName(app.loadLabel(pm).toString());

                    appInfoList.add(appInfoVO);
                }
            }
        } else {
            // A package with several launcher entry activities shows up once per activity, which
            // is why the loop below scans for repeats.
            List<ResolveInfo> apps = packageManagerHelper.getLauncherActivities();
            ResolveInfo app = null;
            String packageName = "";

            for(int i=0; i < apps.size(); i++) {
                app = apps.get(i);
                packageName = app.activityInfo.packageName;

                // 이 어플리케이션이 아닌 경우에만 로딩
                if(!selfPackageName.equals(packageName)) {
                    // 중복된 경우 제거
                    boolean duplication = false;
                    // Looks ahead only from i+1, so the last occurrence of a package is kept; with
                    // entries A, B, A the A at index 0 is skipped, B and the A at index 2 are
                    // added, giving B, A.
                    for(int j=i+1; j < apps.size(); j++) {
                        if(packageName.equals(apps.get(j).activityInfo.packageName)) {
                            duplication = true;
                            break;
                        }
                    }

                    // 중복되지 않고, 잠금어플이 아닌 경우에만 탑재 어플 리스트에 저장
                    // (잠금어플은 탑재어플에 노출하지 않는다.)
                    if(!duplication && !AppLockManager.peekInstance().
                            isLockedApp(app.activityInfo.packageName)) {

                        AppInfo appInfoVO = new AppInfo();
                        appInfoVO.setPackageName(packageName);
                        // Stores the owning application's info, the same kind of object the ALL
                        // branch keeps.
                        appInfoVO.setAppInfo(app.activityInfo.applicationInfo);
                        // The label comes from the ResolveInfo, so it can be the activity's label
                        // rather than the application's.
                        appInfoVO.setName(app.loadLabel(pm).toString());

                        appInfoList.add(appInfoVO);
                    }
                }
            }
        }

        // Returns 1 however many apps were added, even none.
        return 1;
    }

    @Override
    public void addNextPage() {
        service();
    }

    public List<AppInfo> getAppInfoList() {
        return appInfoList;
    }

    public void setAppInfoList(List<AppInfo> appInfoList) {
        this.appInfoList = appInfoList;
    }

    /**
     * loadData never sets this; only the setter changes it.
     */
    public int getAppTotalCount() {
        return appTotalCount;
    }

    public void setAppTotalCount(int appTotalCount) {
        this.appTotalCount = appTotalCount;
    }

}
