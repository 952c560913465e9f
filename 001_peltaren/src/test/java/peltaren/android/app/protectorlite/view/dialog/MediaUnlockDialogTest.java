/*
 * Tests restoring hidden pictures: HiddenMedia hides files, then MediaUnlockDialog is driven
 * through its buttons. The first test picks a target folder in FolderChooserDialog and unlocks. It
 * then waits for the confirm button that appears once the pool-thread work ends, and checks the
 * restored bytes, the removed lock files and rows, and the one message sent to the handler. The
 * second removes storage after the dialog is shown and expects the dialog to close with a toast.
 */
package peltaren.android.app.protectorlite.view.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.dao.MediaFileDao;
import peltaren.android.app.protectorlite.dao.MediaFoldDao;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.LockItem;
import peltaren.android.app.protectorlite.model.LockMediaFolder;
import peltaren.android.app.protectorlite.service.HiddenMedia;
import peltaren.android.app.protectorlite.view.folderchooser.FolderAdapter;
import peltaren.android.app.protectorlite.view.folderchooser.FolderChooserDialog;

/**
 * Restoring hidden pictures: MediaUnlockDialog, its folder chooser and MediaUnlocker.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaUnlockDialogTest {

	private Activity activity;
	private File root;
	/**
	 * Messages received by the first test's handler, in arrival order.
	 */
	private final List<Message> results = new ArrayList<Message>();

	@Before
	public void setUp() {
		SingletonReset.reset();
		// Storage must be mounted before hiding, as lock files go under the external directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = Environment.getExternalStorageDirectory();
	}

	@Test
	public void restoresTwoPicturesIntoTheChosenFolderAndDropsTheirRows() throws Exception {
		byte[] first = "first picture bytes".getBytes();
		// The two contents differ in length and text, so restoring one file's bytes under the
		// other's name fails the asserts.
		byte[] second = "second picture, longer bytes".getBytes();
		LockMediaFolder folder = HiddenMedia.hide(activity, "Trip", new String[] {"a.jpg", "b.jpg"}, new byte[][] {first, second});
		assertEquals(2, folder.getMediaFiles().size());
		File target = new File(root, "Restored");
		// mkdirs returns true only when it creates the folder, so the target starts out empty.
		assertTrue(target.mkdirs());

		MediaUnlockDialog dialog = new MediaUnlockDialog(activity, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The looper recycles a message after handleMessage returns, so a copy is kept.
				results.add(Message.obtain(msg));
			}
		}, new ArrayList<LockItem>(folder.getMediaFiles()));
		dialog.show();

		// checking "select folder" opens the chooser; pick the "Restored" row, then Select
		dialog.findViewById(R.id.lySelectFolder).performClick();
		FolderChooserDialog chooser = (FolderChooserDialog) ShadowDialog.getLatestDialog();
		ListView list = (ListView) chooser.findViewById(R.id.ltvFileChooser);
		// Builds the list's rows so the item click below reaches the adapter.
		shadowOf(list).populateItems();
		FolderAdapter adapter = (FolderAdapter) list.getAdapter();
		int row = -1;
		// Finds the position of the "Restored" folder among the chooser's rows.
		for (int i = 0; i < adapter.getCount(); i++) {
			if ("Restored".equals(adapter.getItem(i).getName())) {
				row = i;
			}
		}
		shadowOf(list).performItemClick(row);
		chooser.findViewById(R.id.btnSelect).performClick();
		// The chosen folder's absolute path is shown in the dialog before unlocking.
		assertEquals(target.getAbsolutePath(),
				((TextView) dialog.findViewById(R.id.tvSelectPath)).getText().toString());

		dialog.findViewById(R.id.btnUnlock).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		File restoredA = new File(target, "a.jpg");
		File restoredB = new File(target, "b.jpg");
		// Lock paths are read before confirming, since the folder's rows are dropped afterwards.
		File lockA = new File(folder.getMediaFile(0).getPath());
		File lockB = new File(folder.getMediaFile(1).getPath());
		// the work runs on a pool thread; the confirm button shows when it is complete
		View confirm = dialog.findViewById(R.id.btnConfirm);
		// Up to 100 rounds of 50 ms sleep and 100 ms of looper time while the pool thread
		// restores.
		for (int i = 0; i < 100 && confirm.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		confirm.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertArrayEquals(first, Files.readAllBytes(restoredA.toPath()));
		assertArrayEquals(second, Files.readAllBytes(restoredB.toPath()));
		// Zero counts both file rows and folder rows, so the emptied folder's row is gone too.
		assertEquals(0, countRows());
		assertFalse(lockA.exists());
		assertFalse(lockB.exists());
		// Exactly one message, with both arg1 and arg2 equal to 2 for the two pictures restored.
		assertEquals(1, results.size());
		assertEquals(2563, results.get(0).what);
		assertEquals(2, results.get(0).arg1);
		assertEquals(2, results.get(0).arg2);
	}

	@Test
	public void unlockingWithoutStorageSaysSoAndCloses() throws Exception {
		LockMediaFolder folder = HiddenMedia.hide(activity, "Trip", new String[] {"a.jpg"}, new byte[][] {"a".getBytes()});
		MediaUnlockDialog dialog = new MediaUnlockDialog(activity, new Handler(Looper.getMainLooper()),
				new ArrayList<LockItem>(folder.getMediaFiles()));
		dialog.show();
		// Storage is removed after the dialog is shown, so it is found missing only when Unlock is
		// pressed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

		dialog.findViewById(R.id.btnUnlock).performClick();
		// Polls until the dialog dismisses itself, up to 100 rounds.
		for (int i = 0; i < 100 && dialog.isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}

		assertFalse(dialog.isShowing());
		assertEquals(activity.getString(R.string.str_not_found_ext_storage), ShadowToast.getTextOfLatestToast());
	}

	private int countRows() {
		// Counts media file rows plus folder rows; the database closes in finally even if opening
		// or a query throws.
		DatabaseManager db = new DatabaseManager(activity);
		try {
			db.open(false);
			return new MediaFileDao(db.getDatabase()).countAll()
					+ new MediaFoldDao(db.getDatabase()).selectAll().size();
		} finally {
			db.close();
		}
	}
}
