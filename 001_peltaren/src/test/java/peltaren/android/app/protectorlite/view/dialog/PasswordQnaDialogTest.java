/*
 * Covers password recovery by question and answer. setUp stores the MD5 hash of a six-digit
 * password as a text-password lock, then registers question index 2 with answer "Rex" through a
 * REGIST dialog, which must close on OK. Each test answers in CONFIRM mode. The right pair resets
 * the stored hash to that of "0000" with 4 digits and the PASSWORD lock type. A wrong answer keeps
 * the dialog open, clears the field and leaves the preferences alone. The last test drives the
 * same reset from AuthAct's menu and then types the default PIN.
 */
package peltaren.android.app.protectorlite.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import app.crypto.hash.MessageDigester;
import peltaren.android.app.protectorlite.LockType;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.act.AuthAct;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;

/**
 * A forgotten password: the question and answer registered once bring the password back to the
 * default one, and a wrong answer changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordQnaDialogTest {

	private Activity activity;
	private AppPreferences prefs;
	private String userPasswd;

	@Before
	public void setUp() throws Exception {
		SingletonReset.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		prefs = AppPreferences.getSharedInstance(activity);
		// Hashed the same way as the expected values below, so stored and expected strings compare
		// directly.
		userPasswd = new MessageDigester("MD5").hashString("135790", "UTF-8");
		prefs.setAppProtectorPasswd(userPasswd);
		prefs.setAuthPasswdDigit(6);
		prefs.setAuthType(LockType.TEXT_PASSWORD);

		// Registration goes through the real dialog, so every CONFIRM is checked against what
		// REGIST actually saved.
		PasswordQnaDialog register = answer(PasswordQnaDialog.Mode.REGIST, 2, "Rex");
		assertFalse(register.isShowing());
	}

	/**
	 * Shows a new dialog in the given mode, sets the spinner and text, presses OK and idles the
	 * main looper so posted work finishes before the caller checks isShowing or preferences.
	 */
	private PasswordQnaDialog answer(PasswordQnaDialog.Mode mode, int question, String answer) {
		PasswordQnaDialog dialog = new PasswordQnaDialog(activity, mode);
		dialog.show();
		((Spinner) dialog.findViewById(R.id.spinQuestion)).setSelection(question);
		((EditText) dialog.findViewById(R.id.editAnswer)).setText(answer);
		dialog.findViewById(R.id.btnOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void theRightAnswerResetsThePasswordToTheDefault() throws Exception {
		PasswordQnaDialog confirm = answer(PasswordQnaDialog.Mode.CONFIRM, 2, "Rex");

		assertFalse(confirm.isShowing());
		assertEquals(new MessageDigester("MD5").hashString("0000", "UTF-8"), prefs.getAppProtectorPasswd());
		// The digit count drops from 6 to 4 along with the hash, matching the four-character
		// default.
		assertEquals(4, prefs.getAuthPasswdDigit());
		assertEquals(LockType.PASSWORD, prefs.getAuthType());
	}

	@Test
	public void aWrongAnswerKeepsThePassword() {
		PasswordQnaDialog confirm = answer(PasswordQnaDialog.Mode.CONFIRM, 2, "Max");

		assertTrue(confirm.isShowing());
		// A wrong answer empties the field while the dialog stays open for another try.
		assertEquals("", ((EditText) confirm.findViewById(R.id.editAnswer)).getText().toString());
		assertEquals(userPasswd, prefs.getAppProtectorPasswd());
		assertEquals(LockType.TEXT_PASSWORD, prefs.getAuthType());
	}

	@Test
	public void onATextLockScreenWithSixCharactersTheAnswerLetsTheDefaultPinIn() {
		// Set before AuthAct is built, because setup() runs its creation with whatever the
		// preferences hold at that moment.
		prefs.setPasswdHintViewed(true);
		prefs.setAuthViewBackground("black");
		AuthAct lock = Robolectric.buildActivity(AuthAct.class).setup().get();

		lock.onOptionsItemSelected(new RoboMenuItem(R.id.option_menu_init_passwd));
		// The menu item opens the confirm dialog, so it is fetched as the latest dialog rather
		// than built here.
		Dialog confirm = ShadowDialog.getLatestDialog();
		((Spinner) confirm.findViewById(R.id.spinQuestion)).setSelection(2);
		((EditText) confirm.findViewById(R.id.editAnswer)).setText("Rex");
		confirm.findViewById(R.id.btnOk).performClick();
		// Four presses of 0 match the 4-digit default; the looper is idled after each so every key
		// is handled in order. Only after the lock screen has left its six-character text mode can
		// these presses reach MainAct.
		for (int i = 0; i < 4; i++) {
			lock.findViewById(R.id.btnPasswdNo0).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}

		Intent next = shadowOf(lock).getNextStartedActivity();
		assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
	}
}
