/*
 * Builds MainAct through setup and idles the main looper before each test, then clicks its tab and
 * submenu views and reads view visibility. The re-lock checks fake the ActivityManager task list,
 * call userLeaving, and look at the next started activity. Earlier started activities are cleared
 * first, so the check sees only what leaving started. AuthAct.allDialogs is a static shared with
 * other screens, so tearDown sets it back to empty.
 */
package peltaren.android.app.protectorlite.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.view.dialog.AdFreeDialog;

/**
 * The main screen after unlocking: its app and media tabs, its submenu, and the re-lock when the
 * user leaves the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActTest {

	private ActivityController<MainAct> controller;
	private MainAct act;

	@Before
	public void setUp() {
		SingletonReset.reset();
		controller = Robolectric.buildActivity(MainAct.class).setup();
		act = controller.get();
		// Runs whatever MainAct posted while starting, so each test sees the settled screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		AuthAct.allDialogs = "";
	}

	private int visibility(int id) {
		return act.findViewById(id).getVisibility();
	}

	private void click(int id) {
		act.findViewById(id).performClick();
		// Idles after each click so that work the click posts is finished before visibility is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensOnTheAppTabWithTheServiceSwitch() {
		assertEquals(View.VISIBLE, visibility(R.id.viewAppLock));
		assertEquals(View.GONE, visibility(R.id.viewImageLock));
		assertEquals(View.GONE, visibility(R.id.mainSubMenu));
		assertEquals(View.VISIBLE, visibility(R.id.checkServiceStatus));
	}

	@Test
	public void theMediaTabSwapsTheViews() {
		click(R.id.btnLockImage);

		assertEquals(View.GONE, visibility(R.id.viewAppLock));
		assertEquals(View.VISIBLE, visibility(R.id.viewImageLock));

		click(R.id.btnLockApp);

		assertEquals(View.VISIBLE, visibility(R.id.viewAppLock));
	}

	@Test
	public void theSubmenuShowsTheAppTabsItemsAndCloses() {
		click(R.id.btnSubMenu);

		assertEquals(View.VISIBLE, visibility(R.id.mainSubMenu));
		assertEquals(View.VISIBLE, visibility(R.id.submenuSort));
		assertEquals(View.VISIBLE, visibility(R.id.submenuBNR));
		// On the app tab the submenu shows the sort and backup items but hides New Folder.
		assertEquals(View.GONE, visibility(R.id.submenuNewFolder));

		// Back closes the open submenu rather than leaving the screen.
		act.onBackPressed();

		assertEquals(View.GONE, visibility(R.id.mainSubMenu));
	}

	private static int adFreeOffers() {
		int count = 0;
		// Counts every AdFreeDialog shown so far, dismissed ones included, so a repeated offer
		// would raise the count.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			count += dialog instanceof AdFreeDialog ? 1 : 0;
		}
		return count;
	}

	@Test
	public void pastTheInstallWindowTheAdFreeOfferShowsOnce() throws InterruptedException {
		// the check runs on a pool thread and posts message 2612 a second later
		for (int i = 0; i < 100 && adFreeOffers() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		assertEquals(1, adFreeOffers());

		// A second MainAct is opened and given time for its own check. The count staying at 1
		// shows the offer is not repeated.
		Robolectric.buildActivity(MainAct.class).setup();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertEquals(1, adFreeOffers());
	}

	/** Makes the running task's top activity belong to the given package. */
	private void topTaskIs(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Top");
		shadowOf((ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		// Clears the activities started so far, so the leave check reads only what leaving starts.
		shadowOf(act).clearNextStartedActivities();
	}

	private void leavingAsksForThePassword() {
		controller.userLeaving();
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(act).getNextStartedActivity();
		assertTrue(next != null);
		// Leaving must start AuthMainAct, the screen that asks for the password.
		assertEquals(AuthMainAct.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void leavingForAnotherAppAsksForThePasswordAgain() {
		topTaskIs("com.android.launcher");

		leavingAsksForThePassword();
	}

	@Test
	public void leavingWithNoRunningTaskListedAsksForThePasswordAgain() {
		// With an empty task list no top app can be found, and the screen still locks.
		shadowOf((ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		shadowOf(act).clearNextStartedActivities();

		leavingAsksForThePassword();
	}

	@Test
	public void anExitAdEntryMissingAFieldIsSkippedAndTheScreenStillOpens() {
		// The entry holds three comma-separated fields, which the code treats as missing one. It
		// must skip the entry without crashing.
		AuthAct.allDialogs = "com.absent.app,http://localhost/a.png,http://localhost/";

		MainAct opened = Robolectric.buildActivity(MainAct.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(opened.isFinishing());
		// Because the entry was skipped, no click handler is attached to the exit ad image.
		assertFalse(opened.findViewById(R.id.dialog_image).hasOnClickListeners());
	}

	@Test
	public void aLeaveThatStaysInTheAppDoesNotLock() {
		topTaskIs(act.getPackageName());

		controller.userLeaving();
		shadowOf(Looper.getMainLooper()).idle();

		// No activity was started, so a leave that stays within the app's own package does not
		// lock.
		assertNull(shadowOf(act).getNextStartedActivity());
	}
}
