/*
 * Keeps one shared in-memory copy of the locked apps and locked media folders read from the
 * database. It also holds state that lives only for the process: apps unlocked for now, last
 * access times per package, home-screen and default-app package lists, and the guessed root of
 * removable storage. getInstance builds the object on first use; building starts PackageQueryTask
 * on a thread pool, finds the storage root and loads the config, but does not read the lock
 * tables, so reloadLockedApps and reloadLockedFolders must run before the lists hold anything.
 * peekInstance returns null until getInstance has run. Getters return the live lists, so holders
 * see later reloads and edits.
 */
package peltaren.android.app.protectorlite.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.PackageHelper;
import app.model.ScreenSize;
import app.device.system.ParallelAsyncTask;
import app.util.DisplayUtils;
import peltaren.android.common.util.AddtionalSDCardUtil;
import app.util.StringUtils;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.config.AppConfig;
import peltaren.android.app.protectorlite.data.file.FileItem;
import peltaren.android.app.protectorlite.data.sort.FileSortComparator;
import peltaren.android.app.protectorlite.data.sort.MultiKeySortComparator;
import peltaren.android.app.protectorlite.data.sort.TextSortComparator;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.dao.AppProtectDao;
import peltaren.android.app.protectorlite.dao.MediaFileDao;
import peltaren.android.app.protectorlite.dao.MediaFoldDao;
import peltaren.android.app.protectorlite.model.AppInfo;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.model.LockMediaFolder;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.resource.preferences.ConfigStore;

public class AppLockManager {
    /**
     * Created once by getInstance and never reset.
     */
    private static AppLockManager instance = null;

    private Context context = null;
    private AppConfig config = null;

    /**
     * Kept in step with lockedAppMap, which is keyed by package name; addLockedApp and
     * removeLockedApp update both, and the map answers isLockedApp without a scan.
     */
    private List<AppInfo> lockedApps = null;
    private Map<String, AppInfo> lockedAppMap = null;

    private List<LockMediaFolder> lockedFolders = null;
    /**
     * Keyed by String.valueOf of the folder id, so folder 7 is stored under "7"; getLockedFolder
     * and getFolderMedia convert the int id the same way.
     */
    private Map<String, LockMediaFolder> lockedFolderMap = null;

    //잠긴 앱중에서 잠시 해제된 앱들 목록을 저장
    private List<AppInfo> tempUnlockedApps = null;

    //설치형, 마켓형 앱 정보
    private List<ApplicationInfo> installerApps = null;
    private List<ApplicationInfo> marketApps = null;

    //동영상 재생 가능 앱 정보
    private List<String> videoPackages = null;

    //패키지별 최근 접근 시각
    private Map<String, Long> recentAccessTimes = null;

    /**
     * Null until setUsageRecords is called; this class only stores and returns it.
     */
    private List<FileItem> usageRecords = null;

    //홈 앱들의 패키지명을 저장한다.
    private List<String> resolvedPackages = null;

    //초기화가 완료되었는지 여부
    private boolean initialized = false;

    //whether the recovery service is restoring unregistered lock media
    private boolean recoveryRunning = false;

    //whether the main screen still has to reload its lock data
    private boolean reloadPending = false;

    //외부 스토리지 추정 Root 경로
    private String externalStorageRoot = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private AppLockManager(Context context) {
        this.context = context;
        init();
    }

    public static AppLockManager peekInstance() {
        return instance;
    }

    /**
     * The collections are created before PackageQueryTask starts because the task clears and fills
     * resolvedPackages. If the task fails to start, the failure is swallowed and installerApps and
     * marketApps stay null.
     */
    private void init() {
        this.lockedApps = new ArrayList<AppInfo>();
        this.lockedAppMap = new HashMap<String, AppInfo>();
        this.recentAccessTimes = new HashMap<String, Long>();
        this.tempUnlockedApps = new ArrayList<AppInfo>();
        this.resolvedPackages = new ArrayList<String>();

        this.lockedFolders = new ArrayList<LockMediaFolder>();
        this.lockedFolderMap = new HashMap<String, LockMediaFolder>();

        try {
            // Runs in parallel with the rest of init, so the package lists fill in some time after
            // the constructor returns.
            new PackageQueryTask(context).executeOnExecutor(ParallelAsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
        }

        ScreenSize screenSize = DisplayUtils.getScreenSize(context);
        screenSize.update();
        screenSize.refresh();

        // Must run before loadLockedFolders, which flags files under this root as external.
        findExternalStorageRoot();

        config = ConfigStore.getInstance(context).loadConfig();
    }

    /**
     * Also clears the temporary unlocks and access times, so a reload forgets every temporary
     * unlock. A database error is logged and leaves the lists as filled so far; the database is
     * closed in every case.
     */
    private void loadLockedApps() {
        lockedApps.clear();
        lockedAppMap.clear();
        recentAccessTimes.clear();
        tempUnlockedApps.clear();

        final DatabaseManager db = new DatabaseManager(context);
        try {
            db.open(false);
            AppProtectDao dao = new AppProtectDao(db.getDatabase());
            lockedApps.addAll(dao.selectAll());
            for(AppInfo app : lockedApps) {
                // If two rows share a package name, the list keeps both while the map keeps the
                // later one.
                lockedAppMap.put(app.getPackageName(), app);
            }
            // The list follows the saved sort type, as the folders do.
            sortLockedApps();
        } catch (Exception e) {
            Log.e("smartlock", "lock app list select error.", e);
        } finally {
            db.close();
        }
    }

    /**
     * A folder is added only when selectByFold returns a list, even an empty one. An error inside
     * one folder is logged and the loop goes on to the next folder, but a folder already added
     * keeps the files attached before the error.
     */
    private void loadLockedFolders() {
        lockedFolders.clear();
        lockedFolderMap.clear();

        final DatabaseManager db = new DatabaseManager(context);
        try {
            db.open(false);

            final MediaFoldDao dao = new MediaFoldDao(db.getDatabase());
            final MediaFileDao mediaFileDao = new MediaFileDao(db.getDatabase());

            final List<LockMediaFolder> lockMediaFolders = dao.selectAll();

            for(LockMediaFolder folder : lockMediaFolders) {
                try {
                    final List<LockMediaFile> lockMediaFiles = mediaFileDao.selectByFold(folder.getId());
                    if(lockMediaFiles != null) {
                        lockedFolderMap.put(String.valueOf(folder.getId()), folder);
                        lockedFolders.add(folder);

                        for (LockMediaFile lockMediaFile : lockMediaFiles) {
                            folder.addMediaFile(lockMediaFile);

                            // Marks the folder selected as soon as one of its files has type 2;
                            // nothing here clears the mark.
                            if(!folder.isSelected() && lockMediaFile.getType() == 2) {
                                folder.setSelected(true);
                            }

                            // A plain prefix match, skipped while no root is known. With a root of
                            // /storage/1A2B-3C4D, a file at /storage/1A2B-3C4D/DCIM/a.jpg is
                            // flagged external.
                            if(StringUtils.isNotEmpty(externalStorageRoot) && lockMediaFile.getPath().startsWith(externalStorageRoot)) {
                                lockMediaFile.setExternal(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("smartlock", "list load error. (lock image)", e);
                }
            }

            // Sorting waits until every folder is in the list; each folder's files are then sorted
            // by the separate media sort type.
            sortLockedFolders();
            sortLockedFolderMedia();
        } catch (Exception e) {
            Log.e("smartlock", "lock media list load error.", e);
        } finally {
            db.close();
        }
    }

    /**
     * Only the first caller's context is kept; later calls ignore the argument.
     */
    public static AppLockManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        AppLockManager.instance = new AppLockManager(context);
        return instance;
    }

    public List<LockMediaFolder> getLockedFolders() {
        return lockedFolders;
    }

    public List<FileItem> getUsageRecords() {
        return usageRecords;
    }

    /**
     * Both lists are filled by PackageQueryTask; before it runs no app is a default app.
     */
    public boolean isDefaultApp(String packageName) {
        if(installerApps == null || marketApps == null) {
            return false;
        }
        for(ApplicationInfo appInfo : installerApps) {
            if(packageName.equals(appInfo.packageName)) {
                return true;
            }
        }
        for(ApplicationInfo appInfo : marketApps) {
            if(packageName.equals(appInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A linear scan of the home-activity packages; returns false while the background query has
     * not filled them.
     */
    public boolean isResolvedPackage(String packageName) {
        if(resolvedPackages != null && resolvedPackages.size() > 0) {
            for(String resolvePackage : resolvedPackages) {
                if(packageName.equals(resolvePackage)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Both reload methods lock this object, so an app reload and a folder reload never run at the
     * same time.
     */
    public synchronized void reloadLockedApps() {
        loadLockedApps();
    }

    public synchronized void reloadLockedFolders() {
        loadLockedFolders();
    }

    /**
     * List.remove matches by AppInfo.equals and removes a single entry.
     */
    public void removeTempUnlocked(AppInfo app) {
        tempUnlockedApps.remove(app);
    }

    public void removeLockedApp(String packageName) {
        for(AppInfo app : lockedApps) {
            if(packageName.equals(app.getPackageName())) {
                lockedAppMap.remove(app.getPackageName());
                lockedApps.remove(app);

                // Leaving the loop right after the removal keeps the for-each from stepping on the
                // list it just changed, which can throw ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * Returns 1 when the folder was in the list and 0 otherwise; the map entry is removed only in
     * the first case.
     */
    public int removeLockedFolder(LockMediaFolder folder){
        int result = 0;
        if(lockedFolders.remove(folder)){
            result = 1;
            lockedFolderMap.remove(String.valueOf(folder.getId()));
        }
        return result;
    }

    public void removeAccessTime(String packageName){
        recentAccessTimes.remove(packageName);
    }

    /**
     * Before KitKat, the helper's path is used. From KitKat on, the second entry of
     * getExternalFilesDirs, the first secondary volume, is cut before its /Android/data/ part,
     * matched case-insensitively: /storage/1A2B-3C4D/Android/data/pkg/files gives
     * /storage/1A2B-3C4D. When nothing is found, the field keeps its earlier value.
     */
    public void findExternalStorageRoot() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try {
                final String sdcardPath = AddtionalSDCardUtil.findAddtionalSDCardPath();
                if (sdcardPath != null) {
                    this.externalStorageRoot = sdcardPath;
                }
            } catch (Exception e) {}
        } else {
            final File externalFilesDirs[] = ContextCompat.getExternalFilesDirs(context, null);
            if (externalFilesDirs != null && externalFilesDirs.length > 1 && externalFilesDirs[1] != null) {
                final String sdcardPath = externalFilesDirs[1].getAbsolutePath();

                final int idx = sdcardPath.toUpperCase().indexOf("/ANDROID/DATA/");
                if (idx != -1) {
                    this.externalStorageRoot = sdcardPath.substring(0, idx);
                }
            }
        }
    }

    public void setConfig(AppConfig config) {
        this.config = config;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Set by LockMediaRecoveryService while it restores unregistered lock media.
     */
    public void setRecoveryRunning(boolean recoveryRunning) {
        this.recoveryRunning = recoveryRunning;
    }

    public boolean isRecoveryRunning() {
        return recoveryRunning;
    }

    /**
     * MainAct clears it after reloading the open tab's lock data on resume; nothing sets or reads it otherwise.
     */
    public void setReloadPending(boolean reloadPending) {
        this.reloadPending = reloadPending;
    }

    public void setUsageRecords(List<FileItem> usageRecords) {
        this.usageRecords = usageRecords;
    }

    /**
     * Uses the app sort type from AppPreferences; any exception from sorting is ignored.
     */
    public void sortLockedApps() {
        try {
            Collections.sort(lockedApps, new TextSortComparator(AppPreferences.getSharedInstance(context).getAppLockSortType()));
        } catch (Exception e) {
        }
    }

    public void sortLockedFolders() {
        final int defaultSortType = AppPreferences.getSharedInstance(context).getAppFolderSortType();

        try {
            Collections.sort(lockedFolders, new MultiKeySortComparator(defaultSortType));
        } catch (Exception e) {
        }
    }

    /**
     * Each folder's list is sorted in place, and a failure in one folder does not stop the others.
     */
    public void sortLockedFolderMedia() {
        final int defaultSortType = AppPreferences.getSharedInstance(context).getAppMediaSortType();

        for (LockMediaFolder folder : lockedFolders) {
            try {
                Collections.sort(folder.getMediaFiles(), new FileSortComparator(defaultSortType));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Duplicates are allowed, and removeTempUnlocked drops one entry at a time.
     */
    public void addTempUnlocked(AppInfo appInfo) {
        if (tempUnlockedApps != null) {
            tempUnlockedApps.add(appInfo);
        }
    }

    /**
     * New apps go to the front whatever the sort type, until the next sortLockedApps or reload; a
     * package already locked is ignored.
     */
    public void addLockedApp(AppInfo app) {
        if (!lockedAppMap.containsKey(app.getPackageName())) {
            lockedApps.add(0,app);
            lockedAppMap.put(app.getPackageName(), app);
        }
    }

    public void markAccessed(String packageName) {
        recentAccessTimes.put(packageName, System.currentTimeMillis());
    }

    public void clearTempUnlocked() {
        if (tempUnlockedApps != null) {
            tempUnlockedApps.clear();
        }
    }

    public void clearAccessTimes() {
        recentAccessTimes.clear();
    }

    /**
     * Matches by package name, while containsTempUnlocked matches by AppInfo.equals.
     */
    public boolean isTempUnlocked(String packageName) {
        if (tempUnlockedApps != null) {
            for (AppInfo info : tempUnlockedApps) {
                if (packageName.equals(info.getPackageName())) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean containsTempUnlocked(AppInfo app) {
        if (tempUnlockedApps != null) {
            return tempUnlockedApps.contains(app);
        }

        return false;
    }

    public boolean isLockedApp(String packageName) {
        return lockedAppMap.containsKey(packageName);
    }

    /**
     * Matches display names without regard to case; displayName must not be null because
     * equalsIgnoreCase is called on it.
     */
    public boolean isLockedFolder(String displayName){
        boolean isLockedFolder = false;

        for(LockMediaFolder lockMediaFolder : lockedFolders){
            if(displayName.equalsIgnoreCase(lockMediaFolder.getDisplayName())){
                isLockedFolder = true;
                break;
            }
        }

        return isLockedFolder;
    }

    /**
     * A package counts as recent for 1500 ms after markAccessed. Marked at 10000 ms and checked at
     * 11400 ms, the gap is 1400 < 1500, so the result is true; checked at 11500 ms, it is false. A
     * package never marked gives false.
     */
    public boolean isRecentlyAccessed(String packageName) {
        boolean result = false;
        Long accessTime = recentAccessTimes.get(packageName);
        if (accessTime != null) {
            if (System.currentTimeMillis() - accessTime < 1500L) {
                result = true;
            }
        }

        return result;
    }

    public String getExternalStorageRoot() {
        return externalStorageRoot;
    }

    public AppConfig getConfig() {
        return this.config;
    }

    public List<AppInfo> getTempUnlockedApps() {
        return tempUnlockedApps;
    }

    public List<ApplicationInfo> getMarketApps() {
        return marketApps;
    }

    public List<ApplicationInfo> getInstallerApps() {
        return installerApps;
    }

    public AppInfo getLockedApp(String packageName) {
        return lockedAppMap.get(packageName);
    }

    public List<AppInfo> getLockedApps() {
        return lockedApps;
    }

    /**
     * Returns the folder's own list, so changes to it show in the folder; an unknown id such as -1
     * yields a new empty list.
     */
    public List<LockMediaFile> getFolderMedia(int folderId) {
        LockMediaFolder folder = lockedFolderMap.get(String.valueOf(folderId));
        if(folder != null) {
            return folder.getMediaFiles();
        } else {
            return new ArrayList<LockMediaFile>();
        }
    }

    public LockMediaFolder getLockedFolder(int folderId) {
        return lockedFolderMap.get(String.valueOf(folderId));
    }

    //패키지 질의 실행
    class PackageQueryTask extends ParallelAsyncTask<Void, Void, Void> {
        private Context context = null;

        public PackageQueryTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Any exception ends the query silently and leaves the lists as filled so far.
            try {
                final PackageHelper ph = new PackageHelper(context);

                // Fresh lists are assigned before they are filled, so readers on other threads can
                // see them partly filled.
                installerApps = new ArrayList<ApplicationInfo>();
                marketApps = new ArrayList<ApplicationInfo>();

                //설치형, 마켓형 앱 정보 얻기
                ApplicationInfo ai = ph.getApplicationInfo(context.getString(R.string.default_protect_app_installer_package));
                if (ai != null) {
                    installerApps.add(ai);
                }
                ai = ph.getApplicationInfo(context.getString(R.string.default_protect_app_market_package));
                if (ai != null) {
                    installerApps.add(ai);
                }

                //홈 액티비티(Resolved) 정보 얻기
                resolvedPackages.clear();

                List<ResolveInfo> resolveInfos = ph.getHomeActivities();
                for (ResolveInfo ri : resolveInfos) {
                    resolvedPackages.add(ri.activityInfo.packageName);
                }

                videoPackages = new ArrayList<String>();
                final PackageHelper videoPh = new PackageHelper(context);
                final Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                videoIntent.setDataAndType(Uri.parse("file://sdcard"), "video/*");

                final List<ResolveInfo> videoResolveInfos = videoPh.queryIntentActivities(videoIntent);
                if(videoResolveInfos != null && videoResolveInfos.size() > 0) {
                    for(ResolveInfo videoResolveInfo : videoResolveInfos) {
                        videoPackages.add(videoResolveInfo.activityInfo.packageName);
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }
}
