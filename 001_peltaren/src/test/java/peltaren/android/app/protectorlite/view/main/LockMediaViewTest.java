/*
 * Tests MainAct's media tab. setUp inserts, through the DAOs, a Trip folder with two files and a
 * Camera folder with one. The test opens the tab and waits for the grid to show both folders
 * labelled with their counts, in either order. It then clicks Trip, waits for the grid to switch
 * to its LockMediaFile entries and clicks the second file, which must start LockMediaViewerAct
 * with Trip's folder id and index 1.
 */
package peltaren.android.app.protectorlite.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.act.LockMediaViewerAct;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.dao.MediaFileDao;
import peltaren.android.app.protectorlite.dao.MediaFoldDao;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.model.LockMediaFolder;

/**
 * The main screen's media tab lists each hidden folder with its file count; a folder opens to its
 * files, and a file opens the viewer at that file.
 */
@RunWith(RobolectricTestRunner.class)
public class LockMediaViewTest {

	private Application app;
	/**
	 * Kept from setUp to check the folder id carried in the viewer's intent.
	 */
	private int tripId;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
		DatabaseManager db = new DatabaseManager(app);
		db.open(true);
		try {
			MediaFoldDao folders = new MediaFoldDao(db.getDatabase());
			MediaFileDao files = new MediaFileDao(db.getDatabase());
			tripId = addFolder(folders, "Trip");
			int cameraId = addFolder(folders, "Camera");
			addFile(files, tripId, "a");
			addFile(files, tripId, "b");
			addFile(files, cameraId, "c");
		} finally {
			db.close();
		}
	}

	/**
	 * Inserts, then reads the row back by name to get its generated id; the two folder names are
	 * distinct so the lookup finds the right row.
	 */
	private static int addFolder(MediaFoldDao dao, String name) {
		LockMediaFolder folder = new LockMediaFolder();
		folder.setDisplayName(name);
		folder.setOriginalFoldName("/sdcard/DCIM/" + name);
		dao.insert(folder);
		return dao.selectByName(name).getId();
	}

	/**
	 * Every file gets type 1; the paths only need to be distinct strings and no such files exist
	 * on disk.
	 */
	private static void addFile(MediaFileDao dao, int folderId, String name) {
		LockMediaFile file = new LockMediaFile();
		file.setFolderNo(folderId);
		file.setType(1);
		file.setDisplayName(name);
		file.setPath("/sdcard/.SmartLock/media/x/" + name + ".slm");
		file.setOriginalPath("/sdcard/DCIM/" + name + ".jpg");
		dao.insert(file);
	}

	/**
	 * Up to 300 rounds of 100 ms looper time and a 20 ms sleep, about 6 s real; the final assert
	 * makes a timeout fail with "timed out".
	 */
	private static void waitUntil(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue("timed out", cond.getAsBoolean());
	}

	/**
	 * Inflates a fresh row with a null convertView and returns its name text, e.g. "Trip (2)".
	 */
	private static String label(GridView grid, int position) {
		View row = grid.getAdapter().getView(position, null, grid);
		return ((TextView) row.findViewById(R.id.textMediaName)).getText().toString();
	}

	@Test
	public void listsFoldersWithCountsAndOpensThem() throws Exception {
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		main.findViewById(R.id.btnLockImage).performClick();

		final GridView grid = (GridView) main.findViewById(R.id.viewImageLock).findViewById(R.id.gridMedia);
		waitUntil(() -> grid.getAdapter().getCount() == 2);
		String first = label(grid, 0);
		String second = label(grid, 1);
		// Loading order is not fixed, so either order of the two labels passes.
		assertTrue(first + ", " + second, (first + ", " + second).equals("Trip (2), Camera (1)")
				|| (second + ", " + first).equals("Trip (2), Camera (1)"));

		// open the Trip folder: its two files
		int trip = first.startsWith("Trip") ? 0 : 1;
		// Position and id are both passed as the row index.
		grid.performItemClick(grid.getAdapter().getView(trip, null, grid), trip, trip);
		// Both levels hold two entries, so the instanceof check is what tells the file list from
		// the folder list.
		waitUntil(() -> grid.getAdapter().getCount() == 2
				&& grid.getAdapter().getItem(0) instanceof LockMediaFile);

		// a file opens the viewer at it
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(LockMediaViewerAct.class.getName(), started.getComponent().getClassName());
		// Both extras default to -1, so an extra missing from the intent fails rather than passing
		// as 0.
		assertEquals(tripId, started.getIntExtra("smartlock.lock.media.fold.no", -1));
		assertEquals(1, started.getIntExtra("smartlock.lock.media.index", -1));
	}
}
