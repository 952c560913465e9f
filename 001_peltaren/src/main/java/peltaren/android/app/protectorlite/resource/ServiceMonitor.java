/*
 * Keeps a minute-by-minute check alarm alive for as long as the app lock service is meant to run.
 * start and onServiceStarted set the repeating alarm, and onServiceStopped removes it. check sets
 * or removes the alarm according to the running flag stored in the default preferences.
 */
package peltaren.android.app.protectorlite.resource;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import peltaren.android.app.protectorlite.AppConstants;

/**
 * The service check alarm: while the app lock service should run, ServiceCheckReceiver gets a
 * repeating alarm and restarts the service if it was killed.
 */
public class ServiceMonitor {
	private static final int REQUEST_CHECK_ALARM = 0x5311;

	/**
	 * Every minute; the alarm does not wake the device, and the receiver only acts while the
	 * screen is on.
	 */
	private static final long CHECK_INTERVAL = 60000L;

	private final Context context;

	public ServiceMonitor(Context context) {
		this.context = context;
	}

	/**
	 * Starts the check alarm (or replaces the running one).
	 */
	public void start() {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// First fires one interval from now and then every interval after that. Calling start
		// again replaces the alarm rather than adding a second one, because the PendingIntent
		// matches.
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + CHECK_INTERVAL, CHECK_INTERVAL,
				createOperation());
	}

	/**
	 * Removes the check alarm.
	 */
	private void stop() {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(createOperation());
	}

	/**
	 * Keeps the alarm while the service is marked running ("preferences.service.is.running") and
	 * removes it otherwise.
	 */
	public void check() {
		// The flag reads false when it was never written, so a missing flag removes the alarm.
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preferences.service.is.running", false)) {
			start();
		} else {
			stop();
		}
	}

	public void onServiceStarted() {
		start();
	}

	/**
	 * The service was stopped on purpose, so it is no longer checked.
	 */
	public void onServiceStopped() {
		stop();
	}

	/**
	 * A broadcast limited to this package, where only ServiceCheckReceiver takes the action.
	 */
	private PendingIntent createOperation() {
		Intent intent = new Intent(AppConstants.ACTION_SERVICE_CHECK_ALARM);
		intent.setPackage(context.getPackageName());
		return PendingIntent.getBroadcast(context, REQUEST_CHECK_ALARM, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
