/*
 * Turns the stored daily schedule into alarms that start and stop the app lock service. schedule
 * parses the "HH:mm~HH:mm" string into minutes of the day. It sets two repeating daily alarms at
 * the next start and stop moments, plus a one-time check a minute later. cancel removes all three
 * by rebuilding identical PendingIntents. restore parses the same string, compares it with the
 * current time and sends the start action directly when the time falls inside the schedule.
 */
package peltaren.android.app.protectorlite.resource;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.StringTokenizer;

import peltaren.android.app.protectorlite.AppConstants;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;

/**
 * The service schedule: alarms to AppLockServiceScheduleReceiver that start and stop the app lock
 * service every day at the times of AppPreferences.getServiceSchedule() ("HH:mm~HH:mm", for
 * example "09:00~18:00"; a stop time before the start time runs over midnight).
 */
public class ProtectionRestorer {
	/**
	 * Distinct request codes keep the three alarms as separate PendingIntents, so replacing or
	 * cancelling one leaves the others in place.
	 */
	private static final int REQUEST_START = 0x5301;
	private static final int REQUEST_STOP = 0x5302;
	private static final int REQUEST_CHECK = 0x5303;

	/** The check after (re)scheduling runs a minute later, once a starting service has settled. */
	private static final long CHECK_DELAY = 60000L;

	private final Context context;

	public ProtectionRestorer(Context context) {
		this.context = context;
	}

	/**
	 * Sets the daily start and stop alarms for the stored schedule, replacing earlier ones, and a
	 * one-time check that starts the service if the current time is inside the schedule. Does not
	 * read the "use schedule" setting: callers decide that.
	 */
	public void schedule() {
		int[] times = parseSchedule();
		long now = System.currentTimeMillis();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// Both alarms repeat every 24 hours from their first time. At 10:30 with "09:00~18:00",
		// the start alarm first fires tomorrow at 09:00 and the stop alarm today at 18:00.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(now, times[0]), AlarmManager.INTERVAL_DAY,
				createOperation(AppConstants.ACTION_SERVICE_START_SCHEDULE, REQUEST_START));
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(now, times[1]), AlarmManager.INTERVAL_DAY,
				createOperation(AppConstants.ACTION_SERVICE_STOP_SCHEDULE, REQUEST_STOP));
		// A one-time alarm; a second schedule call replaces it rather than adding another, because
		// the PendingIntent matches.
		alarmManager.set(AlarmManager.RTC_WAKEUP, now + CHECK_DELAY,
				createOperation(AppConstants.ACTION_SERVICE_CHECK_SCHEDULE, REQUEST_CHECK));
	}

	/**
	 * Removes the start, stop and check alarms.
	 */
	public void cancel() {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(createOperation(AppConstants.ACTION_SERVICE_START_SCHEDULE, REQUEST_START));
		alarmManager.cancel(createOperation(AppConstants.ACTION_SERVICE_STOP_SCHEDULE, REQUEST_STOP));
		alarmManager.cancel(createOperation(AppConstants.ACTION_SERVICE_CHECK_SCHEDULE, REQUEST_CHECK));
	}

	/**
	 * Alarms are lost on reboot and on an app update or force stop: sets them again.
	 */
	public void restoreAfterUpdate() {
		schedule();
	}

	/**
	 * For the schedule check when the service is not running: starts it (through the receiver's
	 * start action) if the current time is inside the schedule.
	 */
	public void restore() {
		int[] times = parseSchedule();
		Calendar calendar = Calendar.getInstance();
		// Minutes since local midnight, in the same units as parseSchedule, so 14:05 gives 845.
		int minuteOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
		if (isInSchedule(minuteOfDay, times[0], times[1])) {
			Intent intent = new Intent(AppConstants.ACTION_SERVICE_START_SCHEDULE);
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}
	}

	/**
	 * True when minuteOfDay is in [start, stop), or for an overnight schedule (stop before start)
	 * at or after start or before stop. Equal start and stop give an empty schedule.
	 */
	static boolean isInSchedule(int minuteOfDay, int start, int stop) {
		// For "22:00~06:00", start is 1320 and stop is 360: 23:00 (1380) and 05:59 (359) are
		// inside, while 06:00 (360) is not.
		if (start <= stop) {
			return minuteOfDay >= start && minuteOfDay < stop;
		}
		return minuteOfDay >= start || minuteOfDay < stop;
	}

	/**
	 * @return start and stop as minutes of the day
	 */
	private int[] parseSchedule() {
		// A value without "~" or with a missing part throws NoSuchElementException, and a
		// non-numeric field throws NumberFormatException, so the stored string must be well
		// formed.
		StringTokenizer tokenizer = new StringTokenizer(AppPreferences.getSharedInstance(context).getServiceSchedule(), "~");
		int start = parseTime(tokenizer.nextToken());
		int stop = parseTime(tokenizer.nextToken());
		return new int[] { start, stop };
	}

	private static int parseTime(String time) {
		StringTokenizer tokenizer = new StringTokenizer(time, ":");
		int hour = Integer.parseInt(tokenizer.nextToken());
		int minute = Integer.parseInt(tokenizer.nextToken());
		// "09:30" gives 9 * 60 + 30 = 570.
		return hour * 60 + minute;
	}

	/**
	 * The next moment after now at minuteOfDay: today, or tomorrow when that has passed.
	 */
	private static long nextTime(long now, int minuteOfDay) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		calendar.set(Calendar.HOUR_OF_DAY, minuteOfDay / 60);
		calendar.set(Calendar.MINUTE, minuteOfDay % 60);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// A time equal to now also moves to tomorrow, so no alarm is set for the current instant.
		if (calendar.getTimeInMillis() <= now) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return calendar.getTimeInMillis();
	}

	/**
	 * A broadcast limited to this package, where only AppLockServiceScheduleReceiver takes these
	 * actions; the same action and request code give the same PendingIntent, which is how cancel
	 * finds it.
	 */
	private PendingIntent createOperation(String action, int requestCode) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		// FLAG_UPDATE_CURRENT reuses the existing PendingIntent for the same action and code.
		// Recent Android versions require an explicit mutability flag such as FLAG_IMMUTABLE.
		return PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
