/*
 * Schedules a promotion notification: takes the message for the device language, or else the
 * "default" entry, and when either gives text sets a wake-up alarm that, after the notify delay in
 * milliseconds, broadcasts the promotion info to this package.
 */
package peltaren.android.app.protectorlite.promotion2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.util.StringUtils;

import peltaren.android.app.protectorlite.IntentConstants;
import peltaren.android.app.protectorlite.config.AppConfigPromotion;

public class PromotionNotifier {

	public static void show(Context ctx, AppConfigPromotion promotionInfo) {
		String languageCode = ctx.getResources().getConfiguration().locale.getLanguage();
		String message = promotionInfo.getMessages().get(languageCode);
		if(StringUtils.isEmpty(message))
			message = promotionInfo.getMessages().get("default");
		
		if(StringUtils.isNotEmpty(message)) {
			Intent intent = new Intent(IntentConstants.ACTION_SHOW_NOTIFICATION_PROMOTION);
			// ShowPromotionReceiver is declared in the manifest, which only takes broadcasts
			// addressed to this package.
			intent.setPackage(ctx.getPackageName());
			intent.putExtra(IntentConstants.BUNDLE_PROMOTION_INFO, promotionInfo);
			// Request code 0 and a fixed action make each call match the existing PendingIntent,
			// which keeps its first extras without an update flag, and am.set replaces the earlier
			// alarm.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+promotionInfo.getNotify_delay(), pendingIntent);
		}
	}
}
