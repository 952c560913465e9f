/*
 * Assembles NotificationCompat builders for one channel id and name fixed at construction.
 * buildNotification fills the common fields and, on Android O and later, registers the channel
 * with the given importance each time it runs. The progress and style variants call it first and
 * then add one setting. Callers get the builder back unbuilt and must call build() and post the
 * notification themselves.
 */
package app.common;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.util.StringUtils;

public class NotificationBuilder
{
	private final String channelId;
	private final String channelName;
	private Context context;

	public NotificationBuilder(Context context, final String channelId, final String channelName)
	{
		this.context = context;
		this.channelId = channelId;
		this.channelName = channelName;
	}

	/**
	 * Priority applies on versions before O, while importance only feeds the channel created
	 * below; both are passed because the same call serves every API level.
	 */
	public NotificationCompat.Builder buildNotification(int smallIcon, String title, String description, int priority, int visibility,
		boolean ongoing, boolean autoCancel, int importance, Uri sound, PendingIntent intent){
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
		builder.setSmallIcon(smallIcon);
		builder.setContentTitle(title);
		builder.setPriority(priority);
		builder.setVisibility(visibility);
		builder.setOngoing(ongoing);
		builder.setAutoCancel(autoCancel);
		// Content text stays unset unless StringUtils.isNotEmpty accepts the description; the
		// content intent and sound are likewise skipped when null.
		if(StringUtils.isNotEmpty(description)) {
			builder.setContentText(description);
		}
		if(intent != null) {
			builder.setContentIntent(intent);
		}
		if(sound != null) {
			builder.setSound(sound);
		}
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		// Channels exist only from O; on older versions the builder ignores the channel id it was
		// given.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
			notificationManager.createNotificationChannel(channel);
			builder.setChannelId(channelId);
		}
		return builder;
	}

	public NotificationCompat.Builder buildNotificationWithProgress(int smallIcon, String title, String description, int priority, int visibility,
		boolean ongoing, boolean autoCancel, int importance, Uri sound, PendingIntent intent, int total, int progress, boolean indeterminate){
		NotificationCompat.Builder builder = buildNotification(smallIcon, title, description, priority, visibility, ongoing,
				autoCancel, importance, sound, intent);
		// total is the maximum and progress the current value, e.g. 40 of 100; when indeterminate
		// is true the bar ignores both.
		builder.setProgress(total, progress, indeterminate);
		return builder;
	}

	public NotificationCompat.Builder buildNotificationWithAction(int smallIcon, String title, String description, int priority, int visibility,
		boolean ongoing, boolean autoCancel, int importance, Uri sound, PendingIntent intent, NotificationCompat.Style action){
		NotificationCompat.Builder builder = buildNotification(smallIcon, title, description, priority, visibility, ongoing,
				autoCancel, importance, sound, intent);
		builder.setStyle(action);
		return builder;
	}
}
