/*
 * Stores a four-digit password as an MD5 hash, then drives PreferenceAct by calling
 * onPreferenceTreeClick and onPreferenceChange directly and pressing buttons in the dialogs they
 * open. Password and lock-type changes are checked end to end by opening a fresh AuthAct and
 * pressing its keys or drawing on its pattern view. A started MainAct means the entry unlocked; no
 * started activity means it was refused. Every setting goes through the shared AppPreferences
 * instance, which is how the settings screen and the lock screen see the same values.
 */
package peltaren.android.app.protectorlite.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.firebase.storage.StorageReference;

import app.crypto.hash.MessageDigester;
import peltaren.android.app.protectorlite.LockType;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.view.dialog.ConfirmDialog;
import peltaren.android.app.protectorlite.view.dialog.PasswordQnaDialog;
import peltaren.android.app.protectorlite.view.dialog.PatternChangeDialog;
import peltaren.android.app.protectorlite.view.pattern.LockPatternView;

/**
 * Settings: changing the password or the lock type, as the lock screen (AuthAct with its
 * AuthHandler) then checks it; the question and answer that later resets a forgotten password;
 * the other settings the screen handles.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceActTest {

	private AppPreferences prefs;
	private PreferenceAct act;

	@Before
	public void setUp() throws Exception {
		SingletonReset.reset();
		prefs = AppPreferences.getSharedInstance(RuntimeEnvironment.getApplication());
		prefs.setPasswdHintViewed(true);
		// the plain black background keeps the lock screen off the wallpaper
		prefs.setAuthViewBackground("black");
		// The password is stored only as the MD5 of its text, the form AuthAct compares against.
		// The digit count tells the lock screen how many presses to wait for.
		prefs.setAppProtectorPasswd(md5("1234"));
		prefs.setAuthPasswdDigit(4);
		// Built after the preferences are set, so the screen reads them when it is created.
		act = Robolectric.buildActivity(PreferenceAct.class).setup().get();
	}

	private static String md5(String text) throws Exception {
		// Hashes the UTF-8 bytes with the same digester the question test uses to check the stored
		// answer.
		return new MessageDigester("MD5").hashString(text, "UTF-8");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("deprecation")
	private void click(String key) {
		// Calls the handler that a tap on the item would reach, then idles so the dialog it opens
		// is shown.
		act.onPreferenceTreeClick(act.getPreferenceScreen(), act.findPreference(key));
		idle();
	}

	/** Types both entries into the shown password dialog and presses Register. */
	private Dialog enter(String first, String second) {
		// Works on whatever dialog was shown last, so it must follow the click that opened the
		// password dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editFirstPasswd)).setText(first);
		((EditText) dialog.findViewById(R.id.editSecondPasswd)).setText(second);
		dialog.findViewById(R.id.positiveButton).performClick();
		idle();
		return dialog;
	}

	/** Picks the item of the lock type dialog (0 number, 1 text, 2 pattern) and presses Select. */
	private void chooseLockType(int item) {
		click("preferences.lock.type");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Select commits the checked item. For the number and text types the password dialog opens
		// next; for pattern, the PatternChangeDialog opens.
		shadowOf(dialog).clickOnItem(item);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private AuthAct openLockScreen() {
		return Robolectric.buildActivity(AuthAct.class).setup().get();
	}

	private static Intent press(AuthAct auth, int... buttonIds) {
		for (int id : buttonIds) {
			auth.findViewById(id).performClick();
			idle();
		}
		// Returns the activity the presses started, or null when the lock screen started nothing.
		return shadowOf(auth).getNextStartedActivity();
	}

	@Test
	public void aChangedPasswordUnlocksAndTheOldOneNoLongerDoes() {
		click("preferences.change.passwd");
		enter("975310", "975310");

		// the lock screen waits for as many digits as the new password has
		assertEquals(6, prefs.getAuthPasswdDigit());
		// Six presses of the new password unlock. The old four-digit entry afterwards starts
		// nothing.
		Intent next = press(openLockScreen(), R.id.btnPasswdNo9, R.id.btnPasswdNo7, R.id.btnPasswdNo5,
				R.id.btnPasswdNo3, R.id.btnPasswdNo1, R.id.btnPasswdNo0);
		assertEquals(MainAct.class.getName(), next.getComponent().getClassName());

		assertNull(press(openLockScreen(), R.id.btnPasswdNo1, R.id.btnPasswdNo2, R.id.btnPasswdNo3, R.id.btnPasswdNo4));
	}

	@Test
	public void aMismatchedSecondEntryIsRefusedAndAskedAgain() throws Exception {
		click("preferences.change.passwd");
		Dialog first = enter("5678", "5679");

		// The stored hash is still that of 1234, so a mismatch changes nothing.
		assertEquals(md5("1234"), prefs.getAppProtectorPasswd());
		assertEquals(act.getString(R.string.str_app_passwd_not_match), ShadowToast.getTextOfLatestToast());
		Dialog again = ShadowDialog.getLatestDialog();
		// A new dialog instance is shown for another try, instead of the first one being reused.
		assertNotSame(first, again);
		assertTrue(again.isShowing());
	}

	@Test
	public void anEmptyEntryIsRefused() throws Exception {
		click("preferences.change.passwd");
		// Both entries match but are empty. They are refused with the same mismatch message, and
		// neither the hash nor the digit count changes.
		enter("", "");

		assertEquals(md5("1234"), prefs.getAppProtectorPasswd());
		assertEquals(4, prefs.getAuthPasswdDigit());
		assertEquals(act.getString(R.string.str_app_passwd_not_match), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void switchingToTextPasswordShowsTheTextPad() {
		chooseLockType(1);
		enter("ab12", "ab12");

		assertEquals(LockType.TEXT_PASSWORD, prefs.getAuthType());
		AuthAct auth = openLockScreen();
		// btnPasswdQ exists only on the text pad, so its presence shows which layout the lock
		// screen chose.
		assertNotNull(auth.findViewById(R.id.btnPasswdQ));
		Intent next = press(auth, R.id.btnPasswdA, R.id.btnPasswdB, R.id.btnPasswdNo1, R.id.btnPasswdNo2);
		assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
	}

	/** Draws the top row, left to right, on a pattern view. */
	private static void drawTopRow(LockPatternView view) {
		// The fixed 300 by 300 size gives the touch points below stable positions across the top
		// of the view, from left to right.
		view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 300, 300);
		long down = SystemClock.uptimeMillis();
		float[][] points = {{50, 50}, {150, 50}, {250, 50}};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
		for (int i = 0; i < points.length; i++) {
			// All events share one down time. The first is ACTION_DOWN and the rest are moves, so
			// together they form a single stroke.
			MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), actions[i], points[i][0], points[i][1], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		// The stroke ends with ACTION_UP at the last point, which completes the pattern.
		MotionEvent up = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 250, 50, 0);
		view.dispatchTouchEvent(up);
		up.recycle();
		idle();
	}

	@Test
	public void switchingToPatternAsksTwiceAndTheLockScreenShowsThePatternPad() throws Exception {
		chooseLockType(2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PatternChangeDialog);
		LockPatternView view = (LockPatternView) dialog.findViewById(R.id.viewPattern);

		drawTopRow(view);
		// The first drawing is only recorded. The type stays PASSWORD until the same pattern is
		// drawn a second time.
		assertEquals(LockType.PASSWORD, prefs.getAuthType());
		drawTopRow(view);

		assertEquals(LockType.PATTERN, prefs.getAuthType());
		List<LockPatternView.PatternCell> topRow = new ArrayList<LockPatternView.PatternCell>();
		for (int column = 0; column < 3; column++) {
			topRow.add(LockPatternView.PatternCell.of(0, column));
		}
		// The stored value is the MD5 of the view's string form of cells (0,0), (0,1) and (0,2).
		assertEquals(md5(view.patternToString(topRow)), prefs.getAppProtectorPatternPasswd());

		AuthAct auth = openLockScreen();
		// The pattern lock screen has no number keys.
		assertNull(auth.findViewById(R.id.btnPasswdNo1));
		drawTopRow((LockPatternView) auth.findViewById(R.id.lockPattern));
		// Drawing the same row on the lock screen unlocks at once.
		Intent next = shadowOf(auth).getNextStartedActivity();
		assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void backFromPatternToNumberClearsThePatternFlag() {
		prefs.setPasswdUsePattern(true);
		prefs.setAuthType(LockType.PATTERN);
		// Rebuilt so the screen reads the pattern settings set just above.
		act = Robolectric.buildActivity(PreferenceAct.class).setup().get();

		chooseLockType(0);
		enter("2468", "2468");

		assertEquals(LockType.PASSWORD, prefs.getAuthType());
		Intent next = press(openLockScreen(), R.id.btnPasswdNo2, R.id.btnPasswdNo4, R.id.btnPasswdNo6, R.id.btnPasswdNo8);
		assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
	}

	@Test
	@SuppressWarnings("deprecation")
	public void thePasswordQuestionItemRegistersTheAnswer() throws Exception {
		Preference item = act.findPreference("preferences.appprotector.passwd.qa");
		act.onPreferenceTreeClick(act.getPreferenceScreen(), item);
		shadowOf(Looper.getMainLooper()).idle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PasswordQnaDialog);
		((Spinner) dialog.findViewById(R.id.spinQuestion)).setSelection(3);
		((EditText) dialog.findViewById(R.id.editAnswer)).setText("Rex");
		// OK stores the chosen question index, here 3, and the answer as its MD5 hash.
		dialog.findViewById(R.id.btnOk).performClick();

		AppPreferences prefs = AppPreferences.getSharedInstance(act);
		assertEquals(3, prefs.getPasswdQuestion());
		assertEquals(new MessageDigester("MD5").hashString("Rex", "UTF-8"), prefs.getPasswdAnswer());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void theScreenHoldsTheSettingsOnlyItWritesWithTheDefaultsTheCodeExpects() {
		// These items must exist on the screen. The asserts below then check the values the
		// preferences return when nothing has been stored yet.
		String[] keys = {"preferences.auth.vibrate", "preferences.app.lock.fake", "preferences.app.auth.cancelkey",
				"preferences.first.lock.view.type", "preferences.appprotector.service.booting.starting",
				"preferences.service.remote.running.use", "preferences.slide.delay",
				"preferences.lock.media.guide.hide", "preferences.lock.media.thumbnail.hide",
				"preferences.appprotector.install.app.list.target"};
		for (String key : keys) {
			assertNotNull(key, act.findPreference(key));
		}

		assertFalse(prefs.isAuthVibrate());
		assertFalse(prefs.isAppLockFake());
		assertTrue(prefs.isAuthCancelKey());
		assertEquals(1, prefs.getFirstLockViewType());
		assertTrue(prefs.isServiceStartOnBootEnabled());
		assertEquals(3, prefs.getSlideDelay());
		assertEquals("DOWNLOAD", prefs.getInstallAppListTarget());
		assertEquals(-1, prefs.getServiceIconPosition());
		assertEquals(R.drawable.icon_noti, prefs.getServiceIcon());
		assertEquals("09:00~18:00", prefs.getServiceSchedule());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void hidingTheServiceIconIsStoredOnlyAfterConfirming() {
		Preference hideIcon = act.findPreference("preferences.appprotector.hide.service.icon");

		// Returning false stops the framework from toggling the box. The value is stored only from
		// the confirm dialog.
		assertFalse(act.onPreferenceChange(hideIcon, Boolean.TRUE));
		assertFalse(prefs.isServiceIconHidden());

		ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.positiveButton).performClick();
		idle();

		assertTrue(prefs.isServiceIconHidden());
		assertTrue(((CheckBoxPreference) hideIcon).isChecked());
		// Once the icon is hidden, the icon position item is disabled.
		assertFalse(act.findPreference("preferences.appprotector.service.icon.position").isEnabled());
	}

	@Test
	public void theScheduleDialogStoresTheChosenTimesAndSetsTheAlarms() {
		click("preferences.service.schedule");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

		dialog.findViewById(R.id.textStartTime).performClick();
		idle();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The picker's hour 7 and minute 5 are shown zero-padded as 07:05.
		picker.updateTime(7, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("07:05", ((TextView) dialog.findViewById(R.id.textStartTime)).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// Only the start time changed, so the end keeps its default 18:00. Saving also schedules
		// at least one alarm.
		assertEquals("07:05~18:00", prefs.getServiceSchedule());
		AlarmManager alarms = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
		assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}

	/** The name and package come from the str_ads.json that the lock screen downloads. */
	@Test
	public void shareOffersTheStoreLinkToOtherApps() throws Exception {
		File bucket = new File(act.getCacheDir(), "bucket");
		bucket.mkdirs();
		// The JSON array holds one entry with the name and the package that the share text is
		// built from.
		Files.write(new File(bucket, "str_ads.json").toPath(),
				"[{\"str_pName\":\"Locker\",\"str_sPackage\":\"com.example.locker\"}]".getBytes());
		// Points the storage reference at the local directory so that AuthAct's download reads
		// this file. It is cleared in finally so later tests do not inherit it.
		System.setProperty(StorageReference.DIR_PROPERTY, bucket.getPath());
		try {
			Robolectric.buildActivity(AuthAct.class).setup();
			idle();
		} finally {
			System.clearProperty(StorageReference.DIR_PROPERTY);
		}

		click("preferences.etc.recommend.friend");

		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the name, then a newline, then the store details link built from the
		// package.
		assertEquals("Locker\nhttps://play.google.com/store/apps/details?id=com.example.locker",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
