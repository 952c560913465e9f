package peltaren.android.common.util;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

public class UrlUtil {

	public static String getDomainName(String url) throws URISyntaxException {
		URI uri = new URI(url);
		String domain = uri.getHost();
		if (domain == null)
			return null;
		return domain.startsWith("www.") ? domain.substring(4) : domain;
	}

	public static String getFileName(String url) throws MalformedURLException, URISyntaxException {
		URI uri = new URI(url);
		return uri.toURL().getFile();
	}

	public static String getFileExtension(String url) throws MalformedURLException, URISyntaxException {
		String file = getFileName(url);
		// ? 로 되어있는데 있으면면 잘라 냄
		int markIndex = file.lastIndexOf("?"); // queryString이 있는 경우는 제거
		if (markIndex != -1)
			file = file.substring(0, markIndex);
		// String.lastIndexOf를 사용해 뒤에서 부터 "."을 찾음
		int index = file.lastIndexOf(".");
		if (index != -1) {
			// "." 의 위치의 다음 index로 확장자를 추출함
			return file.substring(index + 1);
		}
		// Returns null when no dot is left after the query is cut; a trailing dot gives an empty
		// string.
		return null;
	}

}
