/*
 * Checks ProtectionRestorer's scheduling. schedule turns a stored "HH:MM~HH:MM" window into two
 * daily repeating alarms whose PendingIntents carry the start and stop actions for this package,
 * and cancel removes both. isInSchedule is tested as a pure function of minutes since midnight,
 * including a window that wraps past midnight. find and assertDailyAt read the alarms back through
 * Robolectric's alarm shadow.
 */
package peltaren.android.app.protectorlite.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ProtectionRestorerTest {

	/**
	 * The same action strings the schedule receiver test broadcasts.
	 */
	private static final String START = "peltaren.protector.action.SERVICE_START_SCHEDULE";
	private static final String STOP = "peltaren.protector.action.SERVICE_STOP_SCHEDULE";

	@Test
	public void scheduleSetsDailyStartAndStopAlarmsAndCancelRemovesThem() {
		Application app = RuntimeEnvironment.getApplication();
		// "09:30~18:05" should give a start at 9:30 and a stop at 18:05, the times assertDailyAt
		// checks.
		AppPreferences.getSharedInstance(app).setServiceSchedule("09:30~18:05");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

		new ProtectionRestorer(app).schedule();

		assertDailyAt(find(alarms.getScheduledAlarms(), START, app), 9, 30);
		assertDailyAt(find(alarms.getScheduledAlarms(), STOP, app), 18, 5);

		new ProtectionRestorer(app).cancel();

		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void overnightScheduleCoversLateEveningAndEarlyMorning() {
		// Minutes since midnight: 22:00 is 1320 and 06:00 is 360. Because start is later than
		// stop, the window wraps past midnight.
		int start = 22 * 60, stop = 6 * 60;

		assertTrue(ProtectionRestorer.isInSchedule(23 * 60, start, stop));
		// 05:59 is 359, one minute before stop, and is inside; 06:00 is outside, so the stop
		// minute is exclusive.
		assertTrue(ProtectionRestorer.isInSchedule(5 * 60 + 59, start, stop));
		assertFalse(ProtectionRestorer.isInSchedule(6 * 60, start, stop));
		assertFalse(ProtectionRestorer.isInSchedule(12 * 60, start, stop));
		// In an ordinary daytime window, 08:00 is before the 09:00 start and is outside.
		assertFalse(ProtectionRestorer.isInSchedule(8 * 60, 9 * 60, 18 * 60));
	}

	/**
	 * Returns the first alarm whose saved intent has the action, checking that it is addressed to
	 * this package; returns null if none matches, which assertDailyAt then rejects.
	 */
	private static ScheduledAlarm find(List<ScheduledAlarm> scheduled, String action, Application app) {
		for (ScheduledAlarm alarm : scheduled) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (action.equals(intent.getAction())) {
				assertEquals(app.getPackageName(), intent.getPackage());
				return alarm;
			}
		}
		return null;
	}

	private static void assertDailyAt(ScheduledAlarm alarm, int hour, int minute) {
		assertNotNull(alarm);
		// Only the daily interval and the local hour and minute of the first trigger are checked,
		// not the date, so a trigger today or tomorrow both pass.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, at.get(Calendar.MINUTE));
	}
}
