/*
 * Responds to scheduled broadcasts for the lock service. A check action restarts the service when
 * the shared "preferences.service.is.running" flag says it should run but no service of this
 * package is found running; when the flag is false, the check hands off to ProtectionRestorer.
 * Start and stop actions act on the service directly. A stop clears the auto-start preference,
 * marks the service as not running, waits one second and stops it, then posts a delayed message so
 * the handler puts the auto-start value back three seconds later.
 */
package peltaren.android.app.protectorlite.receiver;

import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import app.common.TaskManager;

import java.util.List;

import peltaren.android.app.protectorlite.resource.ProtectionRestorer;
import peltaren.android.app.protectorlite.service.AppLockService;

public class AppLockServiceScheduleReceiver extends BroadcastReceiver {

    /**
     * Set at the top of every onReceive and read by the handler when the delayed message arrives,
     * so it holds the context of the latest broadcast received.
     */
    private Context context = null;

    /**
     * Restores the auto-start preference after the service has been stopped.
     */
    private Handler scheduleHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // What 0 is the only message handled here; obj carries the Boolean posted by
            // stopAppLockService, which posts it only when the value was true, so this always
            // writes true back.
            if(message.what == 0) {
                boolean isAutoLaunchStart = (Boolean)message.obj;
                Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putBoolean("preferences.appprotector.service.auto.starting", isAutoLaunchStart);
                editor.commit();
            }
        }
    };

    private void startAppLockService(Context context) {
        Intent serviceIntent = new Intent(context, AppLockService.class);
        context.startService(serviceIntent);
    }

    /**
     * Stops the service; the auto-start preference is cleared meanwhile
     * and restored later by the handler.
     */
    private void stopAppLockService(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();

        // Read before it is cleared so the original value can be restored once the service is
        // down.
        boolean isAutoLaunchStart = preferences.getBoolean("preferences.appprotector.service.auto.starting", false);

        if(isAutoLaunchStart) {
            editor.putBoolean("preferences.appprotector.service.auto.starting", false);
            editor.commit();
        }

        // A stop on schedule is a stop on purpose: ServiceCheckReceiver must not restart it.
        editor.putBoolean("preferences.service.is.running", false);
        editor.commit();

        // Blocks the receiving thread for one second between committing the flags and stopping the
        // service; an interrupt ends the wait early and the stop still goes ahead.
        try { Thread.sleep(1000); } catch (InterruptedException e) {}

        Intent serviceIntent = new Intent(context, AppLockService.class);
        context.stopService(serviceIntent);

        // Only a true value was cleared above, so only then is a restore scheduled; the handler
        // writes it back 3000 ms after the stop request.
        if(isAutoLaunchStart) {
            Message message = new Message();
            message.what = 0;
            message.obj = isAutoLaunchStart;

            scheduleHandler.sendMessageDelayed(message, 3000);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        String action = intent.getAction();

        if(action.equals("peltaren.protector.action.SERVICE_CHECK_SCHEDULE")) {
            boolean isRunning = false;

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            isRunning = preferences.getBoolean("preferences.service.is.running", false);

            // A true flag means the service is expected to be up, and the scan below decides
            // whether it actually is; a false flag means it was stopped on purpose, so it is not
            // restarted.
            if(isRunning) {
                TaskManager taskManager = TaskManager.getInstance(context);
                List<RunningServiceInfo> services = taskManager.getRunningServices();

                String packageName = context.getPackageName();

                boolean isRunService = false;

                // Any running service whose package name contains this app's package name counts
                // as running, not only AppLockService, and the first match ends the scan.
                for (RunningServiceInfo serviceInfo : services) {
                    ComponentName componentName = serviceInfo.service;
                    if(componentName.getPackageName().contains(packageName)) {
                        isRunService = true;
                        break;
                    }
                }

                if(!isRunService) {
                    startAppLockService(context);
                }
            } else {
                // With the service not meant to run, the restorer is used instead of starting
                // anything.
                ProtectionRestorer restorer = new ProtectionRestorer(context);
                restorer.restore();
            }
        }
        else if (action.equals("peltaren.protector.action.SERVICE_START_SCHEDULE")) {
            startAppLockService(context);
        }
        else if (action.equals("peltaren.protector.action.SERVICE_STOP_SCHEDULE")) {
            stopAppLockService(context);
        }
        else if (action.equals("peltaren.protector.action.CHANGE_CELL_NUMBER_SEND_MAIL")) {
            // accepted, but nothing is done for this action
        }
    }

}
