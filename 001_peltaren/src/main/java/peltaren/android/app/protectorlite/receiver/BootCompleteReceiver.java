/*
 * On boot, starts the lock service if start-on-boot is enabled and reapplies schedules through
 * ProtectionRestorer when they are in use. When cell number checking is on and READ_PHONE_STATE is
 * granted, it hashes the current line number with SHA-1 and compares it with the stored hash. If
 * the hashes differ and a mail account is set, an alarm sends the CHANGE_CELL_NUMBER_SEND_MAIL
 * broadcast to this package ten minutes later, with the address and number as extras. The service
 * monitor and the remote config fetch run only when checking is enabled.
 */
package peltaren.android.app.protectorlite.receiver;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import app.crypto.hash.MessageDigester;

import peltaren.android.app.protectorlite.config.AppConfigFetcher;
import peltaren.android.app.protectorlite.resource.ProtectionRestorer;
import peltaren.android.app.protectorlite.resource.ServiceMonitor;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.service.AppLockService;

public class BootCompleteReceiver extends BroadcastReceiver {

    private void startAppLockService(Context context) {
        Intent serviceIntent = new Intent(context, AppLockService.class);
        context.startService(serviceIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if(action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            boolean isAutoRun = AppPreferences.getSharedInstance(context)
                                                .isServiceStartOnBootEnabled();
            
            if(isAutoRun) {
                startAppLockService(context);
            }

            boolean isScheduleServiceUsed = AppPreferences.getSharedInstance(context).isScheduleServiceUsed();

            if(isScheduleServiceUsed) {
                ProtectionRestorer restorer = new ProtectionRestorer(context);
                restorer.restoreAfterUpdate();
            }


            // Everything from here on, including ServiceMonitor and the config fetch, is skipped
            // when cell number checking is off.
            boolean isCellNumberProtected = AppPreferences.getSharedInstance(context)
                    .isCellNumberChangeChecked();

                if(isCellNumberProtected) {
                    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

                    int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(context,
                            Manifest.permission.READ_PHONE_STATE);

                    if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                        // the cell number cannot be read without the permission
                    } else {
                        String cellNumber = telephonyManager.getLine1Number();

                        // Any exception from hashing through scheduling is caught below and
                        // ignored, so the monitor and the config fetch still run.
                        try {
                            MessageDigester messageDigester = new MessageDigester("SHA-1");
                            String cellNumberHashed = messageDigester.hashString(cellNumber, "UTF-8");

                            String lastMdnNumber = AppPreferences.getSharedInstance(context).getMdnNumberHash();
                            String mailAddress = AppPreferences.getSharedInstance(context).getMailAccount();

                            // Three cases leave things alone: no stored hash yet (nothing to
                            // compare against), an empty mail account (nowhere to send), or an
                            // unchanged hash. Only a stored hash that differs from the current
                            // one, with an address present, schedules the mail.
                            if(lastMdnNumber == null || "".equals(lastMdnNumber)) {
                                //ok
                            } else if ("".equals(mailAddress)) {
                                //ok
                            } else if (lastMdnNumber.equals(cellNumberHashed)) {
                                //ok
                            } else {
                                // the cell number changed: schedule the notice mail in ten minutes
                                AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                                Intent senderIntent = new Intent("peltaren.protector.action.CHANGE_CELL_NUMBER_SEND_MAIL").setPackage(context.getPackageName());
                                senderIntent.putExtra("smartlock.send.mail.address", mailAddress);
                                senderIntent.putExtra("smartlock.cell.number", cellNumber);
                                // The request code is fixed, so every boot refers to the same
                                // broadcast PendingIntent for this action.
                                PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 0x1111, senderIntent, PendingIntent.FLAG_IMMUTABLE);

                                // 1000*60*10 = 600000 ms, ten minutes after the current wall-clock
                                // time; RTC_WAKEUP wakes the device when the alarm fires.
                                alarmManager.set(AlarmManager.RTC_WAKEUP,
                                        System.currentTimeMillis() + (1000*60*10),
                                        alarmPendingIntent);
                            }
                        } catch (Exception e) {
                            // sha-1 hash error.
                        }
                    }

                    // Started only on the branch where cell number checking is enabled, whether or
                    // not the permission was granted.
                    ServiceMonitor monitor = new ServiceMonitor(context);
                    monitor.start();

                    AppConfigFetcher.fecthForFirebase(context);
                }
        }
    }
}
