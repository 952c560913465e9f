/*
 * Tests the locked-apps list on MainAct's AppLockView. setUp writes three rows (Camera, Bank and
 * Mail, with only Mail set to stay awake) before MainAct is built, so its first load can read
 * them. The list fills asynchronously, so shownNames polls the adapter while idling the main
 * looper. The tests cover saving the sort chosen in the sort dialog and keeping it after
 * reloadLockData, and saving the cell-number lock option. They also check that a recycled row view
 * hides the stay-awake icon of an app without it.
 */
package peltaren.android.app.protectorlite.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.dao.AppProtectDao;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.AppInfo;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;

/**
 * The locked list's sort order is chosen in the sort dialog, saved, and kept when the list is
 * reloaded from the database.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockViewTest {

	private Application app;
	private MainAct main;
	private ListView locked;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
		DatabaseManager db = new DatabaseManager(app);
		// Rows go in before the activity exists; close runs in finally even if an insert throws.
		db.open(true);
		try {
			AppProtectDao dao = new AppProtectDao(db.getDatabase());
			for (String name : new String[] {"Camera", "Bank", "Mail"}) {
				AppInfo info = new AppInfo();
				// Each package name comes from the lowercased display name, e.g. "Bank" gives
				// "com.example.bank", so all three rows differ.
				info.setPackageName("com.example." + name.toLowerCase());
				info.setName(name);
				// Only Mail is true; the last test relies on Mail sorting to position 0 and Camera
				// to position 1.
				info.setStayAwake("Mail".equals(name));
				dao.insert(info);
			}
		} finally {
			db.close();
		}
		main = Robolectric.buildActivity(MainAct.class).setup().get();
		locked = (ListView) main.getAppLockView().findViewById(R.id.listProtectApps);
	}

	/**
	 * Waits until at least three entries are shown, up to 10 s of real time with 10 ms sleeps and
	 * looper idling, then returns every name in adapter order.
	 */
	private List<String> shownNames() {
		long end = System.currentTimeMillis() + 10000;
		while (locked.getAdapter().getCount() < 3) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < locked.getAdapter().getCount(); i++) {
			names.add(((AppInfo) locked.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	@Test
	public void chosenSortIsSavedAndKeptOnReload() {
		main.reloadLockData();
		// the default sort type is 3, names descending
		assertEquals(Arrays.asList("Mail", "Camera", "Bank"), shownNames());

		main.getAppLockView().showSortTypeDialog();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 must save sort type 0, which lists names ascending as asserted below.
		shadowOf(dialog).clickOnItem(0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, AppPreferences.getSharedInstance(app).getAppLockSortType());
		assertEquals(Arrays.asList("Bank", "Camera", "Mail"), shownNames());

		// Reloading after the save proves the order is rebuilt from the stored sort type, not kept
		// from the adapter's last order.
		main.reloadLockData();
		assertEquals(Arrays.asList("Bank", "Camera", "Mail"), shownNames());
	}

	@Test
	public void cellNumberLockChoiceIsSaved() {
		main.getAppLockView().findViewById(R.id.btnAdditionalLock).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// item 1 is the cell-number lock
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(AppPreferences.getSharedInstance(app).isCellNumberChangeChecked());
	}

	@Test
	public void reusedRowHidesTheStayAwakeIconOfAnAppWithoutIt() {
		main.reloadLockData();
		assertEquals(Arrays.asList("Mail", "Camera", "Bank"), shownNames());

		// A null convertView inflates a new row for Mail with the icon shown; passing that row
		// back for Camera makes the adapter reuse it, so the icon must be reset to GONE rather
		// than left visible.
		View row = locked.getAdapter().getView(0, null, locked);
		assertEquals(View.VISIBLE, row.findViewById(R.id.imgStayAwake).getVisibility());
		locked.getAdapter().getView(1, row, locked);
		assertEquals(View.GONE, row.findViewById(R.id.imgStayAwake).getVisibility());
	}
}
