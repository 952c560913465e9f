/*
 * Tests LockSettingDialog as it opens from a row of the main screen's locked list. setUp inserts
 * one app, Camera, directly into the database and asks MainAct to reload. openSettings polls until
 * the locked list has that row, then clicks it. The tests change settings through the dialog and
 * its sub-dialogs. They then read the stored row with storedApp or AppProtectDao and check the
 * dialog text, the refresh broadcast and AppLockManager.
 */
package peltaren.android.app.protectorlite.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.dao.AppProtectDao;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.AppInfo;

/**
 * A locked app's row on the main screen opens its lock settings; the lock time set there is stored
 * and shown again when the settings are reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSettingDialogTest {

	private Application app;
	private MainAct main;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();

		AppInfo camera = new AppInfo();
		camera.setPackageName("com.example.camera");
		camera.setName("Camera");
		DatabaseManager db = new DatabaseManager(app);
		// Opened with true for the insert, whereas the reads below pass false.
		db.open(true);
		try {
			new AppProtectDao(db.getDatabase()).insert(camera);
		} finally {
			db.close();
		}

		main = Robolectric.buildActivity(MainAct.class).setup().get();
		// Asks the activity to reload its lock data. openSettings still polls, because the list
		// fills asynchronously.
		main.reloadLockData();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the settings of the first row of the locked list. */
	private Dialog openSettings() {
		final ListView locked = (ListView) main.getAppLockView().findViewById(R.id.listProtectApps);
		// Polls for up to ten seconds for the first row, idling the main looper and sleeping 10 ms
		// between checks.
		long end = System.currentTimeMillis() + 10000;
		while (locked.getAdapter().getCount() < 1) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		View row = locked.getAdapter().getView(0, null, locked);
		// Clicking the row opens the settings, which then become the latest dialog.
		locked.performItemClick(row, 0, 0);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Clicking the time text opens a TimePickerDialog. updateTime sets the hour of day (0-23) and
	 * the minute, and OK applies them.
	 */
	private void pickTime(View timeText, int hour, int minute) {
		timeText.performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void lockTimeIsSavedAndReadBack() {
		Dialog settings = openSettings();
		assertTrue(settings instanceof LockSettingDialog);
		TextView lockTime = (TextView) settings.findViewById(R.id.textLockTime);
		// A newly inserted app shows the whole-day window 00:00 - 23:59. The assertion message
		// shows the actual text on failure.
		assertTrue(lockTime.getText().toString(), lockTime.getText().toString().contains("00:00 - 23:59"));

		settings.findViewById(R.id.btnLockTime).performClick();
		AlertDialog schedule = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// A start of 9:30 and a stop of 18:05 show as 09:30 - 18:05 and are stored without a colon
		// as 0930 and 1805.
		pickTime(schedule.findViewById(R.id.textStartTime), 9, 30);
		pickTime(schedule.findViewById(R.id.textStopTime), 18, 5);
		schedule.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertTrue(lockTime.getText().toString(), lockTime.getText().toString().contains("09:30 - 18:05"));
		DatabaseManager db = new DatabaseManager(app);
		db.open(false);
		try {
			List<AppInfo> stored = new AppProtectDao(db.getDatabase()).selectAll();
			assertEquals("0930", stored.get(0).getStartProtectTime());
			assertEquals("1805", stored.get(0).getEndProtectTime());
		} finally {
			db.close();
		}
		// Saving must also broadcast the refresh action.
		boolean refreshSent = false;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			refreshSent |= "peltaren.protector.action.REFRESH_APPPROTECTOR_DATA".equals(sent.getAction());
		}
		assertTrue(refreshSent);

		// close reloads the list from the database; the reopened settings show the stored time
		settings.findViewById(R.id.btnClose).performClick();
		idle();
		Dialog reopened = openSettings();
		TextView reopenedTime = (TextView) reopened.findViewById(R.id.textLockTime);
		assertTrue(reopenedTime.getText().toString(), reopenedTime.getText().toString().contains("09:30 - 18:05"));
	}

	/**
	 * Returns the first stored app, or null when the table is empty, so unregisterRemovesTheApp
	 * can check that the row was removed.
	 */
	private AppInfo storedApp() {
		DatabaseManager db = new DatabaseManager(app);
		db.open(false);
		try {
			List<AppInfo> stored = new AppProtectDao(db.getDatabase()).selectAll();
			return stored.isEmpty() ? null : stored.get(0);
		} finally {
			db.close();
		}
	}

	@Test
	public void switchesAndWeekdaysAreSaved() {
		Dialog settings = openSettings();
		// Each switch is pressed once from its default, so the stored row holds the flipped
		// values: lock becomes FALSE, and stay awake and rotate become TRUE.
		settings.findViewById(R.id.btnAppLock).performClick();
		settings.findViewById(R.id.btnStayAwake).performClick();
		settings.findViewById(R.id.btnRotate).performClick();
		settings.findViewById(R.id.btnLockDay).performClick();
		AlertDialog days = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Picks item 1 of the day list. The stored lock day type is that index, and the lock-time
		// text starts with entry 1 of array_lock_day_display.
		shadowOf(days).clickOnItem(1);
		idle();

		AppInfo stored = storedApp();
		assertEquals(Boolean.FALSE, stored.getLock());
		assertEquals(Boolean.TRUE, stored.getStayAwake());
		assertEquals(Boolean.TRUE, stored.getRotate());
		assertEquals(Integer.valueOf(1), stored.getLockDayType());
		TextView lockTime = (TextView) settings.findViewById(R.id.textLockTime);
		String weekdays = app.getResources().getStringArray(R.array.array_lock_day_display)[1];
		assertTrue(lockTime.getText().toString(), lockTime.getText().toString().startsWith(weekdays));
	}

	@Test
	public void unregisterRemovesTheApp() {
		Dialog settings = openSettings();
		// Unregister asks for confirmation in an AlertDialog. Accepting must delete the row, drop
		// the app from the manager, close the settings and empty the locked list.
		settings.findViewById(R.id.layoutBtnUnregister).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertEquals(null, storedApp());
		assertFalse(AppLockManager.peekInstance().isLockedApp("com.example.camera"));
		assertFalse(settings.isShowing());
		ListView locked = (ListView) main.getAppLockView().findViewById(R.id.listProtectApps);
		assertEquals(0, locked.getAdapter().getCount());
	}
}
