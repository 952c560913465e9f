/*
 * Checks LockMediaDeleter's confirm dialog. The positive button deletes the hidden file and its
 * database rows off the main thread and reports through the handler, while the negative button
 * leaves everything in place. Every message the handler receives on the main looper is copied into
 * results, so the tests assert on the order of what, arg1 and arg2. Each test first hides one
 * picture through HiddenMedia, which leaves one folder row and one file row.
 */
package peltaren.android.app.protectorlite.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.dao.MediaFileDao;
import peltaren.android.app.protectorlite.dao.MediaFoldDao;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.LockItem;
import peltaren.android.app.protectorlite.model.LockMediaFile;

/**
 * Deleting hidden media after the user confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class LockMediaDeleterTest {

	private Activity activity;
	private final List<Message> results = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The message is copied because the looper recycles the original after handleMessage
			// returns, which would clear its fields before the asserts read them.
			results.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() {
		SingletonReset.reset();
		// External storage is reported as mounted before any media is hidden or deleted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void confirmedDeleteRemovesTheFileAndItsRow() throws Exception {
		LockMediaFile hidden = hidePicture("Trip", "a.jpg");
		File stored = new File(hidden.getPath());
		assertTrue(stored.exists());
		List<LockItem> items = new ArrayList<LockItem>();
		items.add(hidden);

		new LockMediaDeleter(activity, handler).confirmDelete(items);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the delete runs on its own thread and ends with message 2562
		for (int i = 0; i < 100 && results.size() < 2; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertFalse(stored.exists());
		assertEquals(0, countRows());
		// Exactly this order is required: 2561 first, then 2562. With one item deleted, the final
		// message carries 1 in both arg1 and arg2.
		assertEquals(2561, results.get(0).what);
		assertEquals(2562, results.get(1).what);
		assertEquals(1, results.get(1).arg1);
		assertEquals(1, results.get(1).arg2);
	}

	@Test
	public void declinedDeleteKeepsEverything() throws Exception {
		LockMediaFile hidden = hidePicture("Trip", "a.jpg");
		List<LockItem> items = new ArrayList<LockItem>();
		items.add(hidden);

		new LockMediaDeleter(activity, handler).confirmDelete(items);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(new File(hidden.getPath()).exists());
		// Two rows, one file row and one folder row, because countRows adds both tables.
		assertEquals(2, countRows());
		// Declining posts nothing at all to the handler.
		assertTrue(results.isEmpty());
	}

	private LockMediaFile hidePicture(String album, String name) throws Exception {
		// One picture whose content is the bytes of "picture". getMediaFile(0) is its row in the
		// hidden folder.
		return HiddenMedia.hide(activity, album, new String[] {name}, new byte[][] {"picture".getBytes()})
				.getMediaFile(0);
	}

	/** File rows plus folder rows. */
	private int countRows() {
		// The manager is closed in finally, so it is released even when a DAO call throws.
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
