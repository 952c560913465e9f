/*
 * Encrypts and decrypts data with one javax.crypto Cipher and one SecretKey that the object keeps
 * for its whole life. Each constructor obtains the Cipher and then either takes a ready key or
 * builds one from a seed string through generateKey. The string methods wrap the byte methods.
 * encryptAsString encrypts and then Base64-encodes, and decryptAsString Base64-decodes and then
 * decrypts, so the text one produces is valid input for the other. Every encrypt and decrypt call
 * re-initializes the shared Cipher in its own mode before doFinal, so the two kinds of call may
 * alternate in any order.
 */
package peltaren.android.common.security;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * <PRE>
 * peltaren.android.common.security.SymmetricCipher.java
 * 대칭키 암/복호화를 지원하는 유틸리티
 *
 * [PBE 관련사항]
 * PBE는 SymmetricCipher(대칭키 암복호화)가 아니라는걸 사전에 고려하고 사용해야함
 * PBE는 대칭키를 사용하는 방식
 * 패스워드는 보안성이 낮으므로 암호키 생성용으로 사용
 *
 *
 * [ModeType]
 * ECB(Electronic Codebook) :: 주어진 평문을 암호 블록 크기로 자를때 한 블록의 암호문이 손실되어도 나머지 블록을 복호화 할 수 있지만 동일한 평문이 다른 부분에 동일한 암호문으로 생성되는 점에서 크랙의 가능성이 높음 - 이미지나 본격적인 암호화에는 사용되지 않음
 * CBC(Cipher Block Chaining) :: 입력블록의 집합이 패턴을 드러내지 않는다는 장점이 있으나 암호화가 순차적, 다른 n번째 블록이 잘못되면 나머지 블록이 복호화 불가
 * CFB(Cipher Feedback) :: 키 스트림이 생성되어 평문과 비트별 XOR하여 복호화, 암호문의 비트 손실은 복호화의 이상을 초래
 *
 * [PaddingType]
 * NoPadding :: 값 패딩을 하지 않음(평문의 블록 크기가 고정일때 사용)
 * PKCS5Padding :: 길이가 8의 배수가 될때까지 1바이트 패딩을 덧붙임
 * </PRE>
 */
public class SymmetricCipher {

	/** 대칭키 알고리즘명(형식 => DES/CBC/PKCS5Padding) */
	private String algorithm = null;

	/** 슬래쉬 */
	private final String slash = "/";

	/** 암/복호화에 필요한 클래스 **/
	private Cipher cipher = null;

	/** javax.crypto.SecretKey **/
	private SecretKey key = null;

	/**
	 * <PRE>
	 * { show } 생성자
	 *
	 * @param algorithm			알고리즘명("AES", "Blowfish", "PBE", "RC2", "DES", "DESede")
	 * @param modeType			암복호 운용모드("CBC", "CFB", "ECB", "OFB", "PCBC")
	 * @param paddingType		암복호 패딩타입("NoPadding", "PKCS5Padding")
	 * @param seed				키 생성 SEED값
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws NoSuchProviderException
	 * 		 	</PRE>
	 */
	public SymmetricCipher(	String algorithm, String modeType,
			String paddingType, String seed) throws NoSuchAlgorithmException,
			NoSuchPaddingException, NoSuchProviderException {

		// 암복호 알고리즘 설정(형태:{algorithm}/{mode}/{padding})
		this.algorithm = new StringBuffer(algorithm).append(slash).append(
				modeType).append(slash).append(paddingType).toString();

		// 암복호 객체 생성
		this.cipher = Cipher.getInstance(algorithm);

		// key 생성
		this.key = generateKey(algorithm, null, seed);
	}

	/**
	 * <PRE>
	 * { show } 생성자
	 *
	 * @param algorithm			알고리즘명("AES", "Blowfish", "PBE", "RC2", "DES", "DESede")
	 * @param modeType			암복호 운용모드("CBC", "CFB", "ECB", "OFB", "PCBC")
	 * @param paddingType		암복호 패딩타입("NoPadding", "PKCS5Padding")
	 * @param provider			암복호 프로바이더명("SunJCE")
	 * @param seed				키 생성 SEED값
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws NoSuchProviderException
	 * 		 	</PRE>
	 */
	public SymmetricCipher(	String algorithm, String modeType,
			String paddingType, String provider, String seed)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			NoSuchProviderException {

		// 암복호 알고리즘 설정(형태:{algorithm}/{mode}/{padding})
		this.algorithm = new StringBuffer(algorithm).append(slash).append(
				modeType).append(slash).append(paddingType).toString();

		// 암복호 객체 생성
		this.cipher = Cipher.getInstance(algorithm, provider);

		// key 생성
		this.key = generateKey(algorithm, provider, seed);
	}

	/**
	 * <PRE>
	 * { show } 생성자
	 *
	 * @param algorithm		알고리즘명("AES", "Blowfish", "PBE", "RC2", "DES", "DESede")
	 * @param modeType		암복호 운용모드("CBC", "CFB", "ECB", "OFB", "PCBC")
	 * @param paddingType	암복호 패딩타입("NoPadding", "PKCS5Padding")
	 * @param provider		암복호 프로바이더명("SunJCE")
	 * @param key			{ show } 보안처리된 key
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws NoSuchProviderException
	 * 		   			</PRE>
	 */
	public SymmetricCipher(String algorithm, String modeType,
			String paddingType, String provider, SecretKey key)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			NoSuchProviderException {

		// 암복호 알고리즘 설정(형태:{algorithm}/{mode}/{padding})
		this.algorithm = new StringBuffer(algorithm).append(slash).append(
				modeType).append(slash).append(paddingType).toString();

		// 암복호 객체 생성
		this.cipher = Cipher.getInstance(algorithm, provider);

		// key
		this.key = key;
	}

	/**
	 * <PRE>
	 * { show } 생성자
	 *
	 * @param algorithm			알고리즘명("AES", "Blowfish", "PBE", "RC2", "DES", "DESede")
	 * @param modeType			암복호 운용모드("CBC", "CFB", "ECB", "OFB", "PCBC")
	 * @param paddingType		암복호 패딩타입("NoPadding", "PKCS5Padding")
	 * @param key				{ show } 보안처리된 key
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws NoSuchProviderException
	 * 		 	</PRE>
	 */
	public SymmetricCipher(String algorithm, String modeType,
			String paddingType, SecretKey key)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			NoSuchProviderException {

		// 암복호 알고리즘 설정(형태:{algorithm}/{mode}/{padding})
		this.algorithm = new StringBuffer(algorithm).append(slash).append(
				modeType).append(slash).append(paddingType).toString();

		// 암복호 객체 생성
		this.cipher = Cipher.getInstance(algorithm);

		// key
		this.key = key;
	}

	/**
	 * <PRE>
	 * { show } 암호화
	 *
	 * @param decryptStr		평문
	 * @return					base64로 변환된 암호문
	 * @throws Exception
	 * 		   			</PRE>
	 */
	public String encryptAsString(String decryptStr) throws Exception {

		// The text becomes bytes through getBytes() with the platform default charset.
		// decryptAsString(byte[]) rebuilds text with new String() in the same default charset, so
		// the round trip matches on one device. A null argument returns null instead of throwing.
		return (decryptStr == null) ? null :
					encryptAsString(decryptStr.getBytes());
	}

	/**
	 * <PRE>
	 * { show } 암호화
	 *
	 * @param decryptBytes		평문
	 * @return					base64로 변환된 암호문
	 * @throws Exception
	 * 		   			</PRE>
	 */
	public String encryptAsString(byte[] decryptBytes) throws Exception {

		// 인자값 체크
		if (decryptBytes == null) {
			// Null passes through as null, the same as in the String overload. An empty array is
			// not special-cased and still reaches encrypt.
			return null;
		}

		// 암호화
		byte[] encryptBytes = encrypt(decryptBytes);

		// base64로 변경
		return new String(Base64.encode(encryptBytes, Base64.NO_WRAP));
	}

	/**
	 * <PRE>
	 * { show } 암호화
	 *
	 * @param decryptBytes		평문
	 * @return					암호문
	 * @throws Exception
	 * 		   			</PRE>
	 */
	public byte[] encrypt(byte[] decryptBytes) throws Exception {

		// 인자값 체크
		if (decryptBytes == null) {
			// Returning null here lets the callers above pass a null input straight through
			// without their own check.
			return null;
		}

		// 암호화
		this.cipher.init(Cipher.ENCRYPT_MODE, this.key);

		// doFinal processes the whole input in one step and returns raw cipher bytes. These bytes
		// are not printable, which is why encryptAsString Base64-encodes them before turning them
		// into a String.
		return this.cipher.doFinal(decryptBytes);
	}

	/**
	 * <PRE>
	 * { show } 복호화
	 *
	 * @param encryptStr		base64로 변환된 암호문
	 * @return					평문
	 * @throws Exception
	 * 		   			</PRE>
	 */
	public String decryptAsString(String encryptStr) throws Exception {

		// The Base64 text is turned into its character bytes here. decryptAsString(byte[]) decodes
		// those bytes from Base64 before decrypting.
		return (encryptStr == null) ? null :
					decryptAsString(encryptStr.getBytes());
	}

	/**
	 * <PRE>
	 * { show } 복호화
	 *
	 * @param encryptBytes		base64로 변환된 암호문
	 * @return					평문
	 * @throws Exception
	 * 		   			</PRE>
	 */
	public String decryptAsString(byte[] encryptBytes) throws Exception {

		// 인자값 체크
		if (encryptBytes == null) {
			// A null input gives null. Non-null bytes must be Base64 text, not raw cipher bytes;
			// raw bytes belong in decrypt.
			return null;
		}

		// base64로 변경
		encryptBytes = Base64.decode(encryptBytes, Base64.DEFAULT);

		// The DEFAULT decode flags accept the single-line NO_WRAP output of encryptAsString. The
		// plaintext bytes are turned back into text with the platform default charset, matching
		// the getBytes() call on the encrypt side.
		return new String(decrypt(encryptBytes));
	}

	/**
	 * <PRE>
	 * { show } 복호화
	 *
	 * @param encryptBytes		암호문
	 * @return					평문
	 * @throws Exception
	 * 		   			</PRE>
	 */
	public byte[] decrypt(byte[] encryptBytes) throws Exception {

		// 인자값 체크
		if (encryptBytes == null) {
			// Null input returns null, mirroring encrypt.
			return null;
		}

		// 복호화
		this.cipher.init(Cipher.DECRYPT_MODE, this.key);

		// init is called before every doFinal, so a decrypt that follows an encrypt on the same
		// object runs in DECRYPT_MODE with the same key. If the key or data don't match the cipher
		// settings, the exception from doFinal reaches the caller unchanged.
		return this.cipher.doFinal(encryptBytes);
	}

	/**
	 * <PRE>
	 * { } Key 생성
	 *
	 * @param algorithmName		알고리즘명
	 * @param providerName		프로바이더명(null이면 기본 프로바이더)
	 * @param seed				키 생성 SEED값
	 * @return					생성된 key
	 * @throws NoSuchProviderException
	 * @throws NoSuchAlgorithmException
	 * 		   			</PRE>
	 */
	private SecretKey generateKey(String algorithmName,
			String providerName, String seed)
			throws NoSuchAlgorithmException, NoSuchProviderException {

		// A KeyGenerator from the named provider is used when providerName is non-null, and the
		// default one otherwise. seed must not be null, because seed.getBytes() is called on it
		// without a check.
		KeyGenerator keygen = null;

		// generator 생성
		if (providerName != null)
			keygen =
				KeyGenerator.getInstance(algorithmName, providerName);
		else
			keygen =
				KeyGenerator.getInstance(algorithmName);

		// 같은 seed로 항상 같은 키가 생성됨
		keygen.init(new SharedSecureRandom(seed.getBytes()));

		// init is given only a random source and no key size, so the generated key has the
		// generator's default size for algorithmName.
		return keygen.generateKey();
	}
}
