/*
 * Covers VersionCheckTask's two outcomes. A blocking dialog appears when the config's
 * invalid_version_codes contains the running versionCode, and an update prompt appears when
 * ConfigStore's last version code is higher. Config reaches the task in two ways: fetched() writes
 * an AppConfig as Gson JSON into ConfigStore and resets the singletons, while the first test
 * drives the real fetch through MainAct, with FirebaseRemoteConfig reading a properties file named
 * by a system property. runCheck starts the task on a plain activity and waits on the main looper,
 * and shown() finds a dialog by its message text.
 */
package peltaren.android.app.protectorlite.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.device.system.ParallelAsyncTask;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.config.AppConfig;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.resource.preferences.ConfigStore;
import peltaren.android.app.protectorlite.view.dialog.ConfirmDialog;

/**
 * The version checks on the main screen, above all the remote kill switch: a version code listed
 * in the fetched config's invalid_version_codes blocks the app.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTaskTest {

	/** android:versionCode of the manifest */
	private static final int VERSION_CODE = 1;

	private Activity activity;

	/** Stores the config as AppConfigFetcher does and starts the app again, which loads it. */
	private void fetched(AppConfig config) {
		ConfigStore.getInstance(RuntimeEnvironment.getApplication()).setAppConfigJson(new Gson().toJson(config));
		// The reset comes after the store, so the config is loaded back from ConfigStore rather
		// than held over from earlier.
		SingletonReset.reset();
	}

	@Before
	public void setUp() {
		SingletonReset.reset();
	}

	private void runCheck() throws InterruptedException {
		// A new activity for every run, kept in the field for the dialog and finishing asserts.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		VersionCheckTask task = new VersionCheckTask(activity);
		task.executeOnExecutor(ParallelAsyncTask.THREAD_POOL_EXECUTOR, new Void[0][]);
		// Up to 500 times 10 ms, about five seconds, idling the main looper so the task's
		// main-thread steps run.
		for (int i = 0; i < 500 && task.getStatus() != ParallelAsyncTask.Status.FINISHED; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ParallelAsyncTask.Status.FINISHED, task.getStatus());
	}

	/** The shown ConfirmDialog with this message, or null. */
	private ConfirmDialog shown(String message) {
		// Only dialogs that are still showing and whose message text matches count, so a dismissed
		// dialog or one with a different message gives null.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ConfirmDialog && dialog.isShowing()
					&& message.equals(((ConfirmDialog) dialog).getMessageView().getText().toString())) {
				return (ConfirmDialog) dialog;
			}
		}
		return null;
	}

	private String invalidVersionMessage() {
		// The message is formatted with the current quick launch number, so the match follows that
		// preference's value.
		return String.format(activity.getString(R.string.str_dlg_invalid_version_message),
				AppPreferences.getSharedInstance(activity).getQuickLaunchNumber());
	}

	/** The config file lists this version; the fetch ten seconds after a start stores it, the next start blocks. */
	@Test
	public void versionInTheFetchedKillSwitchListBlocksTheNextStart() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "remote_config.properties");
		// The value lists codes 5 and VERSION_CODE separated by a colon, under the key
		// sl_invalid_version_codes.
		Files.write(file.toPath(), ("sl_invalid_version_codes=5:" + VERSION_CODE + "\n").getBytes());
		// The property points FirebaseRemoteConfig at the file. It is cleared in finally so later
		// tests do not read it.
		System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());
		try {
			Robolectric.buildActivity(MainAct.class).setup();
			// Advances eleven simulated seconds so the fetch due ten seconds after start runs and
			// stores the config.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		} finally {
			System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
		}

		// The second MainAct build is the next start, which reads the stored config.
		activity = Robolectric.buildActivity(MainAct.class).setup().get();
		for (int i = 0; i < 100 && shown(invalidVersionMessage()) == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		ConfirmDialog blocking = shown(invalidVersionMessage());
		assertNotNull(blocking);
		// Not cancelable, so back or an outside touch cannot dismiss the block.
		assertFalse(shadowOf(blocking).isCancelable());
		blocking.findViewById(R.id.positiveButton).performClick();
		// The positive button must open the store page of the free version package and also finish
		// the activity.
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + activity.getString(R.string.str_free_version_package),
				market.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void declinedUpdateStillClosesABlockedApp() throws Exception {
		AppConfig config = new AppConfig();
		config.setInvalid_version_codes(Arrays.asList(VERSION_CODE));
		fetched(config);

		runCheck();

		shown(invalidVersionMessage()).findViewById(R.id.neutralButton).performClick();
		// The neutral button starts nothing but still finishes.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void updateWithNoStoreAppStillClosesABlockedApp() throws Exception {
		AppConfig config = new AppConfig();
		config.setInvalid_version_codes(Arrays.asList(VERSION_CODE));
		fetched(config);

		runCheck();
		// With checkActivities(true), startActivity throws when no activity resolves the intent,
		// as on a device without a store app. The click must still finish the activity.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		shown(invalidVersionMessage()).findViewById(R.id.positiveButton).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void versionOutsideTheListIsNotBlocked() throws Exception {
		AppConfig config = new AppConfig();
		// The list holds only VERSION_CODE + 1, that is 2, so version 1 stays allowed.
		config.setInvalid_version_codes(Arrays.asList(VERSION_CODE + 1));
		fetched(config);

		runCheck();

		assertNull(shown(invalidVersionMessage()));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void newerPublishedVersionPromptsAnUpdate() throws Exception {
		// The last version code is 2, above VERSION_CODE 1, and no config has been fetched.
		ConfigStore.getInstance(RuntimeEnvironment.getApplication()).setLastVersionCode(VERSION_CODE + 1);

		runCheck();

		assertNotNull(shown(activity.getString(R.string.str_dlg_app_update_message)));
	}
}
