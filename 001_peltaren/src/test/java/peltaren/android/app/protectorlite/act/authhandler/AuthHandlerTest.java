/*
 * Tests the unlock checks on AuthAct. Each test sets its preferences first and then calls open(),
 * so the activity is built with those values in place. PIN entry goes through press(), which
 * clicks keypad buttons one at a time and drains the main looper after each click, so posted work
 * runs before the next key. Pattern entry goes through drawTopRow(), which gives the pattern view
 * a fixed size and feeds it touch events. The expected pattern hash is made from patternOf(),
 * which uses the view's own patternToString, so the tests do not depend on that string's format.
 */
package peltaren.android.app.protectorlite.act.authhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crypto.hash.MessageDigester;
import peltaren.android.app.protectorlite.LockType;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.act.AuthAct;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.view.pattern.LockPatternView;

/**
 * The launcher's check of what is typed or drawn on AuthAct: five failures sending the user home,
 * and the pattern pad.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthHandlerTest {

	private AppPreferences prefs;
	private AuthAct act;

	@Before
	public void setUp() {
		SingletonReset.reset();
		prefs = AppPreferences.getSharedInstance(RuntimeEnvironment.getApplication());
		prefs.setPasswdHintViewed(true);
		// the plain black background keeps the test off the wallpaper
		prefs.setAuthViewBackground("black");
	}

	/**
	 * Must come after the preference setters in each test, since the activity is built here.
	 */
	private void open() {
		act = Robolectric.buildActivity(AuthAct.class).setup().get();
	}

	private void press(int... buttonIds) {
		for (int id : buttonIds) {
			act.findViewById(id).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Hashes text the same way the stored passwords are hashed in these tests. Any exception from
	 * MessageDigester reaches the test.
	 */
	private static String md5(String text) throws Exception {
		return new MessageDigester("MD5").hashString(text, "UTF-8");
	}

	@Test
	public void fiveWrongPinsEndAtTheHomeScreen() throws Exception {
		prefs.setAppProtectorPasswd(md5("1234"));
		open();

		// Four wrong tries: each one types 4-3-2-1 and then presses delete four times, once per
		// digit typed. After four failures nothing has been started and the activity is still
		// open, so the fifth failure alone must cause the home intent.
		for (int attempt = 1; attempt <= 4; attempt++) {
			press(R.id.btnPasswdNo4, R.id.btnPasswdNo3, R.id.btnPasswdNo2, R.id.btnPasswdNo1);
			press(R.id.btnPasswdDel, R.id.btnPasswdDel, R.id.btnPasswdDel, R.id.btnPasswdDel);
		}
		assertNull(shadowOf(act).getNextStartedActivity());
		assertFalse(act.isFinishing());

		press(R.id.btnPasswdNo4, R.id.btnPasswdNo3, R.id.btnPasswdNo2, R.id.btnPasswdNo1);

		Intent next = shadowOf(act).getNextStartedActivity();
		// ACTION_MAIN with CATEGORY_HOME is the intent that opens the home screen.
		assertEquals(Intent.ACTION_MAIN, next.getAction());
		assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(act.isFinishing());
	}

	/** Draws the top row, left to right, on the pad's pattern view. */
	private void drawTopRow() {
		LockPatternView view = (LockPatternView) act.findViewById(R.id.lockPattern);
		// measure and layout give the view a 300x300 size. The points (50,50), (150,50) and
		// (250,50) then lie in the left, middle and right thirds of the top third, matching cells
		// 0, 1 and 2 in patternOf.
		view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 300, 300);
		// All events of one gesture share this down time, as MotionEvent expects.
		long down = SystemClock.uptimeMillis();
		float[][] points = {{50, 50}, {150, 50}, {250, 50}};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
		for (int i = 0; i < points.length; i++) {
			MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), actions[i], points[i][0], points[i][1], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		// ACTION_UP at the last point ends the gesture, so the view can report the finished
		// pattern.
		MotionEvent up = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 250, 50, 0);
		view.dispatchTouchEvent(up);
		up.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String patternOf(int... cells) {
		List<LockPatternView.PatternCell> pattern = new ArrayList<LockPatternView.PatternCell>();
		for (int cell : cells) {
			// cell / 3 is the row and cell % 3 the column. So 0, 1, 2 is the top row. For the
			// diagonal 0, 4, 8: 4 gives row 1, column 1, and 8 gives row 2, column 2.
			pattern.add(LockPatternView.PatternCell.of(cell / 3, cell % 3));
		}
		// A new view is built only to call patternToString on it.
		return new LockPatternView(RuntimeEnvironment.getApplication()).patternToString(pattern);
	}

	@Test
	public void theStoredPatternUnlocks() throws Exception {
		prefs.setAuthType(LockType.PATTERN);
		prefs.setAppProtectorPatternPasswd(md5(patternOf(0, 1, 2)));
		open();

		drawTopRow();

		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void anotherPatternStaysLocked() throws Exception {
		prefs.setAuthType(LockType.PATTERN);
		prefs.setAppProtectorPatternPasswd(md5(patternOf(0, 4, 8)));
		open();

		drawTopRow();

		// The drawn top row differs from the stored diagonal, so nothing is started and the
		// activity stays open.
		assertNull(shadowOf(act).getNextStartedActivity());
		assertFalse(act.isFinishing());
	}
}
