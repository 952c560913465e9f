package peltaren.android.common.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import javax.crypto.KeyGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The same seed gives the same key, which is what SymmetricCipher relies on to decrypt later.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedSecureRandomTest {

	private byte[] keyFor(String seed) throws Exception {
		KeyGenerator keygen = KeyGenerator.getInstance("AES");
		keygen.init(128, new SharedSecureRandom(seed.getBytes()));
		return keygen.generateKey().getEncoded();
	}

	@Test
	public void sameSeedGivesSameKeyAndOtherSeedAnother() throws Exception {
		assertArrayEquals(keyFor("seed-1"), keyFor("seed-1"));
		assertFalse(Arrays.equals(keyFor("seed-1"), keyFor("seed-2")));
	}
}
