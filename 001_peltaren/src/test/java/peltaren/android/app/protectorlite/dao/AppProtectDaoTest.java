/*
 * Runs AppProtectDao against the database that a new DatabaseManager opens for the application in
 * setUp; the manager is closed after each test. Rows go in through insert and come back through
 * selectAll. The tests pin down selectAll's order: rows not marked default come first, with the
 * latest insert first, and default rows come after them. The tests also show what insert fills in
 * by itself, such as the id, the lock flag and the registration date.
 */
package peltaren.android.app.protectorlite.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.AppInfo;

/**
 * Locked apps in tbl_app_protect_info of app_protect.db, through the app's DatabaseManager.
 */
@RunWith(RobolectricTestRunner.class)
public class AppProtectDaoTest {

	private DatabaseManager manager;
	private AppProtectDao dao;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		manager = new DatabaseManager(app);
		manager.open(true);
		dao = new AppProtectDao(manager.getDatabase());
	}

	@After
	public void tearDown() {
		manager.close();
	}

	/**
	 * Builds an unsaved AppInfo with only the three fields the tests vary.
	 */
	private AppInfo app(String packageName, String name, boolean isDefault) {
		AppInfo info = new AppInfo();
		info.setPackageName(packageName);
		info.setName(name);
		info.setDefault(isDefault);
		return info;
	}

	@Test
	public void lockedAppIsStoredWithItsSettingsAndRemovedByPackage() {
		AppInfo camera = app("com.example.camera", "Camera", false);
		// Times are four-digit strings. getStartProtectTimeValue reads "0900" back as the number
		// 900, and "1800" as 1800.
		camera.setStartProtectTime("0900");
		camera.setEndProtectTime("1800");
		camera.setStayAwake(true);
		camera.setLockDayType(1);
		dao.insert(camera);
		dao.insert(app("com.example.mail", "Mail", false));

		List<AppInfo> apps = dao.selectAll();
		assertEquals(2, apps.size());
		// Index 1, because Mail was inserted later and so is listed first.
		AppInfo read = apps.get(1);
		assertEquals("com.example.camera", read.getPackageName());
		assertEquals("Camera", read.getName());
		// The id is never set by the test, so a positive value shows the database assigned it.
		assertTrue(read.getId() > 0);
		assertEquals(900, read.getStartProtectTimeValue());
		assertEquals(1800, read.getEndProtectTimeValue());
		assertTrue(read.getStayAwake());
		// getLock was never set, yet it reads back true, so a newly inserted app is locked.
		assertTrue(read.getLock());
		assertEquals(Integer.valueOf(1), read.getLockDayType());
		assertNotNull(read.getRegDate());

		// deleteByPackage returns the number of rows it removed: 1 here.
		assertEquals(1, dao.deleteByPackage("com.example.camera"));
		apps = dao.selectAll();
		assertEquals(1, apps.size());
		assertEquals("com.example.mail", apps.get(0).getPackageName());
	}

	@Test
	public void lockFlagUpdateChangesOnlyThatRow() {
		dao.insert(app("com.example.a", "A", false));
		dao.insert(app("com.example.b", "B", false));
		// Index 0 is "com.example.b", the later insert.
		AppInfo b = dao.selectAll().get(0);
		assertEquals("com.example.b", b.getPackageName());

		b.setLock(false);
		// updateLock returns the number of rows changed. The next lines check that only b's row
		// went unlocked while a kept its lock.
		assertEquals(1, dao.updateLock(b));

		List<AppInfo> apps = dao.selectAll();
		assertFalse(apps.get(0).getLock());
		assertTrue(apps.get(1).getLock());
	}

	@Test
	public void listHasUserAppsBeforeDefaultAppsNewestFirst() {
		// The default app is inserted first but must be listed last.
		dao.insert(app("com.example.default", "Settings", true));
		dao.insert(app("com.example.first", "First", false));
		dao.insert(app("com.example.second", "Second", false));

		List<AppInfo> apps = dao.selectAll();
		assertEquals("com.example.second", apps.get(0).getPackageName());
		assertEquals("com.example.first", apps.get(1).getPackageName());
		assertEquals("com.example.default", apps.get(2).getPackageName());

		// deleteDefault removes only the one default row, leaving the two user apps.
		assertEquals(1, dao.deleteDefault());
		assertEquals(2, dao.selectAll().size());
	}
}
