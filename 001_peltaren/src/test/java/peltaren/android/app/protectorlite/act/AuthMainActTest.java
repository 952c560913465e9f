/*
 * Builds AuthMainAct with the stored password 2580 and presses its number buttons, idling the main
 * looper after each. The right digits must start MainAct and finish the screen. Wrong digits start
 * nothing, and Back then sends the user home.
 */
package peltaren.android.app.protectorlite.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crypto.hash.MessageDigester;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;

/**
 * The re-lock screen MainAct opens when the user comes back: the password returns to the main
 * screen, back goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthMainActTest {

	private AuthMainAct act;

	@Before
	public void setUp() throws Exception {
		SingletonReset.reset();
		AppPreferences prefs = AppPreferences.getSharedInstance(RuntimeEnvironment.getApplication());
		// Digest of 2580, entered as 2, 5, 8, 0.
		prefs.setAppProtectorPasswd(new MessageDigester("MD5").hashString("2580", "UTF-8"));
		prefs.setPasswdHintViewed(true);
		prefs.setAuthViewBackground("black");
		act = Robolectric.buildActivity(AuthMainAct.class).setup().get();
	}

	private void press(int... buttonIds) {
		for (int id : buttonIds) {
			act.findViewById(id).performClick();
			// Each click's posted work runs before the next press.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void thePasswordReturnsToTheMainScreen() {
		press(R.id.btnPasswdNo2, R.id.btnPasswdNo5, R.id.btnPasswdNo8, R.id.btnPasswdNo0);

		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
		assertTrue(act.isFinishing());
	}

	@Test
	public void aWrongPasswordStaysLockedAndBackGoesHome() {
		// 0, 8, 5, 2 are the same digits reversed, so no activity starts.
		press(R.id.btnPasswdNo0, R.id.btnPasswdNo8, R.id.btnPasswdNo5, R.id.btnPasswdNo2);
		assertNull(shadowOf(act).getNextStartedActivity());

		act.onBackPressed();

		// Back starts an intent with CATEGORY_HOME and finishes the screen.
		Intent next = shadowOf(act).getNextStartedActivity();
		assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(act.isFinishing());
	}
}
