package peltaren.android.common.context;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;

import peltaren.android.common.security.MessageDigestUtil;

/**
 * Context 어플리케이션 서명(signature) 정보 클래스
 * 
 *
 */
public class PackageSignature {

	/**
	 * 해시 타입
	 */
	public static enum HashType {
		MD5("MD5"), 
		SHA1("SHA1"), 
		SHA256("SHA256");

		private final String algorithm;
		private HashType(String algo) {
			algorithm = algo;
		}
		public String getAlgorithm() {
			return algorithm;
		}
	}
	
	/**
	 * 설치된 어플리케이션 서명 해시값 분리 문자열 
	 */
	public static final String SIGNATURE_HASH_DIV = ":";
	
	/**
	 * 현재 설치된 어플리케이션 서명 배열 반환 
	 * @param context 어플리케이션 컨텍스트
	 * @return 어플리케이션 서명 정보 배열
	 * @throws NameNotFoundException
	 */
	public static Signature[] getPackageSignatures(Context context) throws NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		PackageInfo appPackageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
		return appPackageInfo.signatures;
	}
	
	/**
	 * 현재 설치된 어플리케이션 서명 해시값 반환 
	 * @param context 어플리케이션 컨텍스트
	 * @param hashType {@link PackageSignature.HashType} 해시 타입
	 * @return 서명 해시값 반환
	 * @throws NameNotFoundException 패키지 이름을 찾을 수 없을 떄
	 */
	public static String[] getPackageSignatureHashValues(Context context, HashType hashType) throws NameNotFoundException {
		return getPackageSignatureHashValues(context, hashType, null); 
	}
	/**
	 * 현재 설치된 어플리케이션 서명 해시값 반환 
	 * @param context 어플리케이션 컨텍스트
	 * @param hashType {@link HashType} 해시 타입
	 * @param salt 해쉬 salt 값 (null 도 가능)
	 * @return 서명 해시값 반환
	 * @throws NameNotFoundException 패키지 이름을 찾을 수 없을 떄
	 */
	public static String[] getPackageSignatureHashValues(Context context, HashType hashType, String salt) throws NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		// Without GET_SIGNATURES the returned PackageInfo carries no signatures array, and
		// appSignatures.length would throw.
		PackageInfo appPackageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
		Signature[] appSignatures = appPackageInfo.signatures;
		// Holds one hash per signing certificate, in the order PackageManager returns them. An app
		// signed with a single certificate yields a one-element array.
		String[] hashedValues = new String[appSignatures.length];
		for (int i=0; i<appSignatures.length; i++) {
			byte[] signSrc = appSignatures[i].toByteArray();
			// The digest text is upper-cased, so stored values compared against it must be upper
			// case too. The salt is passed on as given, null included.
			hashedValues[i] = MessageDigestUtil.digestHexString(hashType.getAlgorithm(), signSrc, salt).toUpperCase();
		}
		return hashedValues;
	}
	
	/**
	 * 현재 설치된 해당 인덱스 어플리케이션 서명 해시값 반환 
	 * @param context 어플리케이션 컨텍스트
	 * @param index 서명값 인덱스
	 * @param hashType {@link HashType} 해시 타입
	 * @return 서명 해시값 반환
	 * @throws NameNotFoundException 패키지 이름을 찾을 수 없을 떄
	 * @throws ArrayIndexOutOfBoundsException 해당 인덱스가 없을 떄
	 */
	public static String getPackageSignatureHashValue(Context context, int index, HashType hashType) throws NameNotFoundException {
		return getPackageSignatureHashValue(context, index, hashType, null);
	}
	/**
	 * 현재 설치된 해당 인덱스 어플리케이션 서명 해시값 반환 
	 * @param context 어플리케이션 컨텍스트
	 * @param index 서명값 인덱스
	 * @param hashType {@link HashType} 해시 타입
	 * @param salt 해쉬 salt 값 (null 도 가능)
	 * @return 서명 해시값 반환
	 * @throws NameNotFoundException 패키지 이름을 찾을 수 없을 떄
	 * @throws ArrayIndexOutOfBoundsException 해당 인덱스가 없을 떄
	 */
	public static String getPackageSignatureHashValue(Context context, int index, HashType hashType, String salt) 
				throws ArrayIndexOutOfBoundsException, NameNotFoundException {
		String hashedValue = null;
		PackageManager pm = context.getPackageManager();
		PackageInfo appPackageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
		Signature[] appSignatures = appPackageInfo.signatures;
		// Checked before any hashing, so a negative index fails the same way as one past the end,
		// with an exception that has no message.
		if (index < 0 || index >= appSignatures.length) {
			throw new ArrayIndexOutOfBoundsException();
		}
		byte[] signSrc = appSignatures[index].toByteArray();
		hashedValue = MessageDigestUtil.digestHexString(hashType.getAlgorithm(), signSrc, salt).toUpperCase();
		return hashedValue;
	}
	
}
