/*
 * Exercises the folder rename, delete and create actions of MainAct's submenu; these show
 * FolderChoiceDialog or an input dialog. setUp mounts external storage, starts the main activity,
 * hides one picture into a folder named Trip with HiddenMedia and switches to the media tab. Every
 * test therefore starts with one non-empty locked folder. chooseFolder picks a row of the choice
 * dialog by its label and confirms it, and selectFolder reads the folder row from the database to
 * check the outcome.
 */
package peltaren.android.app.protectorlite.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.dao.MediaFoldDao;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.LockMediaFolder;
import peltaren.android.app.protectorlite.service.HiddenMedia;

/**
 * Folder operations of the main screen's submenu, which pick their folder from FolderChoiceDialog.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderChoiceDialogTest {

	private MainAct main;

	@Before
	public void setUp() throws Exception {
		SingletonReset.reset();
		// Storage is mounted first so that the hide below can write to external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main = Robolectric.buildActivity(MainAct.class).setup().get();
		// One file, a.jpg with a short byte body, goes into folder Trip; this is what makes Trip
		// non-empty for the delete test.
		HiddenMedia.hide(main, "Trip", new String[] {"a.jpg"}, new byte[][] {"picture".getBytes()});
		// Switches to the media tab, where the submenu acts on locked folders.
		main.findViewById(R.id.btnLockImage).performClick();
	}

	@Test
	public void renamedFolderIsListedUnderItsNewName() {
		clickSubmenu(R.id.submenuRename);
		chooseFolder("Trip");
		InputProgressDialog input = (InputProgressDialog) ShadowDialog.getLatestDialog();
		input.getInputField().setText("Holiday");
		input.findViewById(R.id.btnConfirm).performClick();

		// Opening a fresh choice dialog shows that the listed names come from the stored folders:
		// only the new name remains.
		new FolderChoiceDialog(main).show();
		List<CharSequence> names = Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		assertEquals(Arrays.<CharSequence>asList("Holiday"), names);
		assertNotNull(selectFolder("Holiday"));
		assertNull(selectFolder("Trip"));
	}

	@Test
	public void folderThatIsNotEmptyIsNotDeleted() {
		clickSubmenu(R.id.submenuDeleteFolder);
		chooseFolder("Trip");

		ConfirmDialog notice = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.ste_dlg_lock_media_fold_not_empty),
				((TextView) notice.findViewById(R.id.tvMessage)).getText().toString());
		// After the notice, both the folder row and the manager's single locked folder must still
		// exist.
		notice.findViewById(R.id.positiveButton).performClick();
		assertNotNull(selectFolder("Trip"));
		assertEquals(1, AppLockManager.peekInstance().getLockedFolders().size());
	}

	@Test
	public void newEmptyFolderCanBeDeleted() {
		clickSubmenu(R.id.submenuNewFolder);
		InputProgressDialog input = (InputProgressDialog) ShadowDialog.getLatestDialog();
		input.getInputField().setText("Empty");
		input.findViewById(R.id.btnConfirm).performClick();
		assertNotNull(selectFolder("Empty"));

		clickSubmenu(R.id.submenuDeleteFolder);
		chooseFolder("Empty");
		ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
		// Confirming deletes only the empty folder; Trip is left alone.
		confirm.findViewById(R.id.positiveButton).performClick();

		assertNull(selectFolder("Empty"));
		assertNotNull(selectFolder("Trip"));
	}

	private void clickSubmenu(int buttonId) {
		// Shows the submenu only when it is hidden, because toggling a menu that is already
		// visible would hide it.
		if (main.getSubMenu().getVisibility() != android.view.View.VISIBLE) {
			main.toggleSubMenu();
		}
		main.getSubMenu().findViewById(buttonId).performClick();
	}

	/** Picks the named row of the FolderChoiceDialog just shown and presses Select. */
	private void chooseFolder(String name) {
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		List<CharSequence> names = Arrays.asList(shadowOf(choice).getItems());
		// The failure message lists the dialog's items, so a failure shows which names were
		// offered.
		assertTrue(names + "", names.contains(name));
		shadowOf(choice).clickOnItem(names.indexOf(name));
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the database for each lookup and closes it in finally. A null result is how the tests
	 * check that a folder is gone.
	 */
	private LockMediaFolder selectFolder(String name) {
		DatabaseManager db = new DatabaseManager(main);
		try {
			db.open(false);
			return new MediaFoldDao(db.getDatabase()).selectByName(name);
		} finally {
			db.close();
		}
	}
}
