package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Launchable apps are the packages with a MAIN/LAUNCHER activity; an installed app without one
 * is not listed and has no launch activity.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageHelperTest {

	private Application app;
	private PackageHelper helper;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowPackageManager spm = shadowOf(app.getPackageManager());

		install(spm, "com.example.launchable");
		ComponentName main = new ComponentName("com.example.launchable", "com.example.launchable.Main");
		spm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		spm.addIntentFilterForActivity(main, filter);

		install(spm, "com.example.hidden");

		helper = new PackageHelper(app);
	}

	private void install(ShadowPackageManager spm, String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		spm.installPackage(info);
	}

	private List<String> packagesOf(List<ResolveInfo> list) {
		List<String> names = new ArrayList<String>();
		for (ResolveInfo ri : list) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}

	@Test
	public void launcherActivitiesListOnlyLaunchableApps() {
		List<String> names = packagesOf(helper.getLauncherActivities());
		assertTrue(names.contains("com.example.launchable"));
		assertFalse(names.contains("com.example.hidden"));
	}

	@Test
	public void launchResolveInfoIsTheLauncherActivityOrNull() {
		assertEquals("com.example.launchable.Main",
				helper.getLaunchResolveInfo("com.example.launchable").activityInfo.name);
		assertNull(helper.getLaunchResolveInfo("com.example.hidden"));
	}

	@Test
	public void installedApplicationsIncludeAppsWithoutLauncher() {
		List<String> names = new ArrayList<String>();
		for (ApplicationInfo ai : helper.getInstalledApplications()) {
			names.add(ai.packageName);
		}
		assertTrue(names.contains("com.example.hidden"));
	}
}
