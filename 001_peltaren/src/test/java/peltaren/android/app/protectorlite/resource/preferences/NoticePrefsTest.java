package peltaren.android.app.protectorlite.resource.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticePrefsTest {

	@Test
	public void noticeIsShownUntilTheUserTurnsItOff() {
		NoticePrefs prefs = NoticePrefs.getInstance(RuntimeEnvironment.getApplication());

		assertTrue(prefs.isNoticeEnabled());
		prefs.setShowNotice(false);
		assertFalse(NoticePrefs.getInstance(RuntimeEnvironment.getApplication()).isNoticeEnabled());
	}
}
