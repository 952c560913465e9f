/*
 * Tests MediaFoldDao and MediaFileDao on one database, opened by DatabaseManager for each test and
 * closed after it. Folders are read back by display name after insert, because the tests need the
 * id the database gave them. Files point to their folder through folderNo, and selectByFold,
 * countByFold and moveToFold all work through that link. The file paths are only strings stored in
 * the rows.
 */
package peltaren.android.app.protectorlite.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.model.LockMediaFolder;

/**
 * Locked media folders and files (tbl_media_fold, tbl_media_file) of app_protect.db, through the
 * app's DatabaseManager.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDaoTest {

	private DatabaseManager manager;
	private MediaFoldDao foldDao;
	private MediaFileDao fileDao;

	@Before
	public void setUp() {
		manager = new DatabaseManager(RuntimeEnvironment.getApplication());
		manager.open(true);
		foldDao = new MediaFoldDao(manager.getDatabase());
		fileDao = new MediaFileDao(manager.getDatabase());
	}

	@After
	public void tearDown() {
		manager.close();
	}

	/**
	 * Returns the folder as read back by name, not the object inserted, so the caller gets the
	 * stored id and registration date.
	 */
	private LockMediaFolder addFolder(String name) {
		LockMediaFolder folder = new LockMediaFolder();
		folder.setDisplayName(name);
		folder.setOriginalFoldName("/sdcard/DCIM/" + name);
		foldDao.insert(folder);
		return foldDao.selectByName(name);
	}

	/**
	 * Returns the inserted object as built. The tests take file ids only from rows read back
	 * through selectByFold.
	 */
	private LockMediaFile addFile(int folderId, int type, String name) {
		LockMediaFile file = new LockMediaFile();
		file.setFolderNo(folderId);
		file.setType(type);
		file.setDisplayName(name);
		file.setPath("/sdcard/.SmartLock/media/" + name + ".slm");
		file.setThumbnailPath("/sdcard/.SmartLock/media/" + name + ".slt");
		file.setOriginalPath("/sdcard/DCIM/" + name + ".jpg");
		fileDao.insert(file);
		return file;
	}

	@Test
	public void lockedFileIsStoredInItsFolderAndDeletedById() {
		LockMediaFolder folder = addFolder("Camera");
		assertNotNull(folder);
		assertTrue(folder.getId() > 0);
		assertEquals("/sdcard/DCIM/Camera", folder.getOriginalFoldName());
		assertNotNull(folder.getRegDate());
		// selectByName gives null for a name with no folder.
		assertNull(foldDao.selectByName("Other"));

		addFile(folder.getId(), 1, "photo");

		List<LockMediaFile> files = fileDao.selectByFold(folder.getId());
		assertEquals(1, files.size());
		LockMediaFile read = files.get(0);
		assertEquals("photo", read.getDisplayName());
		// getFolderNo returns an Integer, so the expected id is boxed the same way.
		assertEquals(Integer.valueOf(folder.getId()), read.getFolderNo());
		assertEquals("/sdcard/.SmartLock/media/photo.slt", read.getThumbnailPath());
		assertEquals("/sdcard/DCIM/photo.jpg", read.getOriginalPath());
		assertNotNull(read.getRegDate());
		// existsByPath matches the lock file path (.slm) set through setPath.
		assertTrue(fileDao.existsByPath("/sdcard/.SmartLock/media/photo.slm"));
		assertEquals(1, fileDao.countByFold(folder.getId()));

		// deleteById returns the number of rows removed. Afterwards countAll is 0 and the path no
		// longer exists in the table.
		assertEquals(1, fileDao.deleteById(read.getId()));
		assertEquals(0, fileDao.countAll());
		assertFalse(fileDao.existsByPath("/sdcard/.SmartLock/media/photo.slm"));
		// The folder is deleted only after its one file, and selectAll is then empty.
		assertEquals(1, foldDao.deleteById(folder.getId()));
		assertTrue(foldDao.selectAll().isEmpty());
	}

	@Test
	public void filesAreListedVideosFirstThenNewestFirst() {
		int folderId = addFolder("Camera").getId();
		// Expected order is clip, new, old. The type 2 file comes before the type 1 files, and
		// among the type 1 files the newest insert comes first, so "new" comes before "old"
		// although "old" was inserted first.
		addFile(folderId, 1, "old");
		addFile(folderId, 2, "clip");
		addFile(folderId, 1, "new");

		List<LockMediaFile> files = fileDao.selectByFold(folderId);
		assertEquals("clip", files.get(0).getDisplayName());
		assertEquals("new", files.get(1).getDisplayName());
		assertEquals("old", files.get(2).getDisplayName());
	}

	@Test
	public void moveToFoldMovesOnlyTheGivenFiles() {
		int from = addFolder("Camera").getId();
		int to = addFolder("Hidden").getId();
		addFile(from, 1, "a");
		addFile(from, 1, "b");
		List<LockMediaFile> files = fileDao.selectByFold(from);

		// files.get(0) is "b", since the newest file of the same type is listed first. Only its id
		// is passed, and the 1 returned is the number of rows moved. Each folder then holds one
		// file.
		assertEquals(1, fileDao.moveToFold(new int[] { files.get(0).getId() }, to));

		assertEquals(1, fileDao.countByFold(from));
		assertEquals(1, fileDao.countByFold(to));
		assertEquals("b", fileDao.selectByFold(to).get(0).getDisplayName());
	}
}
