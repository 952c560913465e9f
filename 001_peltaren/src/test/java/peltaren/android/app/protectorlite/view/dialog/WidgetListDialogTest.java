/*
 * Tests WidgetListDialog's effect on the two widget components and their preference flags. Confirm
 * after unchecking the 2x1 box must disable that component, enable the 1x1 one, set both flags to
 * match and close the dialog. A dialog built afterwards must read the saved unchecked state.
 * Cancel after unchecking the 1x1 box must leave its flag true and its component at the package
 * manager's default state.
 */
package peltaren.android.app.protectorlite.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.view.SmartLockWidget1x1;
import peltaren.android.app.protectorlite.view.SmartLockWidget2x1;

/**
 * Settings' widget list: Confirm turns each widget's component on or off as checked; Cancel
 * changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetListDialogTest {

	private AppPreferences prefs;
	private PackageManager pm;

	@Before
	public void setUp() {
		SingletonReset.reset();
		prefs = AppPreferences.getSharedInstance(RuntimeEnvironment.getApplication());
		pm = RuntimeEnvironment.getApplication().getPackageManager();
	}

	/**
	 * Reads the enabled setting PackageManager holds for the widget class within the app's own
	 * package.
	 */
	private int state(Class<?> widget) {
		return pm.getComponentEnabledSetting(new ComponentName(RuntimeEnvironment.getApplication(), widget));
	}

	@Test
	public void confirmDisablesTheUncheckedWidgetAndEnablesTheChecked() {
		WidgetListDialog dialog = new WidgetListDialog(RuntimeEnvironment.getApplication());
		dialog.show();
		// The 2x1 box starts checked, so unchecking it is a real change for Confirm to apply.
		assertTrue(((CheckBox) dialog.findViewById(R.id.chkWidget2)).isChecked());

		((CheckBox) dialog.findViewById(R.id.chkWidget2)).setChecked(false);
		dialog.findViewById(R.id.btnConfirm).performClick();

		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(SmartLockWidget2x1.class));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(SmartLockWidget1x1.class));
		assertFalse(prefs.isWidget2x1Enabled());
		assertTrue(prefs.isWidget1x1Enabled());
		assertFalse(dialog.isShowing());

		// Never shown: the box is read straight after construction, so this depends on the dialog
		// setting its boxes when it is built.
		WidgetListDialog again = new WidgetListDialog(RuntimeEnvironment.getApplication());
		assertFalse(((CheckBox) again.findViewById(R.id.chkWidget2)).isChecked());
	}

	@Test
	public void cancelChangesNothing() {
		WidgetListDialog dialog = new WidgetListDialog(RuntimeEnvironment.getApplication());
		dialog.show();
		((CheckBox) dialog.findViewById(R.id.chkWidget1)).setChecked(false);
		dialog.findViewById(R.id.btnCancel).performClick();

		assertTrue(prefs.isWidget1x1Enabled());
		// DEFAULT rather than ENABLED shows Cancel wrote no component state at all.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(SmartLockWidget1x1.class));
	}
}
