/*
 * Deterministic byte stream behind a SecureRandom. SeededSpi hashes its stored seed with an
 * eight-byte counter to make 20-byte blocks, and hands them out in order, so each call continues
 * where the last one stopped. Extra seed is appended to the stored seed rather than replacing it.
 */
package peltaren.android.common.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/**
 * SecureRandom whose output depends only on its seed, so two instances built with the same seed
 * give the same bytes and a KeyGenerator initialised with them makes the same key. The stream is
 * SHA-1 over the seed and a block counter. It is only as unpredictable as the seed.
 */
public class SharedSecureRandom extends SecureRandom {

	private static final long serialVersionUID = 1L;

	public SharedSecureRandom(byte[] seed) {
		super(new SeededSpi(seed), null);
	}

	private static class SeededSpi extends SecureRandomSpi {

		private static final long serialVersionUID = 1L;

		private byte[] seed;
		private long counter = 0;
		/**
		 * Empty at first, so position equals length and the first request builds block 0 straight
		 * away.
		 */
		private byte[] block = new byte[0];
		private int position = 0;

		SeededSpi(byte[] seed) {
			// Copied, so later changes to the caller's array cannot alter the stream.
			this.seed = seed.clone();
		}

		/**
		 * More seed is appended, so the stream stays a function of all seeds given.
		 */
		@Override
		protected void engineSetSeed(byte[] more) {
			// Blocks already built keep the old seed, and the counter is not reset, so only blocks
			// made after this call use the joined seed.
			byte[] joined = new byte[seed.length + more.length];
			System.arraycopy(seed, 0, joined, 0, seed.length);
			System.arraycopy(more, 0, joined, seed.length, more.length);
			seed = joined;
		}

		@Override
		protected void engineNextBytes(byte[] bytes) {
			for (int i = 0; i < bytes.length; i++) {
				// Leftover bytes carry over between calls: nextBytes(10) then nextBytes(15) gives
				// the same 25 bytes as one nextBytes(25), with 20 from counter 0 and 5 from
				// counter 1.
				if (position == block.length) {
					block = nextBlock();
					position = 0;
				}
				bytes[i] = block[position++];
			}
		}

		@Override
		protected byte[] engineGenerateSeed(int numBytes) {
			byte[] bytes = new byte[numBytes];
			// Draws from the same stream, so generating a seed advances what later nextBytes calls
			// return.
			engineNextBytes(bytes);
			return bytes;
		}

		private byte[] nextBlock() {
			try {
				MessageDigest digest = MessageDigest.getInstance("SHA-1");
				digest.update(seed);
				// The counter is fed big-endian, so counter 1 adds seven zero bytes and then 0x01.
				for (int shift = 56; shift >= 0; shift -= 8) {
					digest.update((byte) (counter >>> shift));
				}
				counter++;
				return digest.digest();
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException("SHA-1 not available", e);
			}
		}
	}
}
