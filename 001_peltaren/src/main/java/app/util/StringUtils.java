/*
 * Groups stateless static helpers for strings: number and file-size formatting, padding and
 * trimming, literal and range replacement, path normalizing, URL percent-encoding and decoding,
 * wildcard matching, tokenizing and a small C-style sprintf. Most methods stand alone. The padding
 * wrappers delegate to rightPadding and leftPadding, and fitDate reuses rightZeroPadding. The
 * split and sprintf overloads funnel into one implementation each, and vprintf hands numeric
 * fields to vprintf_number. vprintf keeps a single argument index that each %-field and each '*'
 * width or precision advances in order.
 */
package app.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * Static string helpers. Several methods return null for null input. The padding, trim, fitDate,
 * replaceAll and split methods call methods on their argument and need it non-null.
 */
public class StringUtils {

	/**
	 * 주어진 포맷에 부합하는 스트링 반환
	 * 
	 * @param pattern
	 *            포맷
	 * @param value
	 *            포맷 전 long 값
	 * @return
	 */
	public static String formatecimalFormat(String pattern, long value) {
		// A new DecimalFormat is made per call, so no instance of that class, which is not
		// thread-safe, is shared. With "#,###" and 1234567 the result is "1,234,567" in a locale
		// that groups with ','; an invalid pattern throws IllegalArgumentException.
		DecimalFormat nf = new DecimalFormat(pattern);
		return nf.format(value);
	}

	/**
	 * 주어진 포맷에 부합하는 스트링 반환
	 * 
	 * @param pattern
	 *            포맷
	 * @param value
	 *            포맷 전 double 값
	 * @return
	 */
	public static String formatecimalFormat(String pattern, double value) {
		// DecimalFormat rounds with its default HALF_EVEN mode, so "0.0" formats 0.25 as "0.2".
		DecimalFormat nf = new DecimalFormat(pattern);
		return nf.format(value);
	}

	/**
	 * Ascii to Korean
	 * 
	 * @param str
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String asc2ksc(String str) throws UnsupportedEncodingException {
		if (str == null)
			return null;

		// Turns each char back into one byte via ISO-8859-1, then decodes those bytes as KSC5601.
		// This only restores text whose KSC5601 bytes were read as ISO-8859-1.
		return new String(str.getBytes("8859_1"), "KSC5601");
	}

	/**
	 * 한글을 UTF-8로 변환
	 * 
	 * @param str
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String encodeKrToUtf8(String str) throws UnsupportedEncodingException {
		if (str == null)
			return null;

		// Percent-encodes the UTF-8 bytes for use in URLs, with spaces as '+'. It is not a plain
		// charset conversion.
		return URLEncoder.encode(str, "UTF-8");
	}

	/**
	 * string 문자열 중간에 일정 간격마다 sep으로 구분하여 삽입
	 * 
	 * @param str
	 *            원본 문자열
	 * @param splU
	 *            구분 할 간격
	 * @param sep
	 *            구분자(삽입할 문자열)
	 * @return
	 */
	public static String insertSepString(String str, int splU, String sep) {
		// splU must be positive, since the loop below steps down by it; a splU at or above the
		// length inserts nothing, so "12" with 3 stays "12".
		if (str == null)
			return null;

		StringBuffer sb = new StringBuffer(str);
		// Separators are placed counting from the right, higher positions first so lower indexes
		// stay valid. "1234567" with 3 and "," gives "1,234,567", with none in front.
		for (int i = str.length() - splU; i > 0; i -= splU)
			sb.insert(i, sep);
		return sb.toString();
	}

	/**
	 * String 구문에서 찾고자 하는 문자열(oriStr)을 바꾸고자 하는 문자열(chgStr)로 변경 (1)
	 * 
	 * @param str
	 *            구문 문단
	 * @param oriStr
	 *            찾고자 하는 문자열
	 * @param chgStr
	 *            바꾸고자 하는 문자열
	 * @return
	 */
	public static String replaceAll(String str, String oriStr, String chgStr) {
		// Matches literally, not as a regular expression, and without overlap from left to right:
		// "aaa" with "aa" replaced by "b" gives "ba".
		StringBuffer resultBuffer = new StringBuffer();

		int length = oriStr.length();
		int beginIndex = 0;
		int index = 0;

		// When oriStr never occurs the loop is skipped, and the tail step below copies the whole
		// input.
		while ((index = str.indexOf(oriStr, beginIndex)) != -1) {
			resultBuffer.append(str.substring(beginIndex, index));
			resultBuffer.append(chgStr);

			beginIndex = index + length;
		}

		// Every match ends inside str, so beginIndex never exceeds str.length(); this step always
		// appends the tail, which is empty when str ends with a match.
		if (beginIndex <= str.length()) {
			resultBuffer.append(str.substring(beginIndex, str.length()));
		}

		return resultBuffer.toString();
	}

	/**
	 * 문자열의 p_start ~ p_end 부분을 지정 문자열(p_repCH)로 변경
	 * 
	 * @param orgstr
	 * @param p_start
	 * @param p_end
	 * @param p_repCH
	 * @return
	 */
	public static String replace(String orgstr, int p_start, int p_end, char p_repCH) {
		if (orgstr == null)
			return null;

		// The range is [p_start, p_end), clamped to the string, so replace("123456", 2, 4, '*')
		// gives "12**56". An inverted range gives null, not the input.
		if (p_start > p_end)
			return null;

		if (p_start < 0)
			p_start = 0;

		if (orgstr.length() < p_end)
			p_end = orgstr.length();

		// Only indexes from p_start up to p_end change; when p_end is zero or less the loop never
		// runs and an unchanged copy comes back.
		char[] strCHs = orgstr.toCharArray();

		for (int i = p_start; i < p_end; i++)
			strCHs[i] = p_repCH;

		return String.valueOf(strCHs);
	}

	/**
	 * 문자열 오른쪽에 공백을 채워 길이를 일치시킴
	 * 
	 * @param str
	 *            원 문자열
	 * @param len
	 *            결과 문자열의 길이
	 * @return
	 */
	public static String rightSpacePadding(String str, int len) {
		return rightPadding(str, len, ' ');
	}

	/**
	 * 문자열 오른쪽에 0을 채워 길이를 일치시킴
	 * 
	 * @param str
	 *            원 문자열
	 * @param len
	 *            결과 문자열의 길이
	 * @return
	 */
	public static String rightZeroPadding(String str, int len) {
		return rightPadding(str, len, '0');
	}

	/**
	 * 문자열 오른쪽을 특정 문자로 채워 길이를 일치시킴
	 * 
	 * @param str
	 *            원 문자열
	 * @param len
	 *            결과 문자열의 길이
	 * @param ch
	 *            채울 문자
	 * @return
	 */
	public static String rightPadding(String str, int len, char ch) {
		// Never truncates: a string already at least len long comes back unchanged.
		int strLen = str.length();
		StringBuffer buf = new StringBuffer(str);

		// rightZeroPadding("12", 5) appends three '0's and gives "12000"; a len of zero or less
		// adds nothing.
		if (strLen < len) {
			for (int i = strLen; i < len; i++)
				buf.append(ch);
		}

		return buf.toString();
	}

	/***************************************************************************
	 * 문자열 길이를 지정된 길이만큼 되게 왼쪽에 ' '을 입력
	 * 
	 * @param str
	 * @param len
	 * @return
	 */
	public static String leftSpacePadding(String str, int len) {
		return leftPadding(str, len, ' ');
	}

	/**
	 * 문자열 길이를 지정된 길이만큼 되게 0을 입력
	 * 
	 * @param str
	 *            원 문자열
	 * @param len
	 *            결과 문자열의 길이
	 * @return
	 */
	public static String leftZeroPadding(String str, int len) {
		return leftPadding(str, len, '0');
	}

	/**
	 * 문자열 길이를 지정된 길이만큼 되게 특정 문자(ch)를 채움(ch)
	 * 
	 * @param str
	 *            원 문자열
	 * @param len
	 *            결과 문자열의 길이
	 * @param ch
	 *            채울 문자
	 * @return
	 */
	public static String leftPadding(String str, int len, char ch) {
		// As in rightPadding, longer input is not truncated.
		int strLen = str.length();
		// The fill is appended before str, so leftZeroPadding("42", 5) gives "00042".
		StringBuffer buf = new StringBuffer();

		if (strLen < len) {
			for (int i = strLen; i < len; i++)
				buf.append(ch);
		}

		buf.append(str);
		return buf.toString();
	}

	/**
	 * 문자열 왼쪽 '0'을 삭제
	 * 
	 * @param str
	 * @return
	 */
	public static String trimLeftZero(String str) {
		return trimLeft(str, '0');
	}

	/**
	 * 문자열 왼쪽 특정 문자(ch) 삭제
	 * 
	 * @param str
	 * @param ch
	 * @return
	 */
	public static String trimLeft(String str, char ch) {
		// A string made only of ch becomes "", so trimLeft("000", '0') is "" and "00120" gives
		// "120".
		int len = str.length();
		int index = 0;

		// The scan stops at the first char that differs, so inner and trailing ch stay: "0100"
		// gives "100".
		for (int i = 0; i < len; i++) {
			if (str.charAt(i) != ch)
				break;

			index++;
		}

		return str.substring(index, len);
	}

	/**
	 * p_length자리 날짜 스트링값을 리턴
	 * 
	 * @param p_str
	 * @param p_length
	 * @return
	 */
	public static String fitDate(String p_str, int p_length) {
		// p_length must not be negative, or the cutting branch calls substring with a negative end
		// and throws.
		int strLength = p_str.length();
		String result = null;

		// Longer input is cut and shorter input is filled with '0' on the right: fitDate("201203",
		// 8) gives "20120300".
		if (strLength == p_length)
			result = p_str;
		else if (strLength > p_length)
			result = p_str.substring(0, p_length);
		else
			result = rightZeroPadding(p_str, p_length);

		return result;
	}

	/**
	 * 주민번호 형식확인 (6,7번째 사이에 "-"이 없을경우 Merge)
	 * 
	 * @param p_str
	 * @return
	 */
	public static String formatSSN(String p_str) {
		// Null and strings shorter than six chars are returned as given; "abcdefgh" becomes
		// "abcdef-gh".
		if (p_str != null) {
			// A hyphen anywhere leaves the input as it is. Exactly six characters gain a trailing
			// hyphen.
			if (p_str.length() >= 6) {
				if (p_str.indexOf("-") < 0)
					return p_str.substring(0, 6) + "-" + p_str.substring(6, p_str.length());
			}
		}
		return p_str;
	}

	/***************************************************************************
	 * 입력된 스트링에서 하이폰('-')을 제거
	 * 
	 * @param ssn
	 *            주민등록번호 (문자열)
	 * @return
	 **************************************************************************/
	public static String removeHyperSSN(String ssn) {
		// String.replaceAll takes a regular expression, and a lone "-" matches only itself.
		return ssn.replaceAll("-", "");
	}

	/**
	 * 문자열중에 중복된 특정 문자(ch)들 삭제(두번째 것부터 삭제)
	 * 
	 * @param p_str
	 * @param p_ch
	 * @return
	 */
	public static String removeDuplicatedChar(String p_str, char p_ch) {
		int __pos = -1;
		// Removes the first char of each adjacent pair until none is left, so every run collapses
		// to one: "a,,,b" with ',' gives "a,b".
		String __str = "" + p_ch + p_ch;

		if (p_str == null)
			return p_str;

		// Each pass drops one char and searches again from the start, so a run of n copies takes n
		// - 1 passes.
		while ((__pos = p_str.indexOf(__str)) >= 0) {
			p_str = p_str.substring(0, __pos) + p_str.substring(__pos + 1);
		}

		return p_str;
	}

	/**
	 * 입력된 경로에서 중복된 경로표시자("/./", "/../")등을 제거하고 정상적인 경로로 반환한다.
	 * 
	 * @param ipath
	 *            경로문자열(ex, /data/../program/./a.txt)
	 * @return
	 **************************************************************************/
	public static String canonizePath(String ipath) {
		// On Android, as on other Unix systems, File.separatorChar is '/'.
		return canonizePath(ipath, File.separatorChar);
	}

	/**
	 * 입력된 경로에서 중복된 경로표시자("/./", "/../")등을 제거하고 정상적인 경로로 반환한다.
	 * 
	 * @param ipath
	 *            경로문자열(ex, /data/../program/./a.txt)
	 * @param separator
	 *            경로 구분자('/')
	 * @return
	 **************************************************************************/
	public static String canonizePath(String ipath, char separator) {
		// "/./" is removed before any "/../" is resolved, so "/a/./../b" becomes "/b".
		String dirsep1 = separator + "." + separator;
		String dirsep2 = separator + ".." + separator;

		if (ipath == null)
			return null;

		int iplen = ipath.length();
		int pos = -1;

		// Cutting two chars at pos removes the separator and the dot but keeps the next separator;
		// searching again from the start catches chained "/././".
		while ((pos = ipath.indexOf(dirsep1)) >= 0) {
			ipath = ipath.substring(0, pos) + ipath.substring(pos + 2);
		}

		while ((pos = ipath.indexOf(dirsep2)) >= 0) {
			// Removes the segment before "/..", so "/data/../program/a.txt" becomes
			// "/program/a.txt". With no earlier separator only the "/.." is dropped, so "/../a"
			// becomes "/a".
			int sep2 = ipath.lastIndexOf(separator, pos - 1);

			if (sep2 >= 0)
				ipath = ipath.substring(0, sep2) + ipath.substring(pos + 3);
			else
				ipath = ipath.substring(pos + 3);
		}

		// A trailing "/." loses only the dot: "/a/." becomes "/a/".
		if (ipath.endsWith(separator + ".")) {
			ipath = ipath.substring(0, ipath.length() - 1);
		} else if (ipath.endsWith(separator + "..")) {
			// A trailing "/.." drops the last segment but keeps its separator: "/a/b/.." becomes
			// "/a/".
			String upPath = ipath.substring(0, ipath.length() - 3);
			ipath = upPath.substring(0, upPath.lastIndexOf(separator) + 1);
		}

		return ipath;
	}

	/**
	 * URLDecoder.decode의 단점을 보완 ISO-8859-1로 decode
	 * 
	 * @param s
	 * @return
	 */
	public static String decodeURL(String s) {
		return decodeURL(s, "ISO-8859-1");
	}

	/**
	 * URLDecoder.decode의 단점을 보완 주어진 charset으로 decode
	 * 
	 * @param s
	 * @param charset
	 * @return
	 */
	public static String decodeURL(String s, String charset) {
		// Input without '+' or '%' is returned unchanged. Decoding never lengthens the data, so
		// the result buffer can be the input's size.
		if (s != null && (s.indexOf('+') != -1 || s.indexOf('%') != -1)) {
			// getBytes uses the platform default charset, so any non-ASCII chars in s become runs
			// of bytes that are copied through one byte at a time.
			byte[] string = s.getBytes();
			byte[] result = new byte[string.length];

			int resPos = 0;
			for (int i = 0; i < string.length; i++) {
				if (string[i] == '%') {
					// "%uXXXX" reads four hex digits but keeps only the low byte of the value, so
					// "%u0041" gives 'A'.
					if (string[i + 1] == 'u') {
						int len = 4;
						// When fewer than six characters remain from the '%', only two hex digits
						// are read instead of four.
						if ((i + 6) > string.length) {
							len = 2;
						}

						char rc = (char) Integer.parseInt(new String(string, i + 2, len), 16);
						result[resPos++] = (byte) rc;

						// Together with the loop increment this skips all six characters of
						// "%uXXXX".
						if ((i += 5) >= string.length) {
							i = string.length;
						}
					} else {
						// "%41" becomes byte 0x41, and i moves past the two hex digits.
						result[resPos++] = (byte) Integer.parseInt(new String(string, i + 1, 2), 16);
						if ((i += 2) >= string.length) {
							i = string.length;
						}
					}
				} else if (string[i] == '+') {
					// '+' stands for a space, as in HTML form encoding.
					result[resPos++] = ' ';
				} else {
					result[resPos++] = string[i];
				}
			}

			try {
				// With the default ISO-8859-1, each decoded byte becomes one char.
				return new String(result, 0, resPos, charset);
			} catch (UnsupportedEncodingException uee) {
				// An unknown charset name falls back to the platform default instead of throwing.
				return new String(result, 0, resPos);
			}
		}

		// Null, and input with no '+' or '%', reach here unchanged.
		return s;
	}

	/**
	 * ISO-8859-1 캐릭터셋으로 Encode
	 * 
	 * @param s
	 * @return
	 */
	public static String encodeURL(String s) {
		return encodeURL(s, "ISO-8859-1");
	}

	/**
	 * 주어진 캐릭터셋으로 Encode
	 * 
	 * @param s
	 * @param charset
	 * @return
	 */
	public static String encodeURL(String s, String charset) {
		byte[] tSpaces;

		try {
			// s must not be null. An unsupported charset falls back to the platform default
			// encoding.
			tSpaces = s.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			tSpaces = s.getBytes();
		}

		// Each input byte expands to at most three output bytes ("%XX").
		byte[] result = new byte[tSpaces.length * 3];

		boolean hasSpaces = false;
		int resPos = 0;
		for (int i = 0, max = tSpaces.length; i < max; i++) {
			// byte is signed, so bytes above 127, such as UTF-8 lead bytes, are negative and fail
			// the letter and digit tests, which sends them to the escape branch.
			byte ch = tSpaces[i];

			if (ch == ' ') {
				result[resPos++] = '+';
				hasSpaces = true;
			} else {
				// Only ASCII letters and digits stay as they are. '.', '-', '_' and '*' are
				// percent-encoded too, unlike URLEncoder.
				if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')) {
					result[resPos++] = ch;
				} else {
					result[resPos++] = '%';

					// Masking with 240 before the shift discards sign extension, so byte 0xE2
					// yields "%E2".
					byte b = (byte) ((ch & 240) >> 4);
					// Nibble values 10 to 15 map to 'A' to 'F', so escapes are always upper case.
					if (b >= 10) {
						result[resPos++] = (byte) ('A' + (b - 10));
					} else {
						result[resPos++] = (byte) ('0' + b);
					}

					b = (byte) (ch & 15);
					if (b >= 10) {
						result[resPos++] = (byte) ('A' + (b - 10));
					} else {
						result[resPos++] = (byte) ('0' + b);
					}

					// hasSpaces marks any change, not only spaces. When nothing changed, the
					// original object is returned.
					hasSpaces = true;
				}
			}
		}

		if (hasSpaces == false) {
			return s;
		}

		try {
			// The output bytes are all ASCII, and for ISO-8859-1 or UTF-8 they decode to the same
			// chars.
			return new String(result, 0, resPos, charset);
		} catch (UnsupportedEncodingException uee) {
			return new String(result, 0, resPos);
		}
	}

	/***************************************************************************
	 * 입력된 문자열이 Wildcard 문자 *, ? 를 포함한 문자열인지 Check.
	 * 
	 * @param str
	 *            입력 문자열
	 * @return wildcard 문자를 포함하고 있으면 true, 아니면 false
	 **************************************************************************/
	public static boolean isWildExp(String str) {
		if (str == null) {
			return false;
		}

		// Only '*' and '?' count as wildcards; other regex characters such as '.' do not.
		if (str.indexOf('*') >= 0) {
			return true;
		}

		if (str.indexOf('?') >= 0) {
			return true;
		}

		return false;
	}

	/***************************************************************************
	 * a 문자열이 b 문자열에 wildcard(*,?)표시자를 적용하였을때 일치하는 값인지 아닌지를 판별한다.
	 * 
	 * @param p_a
	 *            입력 문자열
	 * @param p_b
	 *            입력 문자열
	 * @return a와 b가 일치하면 0, 아니면 1 또는 -1
	 **************************************************************************/
	public static int compareWildExpIgnoreCase(String p_a, String p_b) {
		// p_b is the pattern and p_a the input. Returns 0 on a match, 1 on a character mismatch or
		// leftover input, and -1 on null or when the input ends first. "abc.txt" against "*.TXT"
		// gives 0 here.
		if (p_a == null || p_b == null) {
			return -1;
		}

		// n walks the pattern with pi and s walks the input with si; both move together until a
		// '*' is met.
		char[] n = p_b.toCharArray();
		char[] s = p_a.toCharArray();

		int pi = 0, si = 0, s_n = s.length, p_n = n.length;

		while (pi < p_n) {
			// Input used up while a non-'*' pattern char remains gives -1, so "ab" against "abc"
			// is -1.
			if (si >= s_n && n[pi] != '*') {
				return -1;
			}

			if (n[pi] == '*') {
				// A run of '*' acts as one, and a trailing '*' matches any remaining input,
				// including none.
				while (++pi < p_n && n[pi] == '*')
					;

				if (pi >= p_n)
					return 0;

				// Tries the rest of the pattern against each suffix of the input. Only a mismatch
				// (1) moves on. A -1 means the input ran short, and shorter suffixes cannot do
				// better, so it is returned at once.
				while (si < s_n) {
					int retval = compareWildExpIgnoreCase(new String(s, si, s.length - si), new String(n, pi, n.length - pi));
					if (retval != 1)
						return retval;
					si++;
				}

				// The empty suffix need not be tried: what is left of the pattern starts with a
				// non-'*' char and needs at least one input char.
				return -1;
			} else if (n[pi] == '?' || (Character.toLowerCase(s[si]) == Character.toLowerCase(n[pi]))) {
				pi++;
				si++;
				continue;
			}

			// A literal mismatch returns 1 at once; other alignments are tried only in a caller's
			// '*' loop.
			return 1;
		}

		// Pattern used up with input left over, such as "abc" against "ab", gives 1.
		if (si < s_n)
			return 1;

		return 0;
	}

	/***************************************************************************
	 * a 문자열이 b 문자열에 wildcard(*,?)표시자를 적용하였을때 일치하는 값인지 아닌지를 판별한다.
	 * 
	 * @param p_a
	 *            입력 문자열
	 * @param p_b
	 *            입력 문자열
	 * @return a와 b가 일치하면 0, 아니면 1 또는 -1
	 **************************************************************************/
	public static int compareWildExp(String p_a, String p_b) {
		if (p_a == null || p_b == null) {
			return -1;
		}

		char[] n = p_b.toCharArray();
		char[] s = p_a.toCharArray();

		int pi = 0, si = 0, s_n = s.length, p_n = n.length;

		while (pi < p_n) {
			if (si >= s_n && n[pi] != '*') {
				return -1;
			}

			if (n[pi] == '*') {
				while (++pi < p_n && n[pi] == '*')
					;

				if (pi >= p_n)
					return 0;

				while (si < s_n) {
					// Same search as the case-insensitive version, but characters must match
					// exactly.
					int retval = compareWildExp(new String(s, si, s.length - si), new String(n, pi, n.length - pi));
					if (retval != 1)
						return retval;
					si++;
				}

				return -1;
			} else if (n[pi] == '?' || (s[si] == n[pi])) {
				pi++;
				si++;
				continue;
			}

			return 1;
		}

		if (si < s_n)
			return 1;

		return 0;
	}

	/**
	 * 문자열 token 추출
	 * 
	 * @param string
	 *            추출 원문 문자열
	 * @param delim
	 *            delimeter
	 * @returnValue
	 */
	public static String[] split(String string, String delim, boolean hasToken) {

		// Each character of delim is a delimiter, and empty tokens are skipped: "a,,b" with ","
		// gives ["a", "b"].
		StringTokenizer st = new StringTokenizer(string, delim);
		// countTokens sizes the array up front, so the loop takes exactly that many tokens and
		// nextToken never runs out.
		String[] tk = new String[st.countTokens()];

		for (int i = 0; i < tk.length; i++) {
			if (hasToken) {
				// With hasToken the tokens are trimmed, so "a , b" with "," gives ["a", "b"]
				// instead of ["a ", " b"].
				tk[i] = st.nextToken().trim();
			} else {
				tk[i] = st.nextToken();
			}
		}
		return tk;
	}

	/**
	 * 문자열 token 추출
	 * 
	 * @param string
	 *            추출 원문 문자열
	 * @param delim
	 *            delimeter
	 * @returnValue
	 */
	public static String[] split(String string, String delim) {
		// The two-argument overloads never trim tokens; only the three-argument form with hasToken
		// true does.
		return split(string, delim, false);
	}

	/**
	 * 문자열 token 추출
	 * 
	 * @param string
	 *            추출 원문 문자열
	 * @param delim
	 *            delimeter
	 * @returnValue
	 */
	public static String[] split(String string, char delim) {
		// The char overload makes a one-char delimiter string, so only that char splits.
		return split(string, String.valueOf(delim));
	}

	/***************************************************************************
	 * 텍스트 형태의 파일 크기를 정수형 수치로 반환 (예, "100M" => 100*1024*1024)
	 * 
	 * @param text
	 *            파일 크기 문자열 (예, 100M, 1024K, 1024, 204800 등)
	 * @return 주어진 파일 크기 문자열의 정수형 수치
	 * @throws ParseException
	 **************************************************************************/
	public static int parseFileSize(String text) throws ParseException {
		try {
			// Upper-casing lets lower-case units such as "k" or "mb" match the checks below.
			String uppercaseString = text.toUpperCase();
			// "KB", "MB", "GB"는 두 글자, "K", "M", "G"는 한 글자 단위 표기
			int unitLength = uppercaseString.endsWith("B") ? 2 : 1;

			// endsWith accepts both the one-letter and the two-letter form, and unitLength, chosen
			// by a final "B", sets how much is stripped: "10KB" loses two chars and "10K" one.
			if (uppercaseString.endsWith("K") || uppercaseString.endsWith("KB")) {
				// "10KB" and "10k" both give 10240, and "100M" gives 104857600.
				return Math.multiplyExact(Integer.parseInt(uppercaseString.substring(0, uppercaseString.length() - unitLength)), 1024);
			} else if (uppercaseString.endsWith("M") || uppercaseString.endsWith("MB")) {
				return Math.multiplyExact(Integer.parseInt(uppercaseString.substring(0, uppercaseString.length() - unitLength)), 1024 * 1024);
			} else if (uppercaseString.endsWith("G") || uppercaseString.endsWith("GB")) {
				// multiplyExact throws ArithmeticException when the product leaves int range, as
				// with "2G", and the catch reports that as ParseException.
				return Math.multiplyExact(Integer.parseInt(uppercaseString.substring(0, uppercaseString.length() - unitLength)), 1024 * 1024 * 1024);
			} else {
				// With no unit letter the whole text is a byte count: "204800" gives 204800, while
				// "100B" fails here because no unit branch strips its "B".
				return Integer.parseInt(uppercaseString);
			}
		} catch (Exception e) {
			if (e instanceof ParseException) {
				throw (ParseException) e;
			} else {
				// Any failure, including null or a non-numeric prefix, surfaces as ParseException
				// at offset 0.
				throw new ParseException("Invalid file size format", 0);
			}
		}
	}

	/***************************************************************************
	 * 파일 크기를 텍스트로 반환 (예, 1024 => "1K") 파일 크기별 출력 formate 정리
	 * 
	 * @param size
	 *            파일 사이즈
	 * @return formated byte
	 **************************************************************************/
	public static String formatFileSize(int size) {
		// The ".#" patterns keep at most one fraction digit, so 1536 gives "1.5K" and 2048 gives
		// "2K".
		if (size < 1024) // 1K 미만
			return Integer.toString(size) + "B";
		else if (size < 1024 * 1024) // 1M 미만
			return MessageFormat.format("{0,number,.#K}", new Double((double) size / (double) 1024));
		else if (size < 1024 * 1024 * 1024) // 1G 미만
			return MessageFormat.format("{0,number,.#M}", new Double((double) size / (double) (1024 * 1024)));
		else
			return MessageFormat.format("{0,number,.#G}", new Double((double) size / (double) (1024 * 1024 * 1024)));
	}

	/**
	 * 문장 앞에 해당 prefix 추가
	 * 
	 * @param text
	 * @param prefix
	 * @returnValue
	 */
	public static String appendPrefix(String text, String prefix) {
		String newText = "";
		// Lines are joined without their newlines and empty lines vanish, so "a\nb" with ">" gives
		// ">a>b".
		StringTokenizer st = new StringTokenizer(text, "\n");

		while (st.hasMoreTokens()) {
			newText += prefix + st.nextToken();
		}
		return newText;
	}

	/**
	 * 문장별 뒤에 해당 suffix 추가
	 * 
	 * @param text
	 * @param suffix
	 * @returnValue
	 */
	public static String appendSuffix(String text, String suffix) {
		String newText = "";
		// Same line splitting as appendPrefix: "a\nb" with ";" gives "a;b;", with the newlines
		// dropped.
		StringTokenizer st = new StringTokenizer(text, "\n");

		while (st.hasMoreTokens()) {
			newText += st.nextToken() + suffix;
		}
		return newText;
	}

	/**
	 * Format 스트링에 포함된 옵션에 따라 문자열을 대치
	 * 
	 * @param format
	 * @param args1
	 * @return
	 */
	public static String sprintf(String format, String args1) {
		// The fixed-arity overloads only pack their arguments into an array. The format may use no
		// more fields, counting each '*', than arguments given, or indexing past the array throws.
		String[] args2 = new String[1];
		args2[0] = args1;

		return vprintf(format, args2);
	}

	/**
	 * Format 스트링에 포함된 옵션에 따라 문자열을 대치
	 * 
	 * @param format
	 * @param args1
	 * @param args2
	 * @return
	 */
	public static String sprintf(String format, String args1, String args2) {
		String[] args3 = new String[2];
		args3[0] = args1;
		args3[1] = args2;
		return vprintf(format, args3);
	}

	/**
	 * Format 스트링에 포함된 옵션에 따라 문자열을 대치
	 * 
	 * @param format
	 * @param args1
	 * @param args2
	 * @param args3
	 * @return
	 */
	public static String sprintf(String format, String args1, String args2, String args3) {
		String[] args4 = new String[3];
		args4[0] = args1;
		args4[1] = args2;
		args4[2] = args3;
		return vprintf(format, args4);
	}

	/**
	 * Format 스트링에 포함된 옵션에 따라 문자열을 대치
	 * 
	 * @param format
	 * @param args
	 * @return
	 */
	public static String sprintf(String format, String[] args) {
		// The caller's array goes to vprintf as is; a null element prints "<null>" for %s but
		// makes parseLong throw for a numeric field.
		return vprintf(format, args);
	}

	/**
	 * Flag bits for vprintf, combined with OR into one int.
	 */
	private static final int ZEROPAD = 1; // pad with zero 1
	private static final int SIGN = 2; // unsigned/signed long 2
	private static final int PLUS = 4; // show plus 4
	private static final int SPACE = 8; // space if plus 8
	private static final int LEFT = 16; // left justified 16
	/**
	 * SPECIAL comes from the '#' flag and makes vprintf_number add "0x" in base 16 or a leading
	 * "0" in base 8.
	 */
	private static final int SPECIAL = 32; // 0x, octal 32
	private static final int LARGE = 64; // use 'ABCDEF' instead of 'abcdef' 64

	/**
	 * sprintf 구현. C언어 스타일의 포맷 명시자(%s, %c, %d, %i, %u, %o, %x, %X)를 처리
	 * 
	 * @param format
	 * @param args
	 * @return
	 */
	private static String vprintf(String format, String[] args) {
		// Handles %c, %s, %d, %i, %u, %o, %x and %X with flags, width and precision. Every
		// argument is a String, and numbers go through Long.parseLong. A '*' width or precision
		// consumes an argument first.
		StringBuffer sb = new StringBuffer();
		// argIndex is shared by all fields and only moves forward, so arguments are used strictly
		// in the order the format asks for them.
		int argIndex = 0;

		// Each pass either copies one literal char or consumes a whole %-field, leaving c_index on
		// the conversion char so the loop increment moves past it.
		for (int c_index = 0; c_index < format.length(); c_index++) {
			char c = '0';

			if ((c = format.charAt(c_index)) != '%') {
				// 첫 글자가 '%'이면 이후부터 포맷티드 명시자로 간주되어 아래 switch문으로 이동
				sb.append(c);
				continue;
			}

			// 1. flag buzz
			int flag = 0;
			boolean quit = true;
			// Flags may repeat and come in any order; the loop ends at the first char that is not
			// a flag, which stays in c for the width step.
			while (quit) {
				// A format must not end with '%', or this charAt throws
				// StringIndexOutOfBoundsException.
				c = format.charAt(++c_index);
				switch (c) {
					case '0':
						flag |= ZEROPAD;
						continue;
					case ' ':
						flag |= SPACE;
						continue;
					case '#':
						flag |= SPECIAL;
						continue;
					case '-':
						flag |= LEFT;
						continue;
					case '+':
						flag |= PLUS;
						continue;
					default:
						quit = false;
				}
			}

			// 2. field width
			int field_width = -1;
			// In "%08d" the first '0' is taken as ZEROPAD by the flag loop, so only "8" becomes
			// the width.
			if (Character.isDigit(c)) {
				field_width = 0;
				do {
					field_width = field_width * 10 + (c - '0');
					c = format.charAt(++c_index);
				} while (Character.isDigit(c));
			} else if (c == '*') {
				// After '*' the next argument is read as the width, and a non-numeric argument
				// makes Integer.parseInt throw NumberFormatException.
				c = format.charAt(++c_index);
				// A negative '*' width means left justification, as in C printf.
				field_width = Integer.parseInt(args[argIndex++]);
				if (field_width < 0) {
					field_width = -field_width;
					flag |= LEFT;
				}
			}

			// 3. precision
			int precision = -1;
			// A '.' followed by neither digits nor '*' leaves precision at -1, which the clamp
			// below turns into 0, so "%.d" means precision 0.
			if (c == '.') {
				c = format.charAt(++c_index);
				if (Character.isDigit(c)) {
					precision = 0;
					do {
						precision = precision * 10 + (c - '0');
						c = format.charAt(++c_index);
					} while (Character.isDigit(c));
				} else if (c == '*') {
					c = format.charAt(++c_index);
					precision = Integer.parseInt(args[argIndex++]);
				}

				if (precision < 0) {
					precision = 0;
				}
			}

			// 4. parse format
			int base = 10;
			// c is now the conversion char. %c and %s write their output and continue, while the
			// numeric cases only set base and flags and break to the shared number step after the
			// switch.
			switch (c) {
				case 'c':
					// A right-justified %c puts field_width - 1 spaces before the argument and
					// leaves field_width at 0, so the trailing loop adds none; with '-' the spaces
					// come after.
					if ((flag & LEFT) == 0) {
						while (--field_width > 0) {
							sb.append(' ');
						}
					}
					// %c appends the whole argument string, padded with field_width minus one
					// spaces.
					sb.append(args[argIndex++]);
					while (--field_width > 0) {
						sb.append(' ');
					}
					continue;

				case 'd':
				case 'i': // base 10 unsigned long
					// 'd' and 'i' fall through to 'u' after marking the value as signed; 'X'
					// likewise falls through to 'x'.
					flag |= SIGN;
				case 'u':
					// Without SIGN the digits come from unsigned division, so "%u" of "-1" prints
					// 18446744073709551615.
					base = 10;
					break;

				case 'o': // base 8 unsigned long
					// With '#', "%#o" of "8" gives "010".
					base = 8;
					break;

				case 'X': // base 16 unsigned long
					flag |= LARGE;
				case 'x':
					// "%x" of "255" gives "ff" and "%X" gives "FF"; a negative argument prints its
					// two's-complement digits, so "-1" becomes sixteen 'f's.
					base = 16;
					break;

				case 's': {
					String s = args[argIndex++];
					if (s == null) {
						s = "<null>";
					}

					// With width 5, "ab" gets three spaces before it, or after it with '-';
					// precision is not used for %s.
					int len = s.length();
					if ((flag & LEFT) == 0) {
						while (len < field_width--) {
							sb.append(' ');
						}
					}

					sb.append(s);

					while (len < field_width--) {
						sb.append(' ');
					}
					continue;
				}

				default:
					// 알 수 없는 명시자는 '%'만 출력하고 해당 문자는 건너뜀
					sb.append('%');
					continue;
			}

			// NUMBER PROCESS
			sb.append(vprintf_number(Long.parseLong(args[argIndex++]), base, field_width, precision, flag));
		}

		return sb.toString();
	}

	/**
	 * NUMBER 타입 파라미터에 대해 포맷에 따른 문자열 변환 처리
	 * 
	 * @param num
	 * @param base
	 * @param size
	 * @param precision
	 * @param type
	 * @return
	 */
	private static String vprintf_number(long num, int base, int size, int precision, int type) {
		StringBuffer sb = new StringBuffer();
		// Each digit's value indexes this table of 36 symbols, which is why base must lie from 2
		// to 36.
		char[] digits = "0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();
		// Digits are stored least significant first and emitted in reverse below. The 66 slots
		// cover the 64 binary digits of a long.
		char[] tmp = new char[66];

		if ((type & LARGE) != 0) {
			digits = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
		}

		if ((type & LEFT) != 0) {
			// Left justification overrides zero padding, so "%-05d" pads with trailing spaces.
			type &= ~ZEROPAD; // deactive 0pad
		}

		if (base < 2 || base > 36) {
			return "";
		}

		// c is the fill between the sign or prefix and the digits; with zero fill, "%05d" of "-42"
		// gives "-0042".
		char c = (type & ZEROPAD) != 0 ? '0' : ' ';
		// sign stays 0 when no sign char is printed; vprintf sets SIGN only for %d and %i, so %u,
		// %o and %x never get one.
		char sign = 0;

		if ((type & SIGN) != 0) {
			if (num < 0) {
				sign = '-';
				// Negating Long.MIN_VALUE leaves it unchanged, but the unsigned division below
				// reads it as 2^63, so the digits still come out as 9223372036854775808.
				num = -num;
				// A sign character takes one column of the field width; "0x" takes two and an
				// octal "0" takes one.
				size--;
			} else if ((type & PLUS) != 0) {
				sign = '+';
				size--;
			} else if ((type & SPACE) != 0) {
				sign = ' ';
				size--;
			}
		}

		// For "%#6x" of "255", two columns go to "0x", leaving two spaces of padding before it: "
		// 0xff".
		if ((type & SPECIAL) != 0) {
			if (base == 16) {
				size -= 2;
			} else if (base == 8) {
				size--;
			}
		}

		int i = 0;
		if (num == 0) {
			tmp[i++] = '0';
		} else {
			while (num != 0) {
				// The unsigned remainder keeps every digit index non-negative, which is also what
				// lets negative numbers print in unsigned form.
				tmp[i++] = digits[(int) Long.remainderUnsigned(num, base)];
				num = Long.divideUnsigned(num, base);
			}
		}

		// Precision is the minimum digit count, and shorter numbers get leading zeros: "%.3d" with
		// "7" gives "007".
		if (i > precision) {
			// A number with more digits than the precision keeps them all; precision only adds
			// zeros and never truncates.
			precision = i;
		}

		// From here size is the padding still owed after the sign, prefix and digits. For "%05d"
		// with "42" it is 3, giving "00042".
		size -= precision;

		// Space fill goes before the sign only when neither zero fill nor '-' is set: "%5d" of
		// "-42" gives "  -42".
		if ((type & (ZEROPAD | LEFT)) == 0) {
			while (size-- > 0) {
				sb.append(' ');
			}
		}

		if (sign != 0) {
			sb.append(sign);
		}

		if ((type & SPECIAL) != 0) {
			if (base == 8) {
				sb.append('0');
			} else if (base == 16) {
				sb.append('0');
				// digits[33] is 'x' in the lower-case table and 'X' in the upper-case one, so
				// "%#x" gives "0x" and "%#X" gives "0X".
				sb.append(digits[33]);
			}
		}

		// In the right-justified space case the first loop has already drained size, so this loop
		// only ever fills with '0'.
		if ((type & LEFT) == 0) {
			while (size-- > 0) {
				sb.append(c);
			}
		}

		// Precision zeros follow the prefix, so "%#.4x" of "255" gives "0x00ff".
		while (i < precision--) {
			sb.append('0');
		}

		while (i-- > 0) {
			sb.append(tmp[i]);
		}

		// Only a left-justified field still has width left here; otherwise the earlier fill loops
		// have already drained size below zero.
		while (size-- > 0) {
			sb.append(' ');
		}

		return sb.toString();
	}

	/**
	 * 문자열의 반복 사용
	 * 
	 * @param beIter
	 * @param iterCount
	 * @return
	 */
	public static String stringIterateCopy(String beIter, int iterCount) {
		StringBuffer sb = new StringBuffer();
		// A count of zero or less gives ""; ("ab", 3) gives "ababab".
		for (int i = 0; i < iterCount; i++) {
			sb.append(beIter);
		}
		return sb.toString();
	}

	/**
	 * String의 Encoding 변환
	 * 
	 * @param str
	 *            변환 전 문자열
	 * @param preEnc
	 *            이전 Encoding
	 * @param postEnc
	 *            변환 후 Encoding
	 * @return 변환 후 문자열
	 * @throws UnsupportedEncodingException
	 */
	public static String convertEncoding(String str, String preEnc, String postEnc) throws UnsupportedEncodingException {
		// The string is encoded with preEnc and the bytes are read back as postEnc, so this only
		// repairs text that was decoded with the wrong charset and alters other text.
		return new String(str.getBytes(preEnc), postEnc);
	}

	/**
	 * String을 int type 으로 parse
	 * 
	 * @param numberString
	 * @param defaultValue
	 * @return
	 */
	public static int parseInt(String numberString, int defaultValue) {
		int returnValue = defaultValue;
		try {
			// Null and unparsable input both yield defaultValue.
			returnValue = (numberString != null) ? Integer.parseInt(numberString) : defaultValue;
		} catch (Exception e) {

		}
		return returnValue;
	}

	/**
	 * 널이거나 공백이 아닌 문자열 여부
	 * 
	 * @param str
	 *            입력 문자열
	 * @return 널이거나 공백이 아니면 true, 아니면 false
	 */
	public static boolean isNotEmpty(String str) {
		// Exactly the negation of isEmpty, so "  " counts as not empty.
		if (str == null) // 널인 경우
			return false;

		if ("".equals(str)) // 공백인 경우
			return false;

		return true;
	}

	/**
	 * Only null and "" count as empty; "  " does not.
	 */
	public static boolean isEmpty(String str) {
		if (str == null) // 널인 경우
			return true;

		if ("".equals(str)) // 공백인 경우
			return true;

		return false;
	}

	/**
	 * True when the string holds at least one character that is not whitespace, so "  " has no
	 * text while isNotEmpty("  ") is true.
	 */
	public static boolean hasText(String str) {
		if (str == null)
			return false;

		for (int i = 0; i < str.length(); i++) {
			// Character.isWhitespace also counts tabs and line breaks but not the no-break space
			// U+00A0, so a string of those has text.
			if (!Character.isWhitespace(str.charAt(i)))
				return true;
		}

		return false;
	}

	/**
	 * 1차원 String 배열의 문자열 출력
	 */
	public static String toArrayString(String[] arr) {
		// Arrays.toString gives "null" for a null array and "[a, b]" otherwise.
		return Arrays.toString(arr);
	}

	/**
	 * 2차원 String 배열의 문자열 출력
	 */
	public static String toArrayString(String[][] arr) {
		// A two-row array gives "[[a, b], [c]]", and an empty one gives "[]".
		StringBuffer b = new StringBuffer("[");
		int count = 0;

		for (String[] subArr : arr) {
			b.append(Arrays.toString(subArr));
			// The separator is left out after the last row, matching Arrays.toString.
			if (count != arr.length - 1)
				b.append(", ");
			count++;
		}

		return b.append("]").toString();
	}

	/**
	 * null safe<br>
	 * null인 경우 공백("")문자열 반환, null이 아닌 경우 원 문자열 반환
	 * 
	 * @param str
	 *            원본 문자열
	 * @return null인 경우 공백("") 문자열, null이 아닌 경우 원본 문자열
	 */
	public static String convertNull(String str) {
		// Only null is replaced; "" and whitespace-only strings come back unchanged.
		return (str == null) ? "" : str;
	}

}
