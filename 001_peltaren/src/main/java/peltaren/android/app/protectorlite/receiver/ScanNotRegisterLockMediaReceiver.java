/*
 * On the scan broadcast, runs NotRegisterMediaScanner and, when it reports one or more files,
 * posts a notification with Recovery and Cancel actions. The found files are kept on
 * AppLockManager through setUsageRecords for as long as the notification offers recovery. The
 * Cancel action comes back to this receiver, which clears those records and removes the
 * notification. Both paths use the same notification id, so the cancel removes exactly the
 * notification that was posted.
 */
package peltaren.android.app.protectorlite.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import app.common.NotificationBuilder;

import lib.android.common.resource.ResourceStrings;

import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.data.NotRegisterMediaScanner;
import peltaren.android.app.protectorlite.data.file.FileItem;
import peltaren.android.app.protectorlite.service.LockMediaRecoveryService;

public class ScanNotRegisterLockMediaReceiver extends BroadcastReceiver {

    private void showRecoveryNotification(Context context, List<FileItem> records) {
        Intent recoveryIntent = new Intent(context, LockMediaRecoveryService.class);
        // The service intent carries no extras; the file list is handed over through
        // AppLockManager further down.
        PendingIntent recoveryPendingIntent = PendingIntent.getService(context, 0, recoveryIntent, PendingIntent.FLAG_IMMUTABLE);

        // Limited to this package so only this app receives it; the action matches the cancel
        // branch in onReceive.
        Intent cancelIntent = new Intent("peltaren.protector.action.recovery.not.register.lock.media.cancel");
        cancelIntent.setPackage(context.getPackageName());
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationBuilder builder = new NotificationBuilder(context, "app",
                ResourceStrings.getString(context, R.string.str_notification_channel_name_app));

        String title = ResourceStrings.getString(context, R.string.str_recovery_confirm_notification_title);

        // The expanded text is formatted with the number of files found, e.g. three files put the
        // count 3 into the string.
        NotificationCompat.Builder notificationBuilder = builder.buildNotificationWithAction(
                R.drawable.icon_noti, title, null,
                1, 1,
                true, true, 4,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null,
                new NotificationCompat.BigTextStyle()
                        .bigText(String.format(
                                context.getString(R.string.str_recovery_confirm_notification_text),
                                records.size())));
        notificationBuilder.addAction(R.drawable.ic_noti_recovery, context.getString(R.string.str_btn_recovery), recoveryPendingIntent);
        notificationBuilder.addAction(R.drawable.ic_noti_cancel, context.getString(R.string.str_btn_cancel), cancelPendingIntent);

        // Stored before notify, so the records are in place before either action can be tapped.
        AppLockManager.peekInstance().setUsageRecords(records);

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(421986616,
                        notificationBuilder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        if (action.equals("peltaren.protector.action.scan.not.register.lock.media")) {
            NotRegisterMediaScanner scanner = new NotRegisterMediaScanner(context,
                    new NotRegisterMediaScanner.ScanCallback() {
                        @Override
                        public void onScanComplete(List<FileItem> records, boolean canceled) {
                            // A null or empty result posts nothing; the canceled flag itself is
                            // not consulted, so records delivered with a cancel are still shown.
                            if (records != null && records.size() > 0) {
                                showRecoveryNotification(context, records);
                            }
                        }
                    });

            scanner.start();

        } else if (action.equals("peltaren.protector.action.recovery.not.register.lock.media.cancel")) {
            // Cleared before the notification is removed, so recovery no longer has a list to work
            // from.
            AppLockManager.peekInstance().setUsageRecords(null);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(421986616);
        }
    }

}
