package peltaren.android.app.protectorlite.resource.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticePrefsTest {

	@Test
	public void noticeIsShownUntilTheUserTurnsItOff() {
		NoticePrefs prefs = NoticePrefs.getInstance(RuntimeEnvironment.getApplication());

		assertTrue(prefs.isNoticeEnabled());
		prefs.setShowNotice(false);
		assertFalse(NoticePrefs.getInstance(RuntimeEnvironment.getApplication()).isNoticeEnabled());
	}
}
