/*
 * Searches /proc/mounts for a mount point that looks like an extra SD card, not the device's
 * primary external storage, and returns the first one it finds, or null. Each line is split on
 * spaces and commas into device, mount point, filesystem type and first mount option. A chain of
 * filters then skips lines that are tmpfs, not a vold block device, not under /mnt, not
 * read-write, the primary storage path, /mnt itself, or an asec mount.
 */
package peltaren.android.common.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * <PRE>
 * peltaren.android.common.util.AddtionalSDCardUtil.java
 * 안드로이드 하드웨어상 추가적으로 연결된 SD-CARD(MICRO SD-CARD OR EXTERNAL SD-CARD)의 패스를 찾아온다.
 * </PRE>
 */
public class AddtionalSDCardUtil {

	/**
	 * <PRE>
	 * { show } 추가된 SDCARD 정보를 가져온다.
	 *
	 * @return		추가된 SDCARD PATH 정보
	 * @throws Exception
	 *				</PRE>
	 */
	public static String findAddtionalSDCardPath() throws Exception {

		// 현재 마운트된 미디어 정보 검색에 사용할 구분자
		final String mediaMountedInfoDelimiter = " |,";

		// 마운트 정보 각 항목의 위치(장치 / 마운트 지점 / 파일시스템 / 옵션)
		final int mountedDeviceDataIndex = 0;
		// Index 1 of the split line holds the mount point, which becomes the result when a line
		// passes every filter.
		final int mountedPointDataIndex = 1;
		final int mountedTypeDataIndex = 2;
		// Commas also split the options field, so index 3 holds only the first option. For
		// example, "/dev/block/vold/x /mnt/sd2 vfat rw,nosuid 0 0" gives index 3 = "rw".
		final int mountedInfoDataIndex = 3;

		// 현재 마운트된 미디어 정보를 가지고있는 소스파일
		final String mediaMountedInfoFileName = "/proc/mounts";
		// The device, mount-point and asec checks below use contains, not startsWith, so these
		// strings match anywhere in their field.
		final String mediaMountedInfoFilePrefix = "/dev/block/vold";
		final String mediaMountedInfoInvailed = "rw";
		final String mediaMountedTmpfsType = "tmpfs";
		final String mediaMountedRootDirPath = "/mnt";
		final String mediaMountedInfoPointPrefix = "/mnt";
		final String mediaMountedInfoPointExceptionPrefix = "asec";

		//================================================================
		// 기기내장 외장메모리의 경로 가져오기
		//================================================================
		String externalPath = Environment.
				getExternalStorageDirectory().
				getAbsolutePath();

		// 결과값
		String additionalSDCardPath = null;

		// 파일 리더
		BufferedReader buffReader = null;

		// Any Exception other than the two IO errors caught below leaves the method. One example
		// is a line with fewer than four fields, which raises ArrayIndexOutOfBoundsException.
		try {
			//================================================================
			// /proc/mounts 로드하여 현재 마운트되어있는 값을 읽어옴
			//================================================================
			buffReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(mediaMountedInfoFileName)));

			//================================================================
			// 정보를 차근차근 읽어온다.
			//================================================================
			String strLine = null;

			// Lines are read in file order, so when several mounts pass the filters, the earliest
			// one listed in /proc/mounts wins.
			while ((strLine = buffReader.readLine()) != null) {

				//================================================================
				// 정해진 마운트 패턴에 따라 하나씩 읽어들임
				//================================================================
				String[] mediaMountedInfos = strLine.split(
						mediaMountedInfoDelimiter);

				//================================================================
				// tmpfs가 아니고 vold(외장메모리) / /mnt 하위 / rw(읽기쓰기) 가능한 값만 대상
				// 내장 외장메모리, /mnt 자체, asec(application secure)는 제외시킨다.
				//================================================================
				if (mediaMountedInfos[mountedTypeDataIndex].equals(mediaMountedTmpfsType) ||
				    !mediaMountedInfos[mountedDeviceDataIndex].contains(mediaMountedInfoFilePrefix) ||
				    !mediaMountedInfos[mountedPointDataIndex].contains(mediaMountedInfoPointPrefix) ||
				    !mediaMountedInfos[mountedInfoDataIndex].equals(mediaMountedInfoInvailed) ||
				    externalPath.equals(mediaMountedInfos[mountedPointDataIndex]) ||
				    mediaMountedInfos[mountedPointDataIndex].equals(mediaMountedRootDirPath) ||
				    mediaMountedInfos[mountedPointDataIndex].contains(mediaMountedInfoPointExceptionPrefix)) {
					// Any one failing condition skips the line. The primary storage path from
					// Environment is excluded so that only an additional card is returned.
					continue;
				}

				//================================================================
				// Micro SD Card
				//================================================================
				additionalSDCardPath = mediaMountedInfos[mountedPointDataIndex];
				// The loop stops at the first match, and no more lines are read.
				break;
			}

		} catch (FileNotFoundException fne){
			// If /proc/mounts can't be opened, nothing has been found yet, so the method returns
			// null.
			return additionalSDCardPath;
		} catch (IOException ioe){
			return additionalSDCardPath;
		} finally {
			// The reader may still be null if opening the file failed. A failure while closing is
			// ignored, so the result already chosen is still returned.
			if (buffReader != null) {
				try {
					buffReader.close();
				} catch (IOException e) {}
			}
		}

		// The result is null when no line passed the filters.
		return additionalSDCardPath;
	}
}
