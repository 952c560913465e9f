/*
 * Computes message digests with java.security.MessageDigest over strings, byte arrays, streams and
 * files, and renders the result as hexadecimal text. String inputs are first encoded to bytes, by
 * default as ISO-8859-1. The file overload opens a buffered stream and hands it to the stream
 * overload, and every digestHexString overload passes its digest bytes to bytesToHexString.
 */
package peltaren.android.common.security;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.util.StringUtils;

public class MessageDigestUtil {
	/**
	 * ISO-8859-1 maps each char from U+0000 to U+00FF to exactly one byte; String.getBytes
	 * replaces other characters with the charset's replacement byte rather than rejecting them.
	 */
	public static final String DEFAULT_CHARSET = "ISO-8859-1";

	public static byte[] digest(final String algorithm, final String input) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		/*
		 * 기본 문자 인코딩(ISO-8859-1)으로 digest 처리
		 */
		return digest(algorithm, input, DEFAULT_CHARSET);
	}

	public static byte[] digest(final String algorithm, final String input, final String charsetName) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		/*
		 * 주어진 문자열을 지정된 문자셋으로 인코딩해 digest 처리한다. 
		 */
		final MessageDigest digest = MessageDigest.getInstance(algorithm);
		final byte[] bytes = input.getBytes(charsetName);
		digest.update(bytes, 0, bytes.length);
		return digest.digest();
	}

	/**
	 * Unlike the other digest overloads, an unknown algorithm name is caught here and null is
	 * returned. The digestHexString overloads that pass through this method then stop at the
	 * NullPointerException thrown by bytesToHexString.
	 */
	public static byte[] digest(final String algorithm, final byte[] in) {
		/*
		 * byte 배열에 대해 digest 처리한 byte 배열을 리턴한다.
		 */
		byte[] result = null;

		try {
			/*
			 * 지정한 알고리즘으로 digest 처리한다. 
			 */
			final MessageDigest digest = MessageDigest.getInstance(algorithm);

			result = digest.digest(in);
		} catch(NoSuchAlgorithmException nsae) { }

		return result;
	}

	/**
	 * Reads in 1024-byte chunks until read returns -1 and updates only the bytes actually read, so
	 * a short final chunk is hashed exactly. The stream is left open for the caller to close.
	 */
	public static byte[] digest(final String algorithm, final InputStream in) throws IOException, NoSuchAlgorithmException {
		/* 
		 * MessageDigest 이용해 digest 처리한다. 
		 */
		final MessageDigest digest = MessageDigest.getInstance(algorithm);

		byte[] data = new byte[1024];
		int read = 0;

		while(true){
			read = in.read(data);
			if(read == -1) break;

			digest.update(data, 0, read);
		}

		return digest.digest();
	}

	public static byte[] digest(final String algorithm, final File file) throws IOException, NoSuchAlgorithmException {
		/*
		 *  MessageDigest 이용해 digest 처리한다. 
		 */
		BufferedInputStream bis = null;
		byte[] result = null;

		// Closing happens in finally, so the file handle is released even when the algorithm is
		// unknown or a read fails. An exception from close itself is discarded, so it does not
		// replace the digest result or the original error.
		try {
			bis = new BufferedInputStream(new FileInputStream(file));
			result = MessageDigestUtil.digest(algorithm, bis);
		} finally {
			if(bis != null) {
				try {
					bis.close();
				} catch (IOException e) {}
			}
		}

		return result;
	}

	public static String digestHexString(final String algorithm, final byte[] in, final String separator) {
		return MessageDigestUtil.bytesToHexString(MessageDigestUtil.digest(algorithm, in), separator);
	}

	public static String digestHexString(final String algorithm, final String input, final String separator) throws UnsupportedEncodingException {
		return MessageDigestUtil.digestHexString(algorithm, input.getBytes(DEFAULT_CHARSET), separator);
	}

	public static String digestHexString(final String algorithm, final String input, final String charsetName, final String separator) throws UnsupportedEncodingException {
		return MessageDigestUtil.digestHexString(algorithm, input.getBytes(charsetName), separator);
	}

	public static String digestHexString(final String algorithm, final InputStream in, final String separator) throws IOException, NoSuchAlgorithmException {
		return MessageDigestUtil.bytesToHexString(MessageDigestUtil.digest(algorithm, in), separator);
	}

	public static String digestHexString(final String algorithm, final File file, final String separator) throws IOException, NoSuchAlgorithmException {
		return MessageDigestUtil.bytesToHexString(MessageDigestUtil.digest(algorithm, file), separator);
	}

	public static String bytesToHexString(final byte[] hash, final String seperator) {
		if(hash == null)
			throw new NullPointerException("hash bytes is null.");

		boolean excompact = StringUtils.isEmpty(seperator);

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < hash.length; i++) {
			/*
			 * 바이트를 Hex 값으로 변환하여 스트링 연결 한다. 
			 */
			int upper = (hash[i] & 0xF0) >> 4;
			sb.append(Integer.toString(upper, 16));

			int lower = hash[i] & 0x0F;
			sb.append(Integer.toString(lower, 16));

			// The separator goes only between bytes, so {0x0F, 0xA0} with ":" gives "0f:a0" with
			// no trailing ":", and an empty hash array gives "".
			if(!excompact && (i < hash.length - 1) )
				sb.append(seperator);
		}

		return sb.toString();
	}
}
