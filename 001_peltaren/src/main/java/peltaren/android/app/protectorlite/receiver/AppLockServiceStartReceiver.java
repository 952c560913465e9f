/*
 * Starts the lock service on an explicit start broadcast. On the restart broadcast that
 * PackageReceiver sends after this app is updated, it restarts the service only when the running
 * flag is set and ServiceUtils finds no running AppLockService. If the schedule feature is in use,
 * it then lets ProtectionRestorer reapply the schedule state.
 */
package peltaren.android.app.protectorlite.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.common.service.ServiceUtils;

import peltaren.android.app.protectorlite.resource.ProtectionRestorer;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.service.AppLockService;

public class AppLockServiceStartReceiver extends BroadcastReceiver {

    private void startAppLockService(Context context) {
        Intent serviceIntent = new Intent(context, AppLockService.class);
        context.startService(serviceIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if(action.equals("peltaren.protector.receiver.AppLockServiceStartReceiver")) {
            startAppLockService(context);
        }
        else if(action.equals("peltaren.protector.action.SERVICE_RESTART_PACKAGE")) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isRunning = preferences.getBoolean("preferences.service.is.running", false);

            // Both conditions are required: a false flag means the service was stopped
            // deliberately, and the second check avoids starting a service that is already up.
            if(isRunning && ServiceUtils.isServiceRunning(context, AppLockService.class
                    .getName()) == false) {
                startAppLockService(context);
            }

            boolean isScheduleServiceUsed = AppPreferences.getSharedInstance(context).isScheduleServiceUsed();

            // Runs whether or not the service was restarted above.
            if(isScheduleServiceUsed) {
                ProtectionRestorer restorer = new ProtectionRestorer(context);
                restorer.restoreAfterUpdate();
            }
        }
    }

}
