/*
 * Keeps lock data in step with installed packages. When a package is removed for good, its lock
 * record is looked up by package name through AppLockManager and deleted by id. When this app's
 * own package is replaced, it broadcasts SERVICE_RESTART_PACKAGE to its own package so
 * AppLockServiceStartReceiver can restart the service.
 */
package peltaren.android.app.protectorlite.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.android.common.data.db.model.MediaRecord;

import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.dao.AppProtectDao;

public class PackageReceiver extends BroadcastReceiver {

    /**
     * Deletes the lock record of the given id.
     *
     * @return the number of removed records, 0 on error
     */
    private synchronized int getPackageLockCount(Context context, int packageId) {
        int removeRecords = 0;
        DatabaseManager dbManager = new DatabaseManager(context);

        // Any error leaves the result at 0, and the finally block closes the manager whether or
        // not the delete succeeded.
        try {
            dbManager.open(true);

            AppProtectDao protectDao = new AppProtectDao(dbManager.getDatabase());

            removeRecords = protectDao.deleteById(packageId);
        } catch (Exception e) {
        } finally {
            dbManager.close();
        }

        return removeRecords;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // EXTRA_REPLACING true means the removal is one half of an update, so the lock record is
        // kept.
        if(action.equals("android.intent.action.PACKAGE_REMOVED") && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // Data has the form "package:<name>" and is lowercased before the prefix is stripped,
            // e.g. "package:com.example.App" becomes "com.example.app".
            String packageName = intent.getData().toString().toLowerCase();
            int index = packageName.indexOf("package:");

            if(index > -1) {
                packageName = packageName.substring("package:".length());

                AppLockManager instance = AppLockManager.peekInstance();

                MediaRecord app = instance.getLockedApp(packageName);

                // Packages that were never locked have no record, so nothing is deleted for them.
                if(app != null) getPackageLockCount(context, app.getId());
            }
        } else if(action.equals("android.intent.action.PACKAGE_REPLACED")) {
            String packageName = intent.getData().toString().toLowerCase();
            int index = packageName.indexOf("package:");
            boolean isSmartLock = false;

            if(index > -1) {
                packageName = packageName.substring("package:".length());
                // Only an update of this app triggers the restart broadcast; replacements of other
                // packages are ignored.
                isSmartLock = packageName.equals(context.getPackageName());
                if(isSmartLock) {
                    intent = new Intent("peltaren.protector.action.SERVICE_RESTART_PACKAGE").setPackage(context.getPackageName());

                    context.sendBroadcast(intent);
                }
            }
        }
    }

}
