/*
 * Drives the lock screen editor in Robolectric and checks that what it saves is what the lock
 * screen later shows. Each test opens AuthViewEditAct, picks options through the edit menu's list
 * dialogs and presses Apply. applyAndWait then polls the shared AppPreferences until the saving
 * thread has written the expected value. For button size and background a fresh AuthAct is built
 * to see the stored value in use. Steps must run in the order open, menu, dialog choice,
 * applyAndWait, because menu and the tests read whichever alert dialog was shown last.
 */
package peltaren.android.app.protectorlite.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import app.media.FakeMediaStore;
import peltaren.android.app.protectorlite.LockType;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.view.auth.NumberPad;
import peltaren.android.app.protectorlite.view.dialog.PatternListDialog;

/**
 * The lock screen editor: a look chosen through its menu is stored by Apply and shown by the lock
 * screen (AuthAct).
 */
@RunWith(RobolectricTestRunner.class)
public class AuthViewEditActTest {

	/**
	 * The same shared preferences instance the editor and the lock screen read, fetched after the
	 * singleton reset so no earlier test's instance leaks in.
	 */
	private AppPreferences prefs;
	/**
	 * Set by open(); tests must call open() before menu() or applyAndWait().
	 */
	private AuthViewEditAct act;

	@Before
	public void setUp() {
		// Reset first so getSharedInstance below builds a new instance for this test.
		SingletonReset.reset();
		prefs = AppPreferences.getSharedInstance(RuntimeEnvironment.getApplication());
		// Seeds every test with the hint marked viewed and a black background; the picture tests
		// and the pattern test compare against "black" to show the background was or wasn't
		// replaced.
		prefs.setPasswdHintViewed(true);
		prefs.setAuthViewBackground("black");
	}

	private static void idle() {
		// Robolectric's main looper only runs posted work when idled, so clicks, dialog shows and
		// results posted back from threads take effect only after this call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void open() {
		// setup() takes the activity through create, start and resume before the test touches its
		// views.
		act = Robolectric.buildActivity(AuthViewEditAct.class).setup().get();
		idle();
	}

	/** Opens the edit menu and picks its item. */
	private void menu(int item) {
		// The menu's items depend on the lock type: with the default type 0 is background, 1 key
		// placement, 2 button size and 3 app info; with a pattern lock, 1 offers hiding the path
		// and 2 opens the pattern list.
		act.findViewById(R.id.btnEditMenu).performClick();
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	/** Presses Apply and waits (bounded) for the saving thread to write the expected value. */
	private void applyAndWait(Check check) throws InterruptedException {
		act.findViewById(R.id.btnApply).performClick();
		// Polls at most 100 times 20 ms, about two seconds, and gives up silently; a timeout then
		// shows up as a failing assert in the caller.
		for (int i = 0; i < 100 && !check.done(); i++) {
			Thread.sleep(20);
		}
		// Runs main-thread work the saver posted, such as a toast, before the caller asserts.
		idle();
	}

	/**
	 * Condition polled by applyAndWait, read from the test thread while the saver writes.
	 */
	private interface Check {
		boolean done();
	}

	@Test
	public void aButtonSizeIsStoredAndTheLockScreenPadUsesIt() throws Exception {
		prefs.setAuthPasswdButtonScale(0);
		open();

		menu(2);
		AlertDialog sizeDialog = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) sizeDialog.findViewById(R.id.seekNumberBtn)).setProgress(10);
		sizeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		applyAndWait(new Check() {
			public boolean done() {
				return prefs.getAuthPasswdButtonScale() == 4;
			}
		});

		assertEquals(4, prefs.getAuthPasswdButtonScale());
		// A NumberPad built on the editor gives the unscaled button height to compare with.
		int original = new NumberPad(act).getBtnOriginalHeight();
		AuthAct auth = Robolectric.buildActivity(AuthAct.class).setup().get();
		// Scale 4 makes the lock screen's pad 1.2 times the original height, truncated by the int
		// cast: an original of 83 gives 99.6, so 99.
		assertEquals((int) (original * 1.2f), auth.findViewById(R.id.layoutNumber1).getLayoutParams().height);
	}

	@Test
	public void randomKeyPlacementIsStoredForThePads() throws Exception {
		prefs.setRandomPasswdPlacement(false);
		open();

		menu(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The first item of the placement dialog turns random placement on; it starts false so the
		// change is seen.
		shadowOf(dialog).clickOnItem(0);
		idle();
		applyAndWait(new Check() {
			public boolean done() {
				return prefs.isRandomPasswdPlacement();
			}
		});

		assertTrue(prefs.isRandomPasswdPlacement());
	}

	@Test
	public void hidingTheAppInfoHidesTheTitleAndIsStored() throws Exception {
		open();
		assertEquals(View.VISIBLE, act.findViewById(R.id.layoutTitle).getVisibility());

		menu(3);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		// The title is hidden as soon as the choice is made, before Apply; only the stored flag
		// waits for Apply.
		assertEquals(View.GONE, act.findViewById(R.id.layoutTitle).getVisibility());
		applyAndWait(new Check() {
			public boolean done() {
				return prefs.isLockedAppInfoHidden();
			}
		});

		assertTrue(prefs.isLockedAppInfoHidden());
	}

	@Test
	public void aHiddenPatternPathAndAPatternPictureAreStoredAndTheBackgroundKept() throws Exception {
		prefs.setAuthType(LockType.PATTERN);
		prefs.setPatternPathHidden(false);
		// Pattern 4 and path shown are the starting values, so both changes below can be seen.
		prefs.setAuthViewPattern(4);
		open();

		menu(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		menu(2);
		Dialog patterns = ShadowDialog.getLatestDialog();
		assertTrue(patterns instanceof PatternListDialog);
		ListView list = (ListView) patterns.findViewById(R.id.listButtons);
		// Position 5 with id 5 picks pattern 5 in the pattern list.
		list.performItemClick(null, 5, 5);
		idle();
		applyAndWait(new Check() {
			public boolean done() {
				return prefs.isPatternPathHidden() && prefs.getAuthViewPattern() == 5;
			}
		});

		assertTrue(prefs.isPatternPathHidden());
		assertEquals(5, prefs.getAuthViewPattern());
		// Apply must leave the untouched background as it was.
		assertEquals("black", prefs.getAuthViewBackground());
	}

	@Test
	public void leavingWithoutApplyingStoresNothing() {
		prefs.setAuthPasswdButtonScale(0);
		open();

		menu(2);
		AlertDialog sizeDialog = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) sizeDialog.findViewById(R.id.seekNumberBtn)).setProgress(12);
		sizeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Back with unsaved changes shows a confirm dialog; its negative button leaves without
		// saving.
		act.onBackPressed();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();

		assertTrue(act.isFinishing());
		// The size set to 12 in the dialog never reaches storage, and placement keeps its value.
		assertEquals(0, prefs.getAuthPasswdButtonScale());
		assertFalse(prefs.isRandomPasswdPlacement());
	}

	/** Opens the editor and picks a red picture from the gallery as the background. */
	private File pickRedPicture() throws Exception {
		// Installs the fake media store before a picture is added to it.
		FakeMediaStore.install();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures/red.png");
		// Writes a red picture at the path and registers it, returning the content URI the gallery
		// would hand back.
		Uri uri = FakeMediaStore.addPicture(RuntimeEnvironment.getApplication().getContentResolver(), picture, Color.RED);
		open();

		menu(0);
		// Item 2 of the background menu starts a gallery pick for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		idle();
		Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Delivers the picture's URI as the pick result, as the gallery would.
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		return picture;
	}

	@Test
	public void aPickedPictureIsSavedAndBecomesTheLockScreenBackground() throws Exception {
		File picture = pickRedPicture();
		applyAndWait(new Check() {
			public boolean done() {
				// The saver is done once the background is no longer "black".
				return !"black".equals(prefs.getAuthViewBackground());
			}
		});

		File saved = new File(prefs.getAuthViewBackground());
		// The picture is copied to auth_view_bg in the app's files folder and its path stored as
		// the background.
		assertEquals(new File(act.getFilesDir(), "auth_view_bg"), saved);
		assertTrue(saved.exists());
		// Deleting the source proves the lock screen loads the saved copy, not the gallery file.
		picture.delete();

		AuthAct auth = Robolectric.buildActivity(AuthAct.class).setup().get();
		idle();
		Bitmap shown = ((BitmapDrawable) ((ImageView) auth.findViewById(R.id.imgBg)).getDrawable()).getBitmap();
		// The picture from FakeMediaStore is 40 pixels wide and red, so both survive the copy.
		assertEquals(40, shown.getWidth());
		assertEquals(Color.RED, shown.getPixel(10, 10));
	}

	@Test
	public void aPictureThatCannotBeSavedKeepsTheBackgroundAndSaysSo() throws Exception {
		pickRedPicture();
		// a folder stands where the background file goes, so it can't be written
		new File(act.getFilesDir(), "auth_view_bg").mkdirs();
		applyAndWait(new Check() {
			public boolean done() {
				// The failure toast is shown through the main looper, so it appears only once the
				// looper runs here.
				idle();
				return ShadowToast.getLatestToast() != null;
			}
		});

		assertEquals(act.getString(R.string.str_toast_background_save_fail), ShadowToast.getTextOfLatestToast());
		// A failed save leaves the stored background at "black".
		assertEquals("black", prefs.getAuthViewBackground());
	}
}
