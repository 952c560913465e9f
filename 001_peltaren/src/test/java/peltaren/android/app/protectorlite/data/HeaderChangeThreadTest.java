/*
 * Writes lock files by hand into a "Trip" folder under SmartLockStorage's media directory and runs
 * HeaderChangeThread by calling run() directly, so no thread is started and the work is done when
 * run() returns. One test checks the rewritten layout, the unchanged body and the preference that
 * is set afterwards. The other blocks the temporary copy and checks that the original file is left
 * intact.
 */
package peltaren.android.app.protectorlite.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;

/**
 * Upgrade of lock files written before 2.1, whose header was 256 bytes instead of 1024.
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderChangeThreadTest {

	private Context context;

	@Before
	public void setUp() {
		SingletonReset.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void oldHeaderIsPaddedTo1024Bytes() throws Exception {
		SmartLockStorage storage = new SmartLockStorage();
		File dir = new File(storage.getMediaDir(), "Trip");
		dir.mkdirs();
		File lockFile = new File(dir, "123.slm");
		String original = "/sdcard/DCIM/Trip/a.jpg";
		// The path has 23 characters, so the header holds "23|" followed by the path, with zero
		// bytes filling the rest up to 256.
		byte[] header = Arrays.copyOf((original.length() + "|" + original).getBytes(), 256);
		byte[] picture = "picture bytes".getBytes();
		ByteArrayOutputStream old = new ByteArrayOutputStream();
		old.write(header);
		old.write(picture);
		Files.write(lockFile.toPath(), old.toByteArray());

		new HeaderChangeThread(context).run();

		byte[] upgraded = Files.readAllBytes(lockFile.toPath());
		// "picture bytes" is 13 bytes, so the upgraded file must be 1024 + 13 = 1037 bytes.
		assertEquals(1024 + picture.length, upgraded.length);
		// The first header field must still read back as the original path from the new, larger
		// header.
		assertEquals(original, SmartLockStorage.readHeaderFields(lockFile.getAbsolutePath())[0]);
		// The body must start right at offset 1024 and equal the original picture bytes.
		assertArrayEquals(picture, Arrays.copyOfRange(upgraded, 1024, upgraded.length));
		assertTrue(AppPreferences.getSharedInstance(context).isMediaLockHeaderSizeChangeChecked());
	}

	@Test
	public void lockFileIsKeptWhenItsCopyCannotBeWritten() throws Exception {
		SmartLockStorage storage = new SmartLockStorage();
		File dir = new File(storage.getMediaDir(), "Trip");
		dir.mkdirs();
		File lockFile = new File(dir, "123.slm");
		// The same "23|" + path header, padded with zero bytes to 300 in total, so the file is
		// longer than the 256-byte header.
		byte[] old = Arrays.copyOf("23|/sdcard/DCIM/Trip/a.jpg".getBytes(), 300);
		Files.write(lockFile.toPath(), old);
		// A directory named 123.slm.tmp takes the place where the copy would go, so the copy
		// cannot be written as a file.
		new File(dir, "123.slm.tmp").mkdir();

		new HeaderChangeThread(context).run();

		assertTrue(lockFile.getPath(), lockFile.isFile());
		// The file must be byte for byte what was written, not cut short or half-converted.
		assertArrayEquals(old, Files.readAllBytes(lockFile.toPath()));
	}
}
