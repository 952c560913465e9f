/*
 * Drives PromotionNotifier.show with promotions built by the promotion helper and watches the
 * results through Robolectric's alarm and notification shadows. show schedules an RTC_WAKEUP alarm
 * at least notify_delay ahead. Firing that alarm's PendingIntent leads to a notification whose id
 * is the promotion number, and records that number in ConfigStore; the test polls ConfigStore
 * until the number appears. A promotion whose only message is under an unmatched language key
 * schedules nothing, while one under "default" does.
 */
package peltaren.android.app.protectorlite.promotion2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.config.AppConfigPromotion;
import peltaren.android.app.protectorlite.resource.preferences.ConfigStore;

/**
 * A fetched promotion is scheduled as an alarm; when it goes off, ShowPromotionReceiver shows it
 * as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionNotifierTest {

	private Application app;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Builds a promotion with one message under the given language key and a 60000 ms notify
	 * delay, which the alarm test checks as the minimum lead time.
	 */
	private AppConfigPromotion promotion(int no, String language, String message) {
		Map<String, String> messages = new HashMap<String, String>();
		messages.put(language, message);
		AppConfigPromotion promotion = new AppConfigPromotion();
		promotion.setNo(no);
		promotion.setTitle("Spring sale");
		promotion.setMessages(messages);
		promotion.setView_uri("https://example.com/sale");
		promotion.setNotify_delay(60000L);
		return promotion;
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void promotionAlarmShowsItsNotification() throws Exception {
		// Taken before show so the trigger time can be bounded from below: if before is 1000, the
		// trigger must be at least 61000.
		long before = System.currentTimeMillis();
		PromotionNotifier.show(app, promotion(7, "default", "Half price this week"));

		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertTrue(alarm.triggerAtTime >= before + 60000L);

		// Sending the alarm's PendingIntent stands in for the system delivering it.
		alarm.operation.send();
		ShadowNotificationManager notifications =
				shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Waits up to 500 rounds of 10 ms, about five seconds, for the last promotion number to
		// become 7. Each round idles the main looper so posted work runs.
		for (int i = 0; i < 500 && ConfigStore.getInstance(app).getLastPromotionNo() != 7; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}

		// The notification is looked up under the promotion number, 7.
		Notification shown = notifications.getNotification(7);
		assertNotNull(shown);
		assertEquals("Spring sale", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Half price this week", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's content intent carries the promotion's view URI as its data.
		Intent view = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals("https://example.com/sale", view.getDataString());
		assertEquals(7, ConfigStore.getInstance(app).getLastPromotionNo());
	}

	@Test
	public void promotionWithoutAMessageForThisDeviceIsNotScheduled() {
		PromotionNotifier.show(app, promotion(8, "xx", "Only in xx"));

		// With no matching message, show returns before any alarm is set.
		assertNull(alarms().getNextScheduledAlarm());
	}
}
