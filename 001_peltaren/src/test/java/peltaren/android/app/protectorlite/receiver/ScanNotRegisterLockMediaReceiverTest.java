/*
 * Creates a hidden lock file with no database row by calling SmartLockStorage.lockImage directly,
 * then runs the scan action through ScanNotRegisterLockMediaReceiver. The scan finds the
 * unregistered file, posts a notification with two actions and leaves one entry in
 * AppLockManager's usage records. Sending the second action's intent back to the receiver removes
 * the notification and clears those records.
 */
package peltaren.android.app.protectorlite.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.media.ImageInfo;
import app.media.MediaInfo;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.data.SmartLockStorage;

/**
 * The daily scan alarm: a notification offers to recover hidden files that have no row.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanNotRegisterLockMediaReceiverTest {

	private Activity activity;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		SingletonReset.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Notification shadow for the activity's context, polled while the scan runs.
		notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void scanOffersRecoveryAndCancelDropsIt() throws Exception {
		File original = new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg");
		original.getParentFile().mkdirs();
		Files.write(original.toPath(), "picture".getBytes());
		// The image info is built by hand with id, type and path instead of coming from the media
		// store.
		ImageInfo image = new ImageInfo();
		image.setId(1L);
		image.setType(MediaInfo.MediaType.IMAGE_MEDIA);
		image.setPath(original.getAbsolutePath());
		// Locking without inserting a row produces exactly the unregistered file the scan looks
		// for.
		new SmartLockStorage().lockImage(activity, image, "20240101");

		ScanNotRegisterLockMediaReceiver receiver = new ScanNotRegisterLockMediaReceiver();
		receiver.onReceive(activity, new Intent("peltaren.protector.action.scan.not.register.lock.media"));
		// Polls up to 100 times at 50 ms, about five seconds, waiting for the scan to post the
		// notification.
		for (int i = 0; i < 100 && notifications.getNotification(421986616) == null; i++) {
			Thread.sleep(50);
		}
		Notification offer = notifications.getNotification(421986616);
		assertNotNull(offer);
		assertEquals(2, offer.actions.length);
		// The single unregistered file leaves one usage record.
		assertEquals(1, AppLockManager.peekInstance().getUsageRecords().size());

		// The second action's intent targets this package and is handed straight back to the same
		// receiver.
		Intent cancel = shadowOf(offer.actions[1].actionIntent).getSavedIntent();
		assertEquals(activity.getPackageName(), cancel.getPackage());
		receiver.onReceive(activity, cancel);
		assertNull(notifications.getNotification(421986616));
		// Cancelling leaves the records null, not an empty list.
		assertNull(AppLockManager.peekInstance().getUsageRecords());
	}
}
