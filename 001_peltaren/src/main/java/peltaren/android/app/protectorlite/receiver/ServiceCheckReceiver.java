/*
 * On the periodic service-check alarm, and only while the screen is on, restarts AppLockService if
 * the running flag says it should be up but ServiceUtils finds no running instance with a positive
 * pid. When the flag is false, it defers to ServiceMonitor.check instead.
 */
package peltaren.android.app.protectorlite.receiver;

import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import app.common.service.ServiceUtils;

import peltaren.android.app.protectorlite.resource.ServiceMonitor;
import peltaren.android.app.protectorlite.service.AppLockService;

public class ServiceCheckReceiver extends BroadcastReceiver {

    private void startAppLockService(Context context) {
        Intent serviceIntent = new Intent(context, AppLockService.class);
        context.startService(serviceIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if("peltaren.protector.action.SERVICE_CHECK_ALARM".equals(action)) {
            PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = powerManager.isScreenOn();

            // While the screen is off the alarm does nothing at all.
            if(isScreenOn) {
                SharedPreferences preferences = PreferenceManager
                        .getDefaultSharedPreferences(context);
                boolean isServiceRunning = false;

                isServiceRunning = preferences.getBoolean("preferences.service.is.running", false);

                if(isServiceRunning) {
                    boolean isRunning = false;

                    RunningServiceInfo serviceInfo = ServiceUtils.findRunningService(context, AppLockService.class.getName());


                    // An entry found with a pid of 0 or less is treated as not running, so the
                    // service is started again.
                    if (serviceInfo != null && serviceInfo.pid > 0) {
                        isRunning = true;
                    }

                    if (!isRunning) {
                        startAppLockService(context);
                    }
                } else {
                    // A false flag means the service was stopped on purpose, so the monitor
                    // decides what to do rather than a restart.
                    ServiceMonitor monitor = new ServiceMonitor(context);
                    monitor.check();
                }
            }
        }
    }
}
