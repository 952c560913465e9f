/*
 * Tests AuthAct with a known PIN. Each click on a number button is followed by a main-looper idle
 * so AuthHandler's work completes, then the masked text, the next started activity or the dialogs
 * shown are checked. The first-run hint is switched off in setUp and turned back on only in the
 * test about it.
 */
package peltaren.android.app.protectorlite.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.crypto.hash.MessageDigester;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.view.dialog.ConfirmDialog;

/**
 * The lock screen's number pad: keys go through AuthHandler, and the right PIN opens the main
 * screen ("unlock into the app").
 */
@RunWith(RobolectricTestRunner.class)
public class AuthActTest {

	private AuthAct act;

	@Before
	public void setUp() throws Exception {
		SingletonReset.reset();
		AppPreferences prefs = AppPreferences.getSharedInstance(RuntimeEnvironment.getApplication());
		// Digest of 1234, the PIN the tests enter.
		prefs.setAppProtectorPasswd(new MessageDigester("MD5").hashString("1234", "UTF-8"));
		prefs.setPasswdHintViewed(true);
		// the plain black background: the test runtime's WallpaperManager cannot load
		prefs.setAuthViewBackground("black");
		act = Robolectric.buildActivity(AuthAct.class).setup().get();
	}

	private void press(int buttonId) {
		act.findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void padKeysReachTheHandlerWhichMasksThem() {
		press(R.id.btnPasswdNo1);
		press(R.id.btnPasswdNo2);

		// Two keys give two asterisks, one for each digit entered.
		assertEquals("**", ((TextView) act.findViewById(R.id.textPasswd)).getText().toString());
	}

	@Test
	public void rightPinOpensTheMainScreen() {
		press(R.id.btnPasswdNo1);
		press(R.id.btnPasswdNo2);
		press(R.id.btnPasswdNo3);
		press(R.id.btnPasswdNo4);

		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
		// The lock screen finishes itself after opening MainAct.
		assertTrue(act.isFinishing());
	}

	/** The hint dialogs shown so far, by their message. */
	private static int hintDialogsShown() {
		int count = 0;
		// getShownDialogs keeps every dialog shown during the test, even those from earlier
		// activities, so the count is cumulative.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ConfirmDialog
					&& ((ConfirmDialog) dialog).getMessageView().getText().toString().contains("0000")) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void theFirstRunShowsTheDefaultPasswordHintOnce() {
		AppPreferences prefs = AppPreferences.getSharedInstance(RuntimeEnvironment.getApplication());
		prefs.setPasswdHintViewed(false);

		Robolectric.buildActivity(AuthAct.class).setup();
		assertEquals(1, hintDialogsShown());
		// The flag is stored once the hint has been shown.
		assertTrue(prefs.isPasswdHintViewed());

		Robolectric.buildActivity(AuthAct.class).setup();
		// Still 1: the second activity sees the stored flag and shows no new hint.
		assertEquals(1, hintDialogsShown());
	}
}
