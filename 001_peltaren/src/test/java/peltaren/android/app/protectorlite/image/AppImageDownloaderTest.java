package peltaren.android.app.protectorlite.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import peltaren.android.app.protectorlite.data.SmartLockStorage;

/**
 * A LOCK_IMAGE uri of a lock file (SmartLockStorage's layout: 1024-byte header, then the image)
 * is served as the original image bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppImageDownloaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void lockImageUriGivesOriginalBytes() throws Exception {
		byte[] image = new byte[6000];
		new Random(7).nextBytes(image);
		String originalPath = "/sdcard/DCIM/a.jpg";

		// Written as SmartLockStorage.lockImage does: "<path length>|<path>" zero-padded to 1024 bytes.
		byte[] header = new byte[1024];
		byte[] token = (originalPath.length() + "|" + originalPath).getBytes();
		System.arraycopy(token, 0, header, 0, token.length);
		File lockFile = tmp.newFile("1.slm");
		FileOutputStream out = new FileOutputStream(lockFile);
		out.write(header);
		out.write(image);
		out.close();
		assertEquals(originalPath, SmartLockStorage.readHeaderFields(lockFile.getAbsolutePath())[0]);

		AppImageDownloader downloader = new AppImageDownloader(RuntimeEnvironment.getApplication(), 5000, 20000);
		InputStream in = downloader.getStream(AppImageDownloader.Scheme.LOCK_IMAGE.wrap(lockFile.getAbsolutePath()), null);
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			read.write(buf, 0, n);
		in.close();

		assertArrayEquals(image, read.toByteArray());
	}
}
