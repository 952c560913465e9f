/*
 * Shows a promotion notification described by an AppConfigPromotion passed as a serializable
 * extra. The receiver hands the promotion to PromotionNotifier, which runs on a pool thread. It
 * picks the message for the device language, falling back to the "default" entry, and builds a
 * notification that opens the promotion's view URI. When an icon URL is present, the icon is
 * downloaded and set as the large icon. The notification is posted under the promotion number,
 * which is then marked shown in ConfigStore; nothing is posted or marked when neither message
 * exists.
 */
package peltaren.android.app.protectorlite.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;

import app.common.NotificationBuilder;
import app.device.system.ParallelAsyncTask;
import app.util.StringUtils;

import lib.android.common.resource.ResourceStrings;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.net.HttpClientHolder;
import peltaren.android.app.protectorlite.config.AppConfigPromotion;
import peltaren.android.app.protectorlite.resource.preferences.ConfigStore;

public class ShowPromotionReceiver extends BroadcastReceiver {

    /**
     * Runs off the main thread through ParallelAsyncTask.THREAD_POOL_EXECUTOR, since downloading
     * the icon is network work.
     */
    private class PromotionNotifier extends ParallelAsyncTask<Void[], Integer, Void> {
        private final Context context;
        private final AppConfigPromotion promotion;

        private PromotionNotifier(Context context, AppConfigPromotion promotion) {
            this.context = context;
            this.promotion = promotion;
        }

        @Override
        protected Void doInBackground(Void[]... params) {
            String language = this.context.getResources().getConfiguration().locale.getLanguage();
            // E.g. a device language of "ko" looks up the "ko" entry; a missing or empty entry
            // falls back to "default".
            String message = (String) promotion.getMessages().get(language);

            if(StringUtils.isEmpty(message)) {
                message = (String) promotion.getMessages().get("default");
            }

            if(StringUtils.isNotEmpty(message)) {
                Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the activity is launched from a notification rather
                // than from an activity; NO_HISTORY keeps it out of the back stack once the user
                // leaves it.
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                Uri uri = Uri.parse(promotion.getView_uri());
                notificationIntent.setData(uri);

                PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0,
                        notificationIntent, PendingIntent.FLAG_IMMUTABLE);

                NotificationBuilder builder = new NotificationBuilder(context, "promotion",
                        ResourceStrings.getString(context, R.string.str_notification_channel_name_promotion));

                NotificationCompat.Builder notificationBuilder =
                        builder.buildNotification(R.drawable.icon_ad, promotion.getTitle(), message,
                                1,
                                1,
                                false, true, 4,
                                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                                pendingIntent);

                // Any failure to download or decode the icon is ignored, and the notification is
                // still posted without a large icon.
                if (StringUtils.isNotEmpty(promotion.getIcon_url())) {
                    try {
                        InputStream iconStream = HttpClientHolder.getHttpClient().openStream(promotion.getIcon_url());

                        Bitmap icon = BitmapFactory.decodeStream(iconStream);
                        notificationBuilder.setLargeIcon(icon);
                    } catch (Exception ignored) { }
                }

                // The expanded view shows the full message, which the collapsed view may cut off.
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(notificationBuilder);
                style.bigText(message);
                notificationBuilder.setStyle(style);

                ((NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE))
                        .notify(promotion.getNo(), notificationBuilder.build());

                // Marked only after the notification has been posted, and never when no message
                // was found.
                ConfigStore.getInstance(this.context).markPromotionShown(promotion.getNo());
            }

            return null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null intent or any other action is ignored.
        if(intent != null && "peltaren.protector.action.show.notification.promotion".equals(intent.getAction())) {
            AppConfigPromotion promotion = (AppConfigPromotion)intent.getSerializableExtra("peltaren.protector.promotion.info");
            if(promotion != null) {
                try {
                    PromotionNotifier notifier = new PromotionNotifier(context, promotion);
                    // Only a failure to create or start the task is caught and logged here; errors
                    // inside doInBackground are not caught by this block.
                    notifier.executeOnExecutor(ParallelAsyncTask.THREAD_POOL_EXECUTOR, new Void[0][]);

                } catch (Exception e) {
                    Log.e("smartlock", "", e);
                }
            }
        }
    }
}
