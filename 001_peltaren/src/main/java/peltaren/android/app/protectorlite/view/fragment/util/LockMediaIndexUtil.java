/*
 * Maps positions between a list of media and a display list that puts an ad slot at offset 1 of
 * every block of seven, so each block holds six media. While isAdsFree is set, each conversion
 * returns its input unchanged and isAdView is false.
 */
package peltaren.android.app.protectorlite.view.fragment.util;

public class LockMediaIndexUtil {

	public static final int ADS_POSTION = 1;
	public static final int ADS_DISPLAY_TERM_COUNT = 7;

	private boolean isAdsFree = false;

	public LockMediaIndexUtil(boolean isAdsFree) {
		this.isAdsFree = isAdsFree;
	}

	/**
	 * Ad slots are list positions 1, 8, 15 and so on.
	 */
	public final boolean isAdView(int index) {
		return !isAdsFree && index % ADS_DISPLAY_TERM_COUNT == ADS_POSTION;
	}

	/**
	 * 미디어 개수 => 광고 위치를 포함한 출력 개수로 변환
	 * 
	 * @param mediaCount
	 */
	public final int convertDisplayMediaCount(int mediaCount) {
		// Six media per full block plus one slot for the ad of a partial block: 6 media give 7, 7
		// media give 7+1+1 = 9, and 1 medium gives 2.
		int convertCount = mediaCount;

		if (mediaCount > 0 && !isAdsFree) {
			int share = mediaCount % (ADS_DISPLAY_TERM_COUNT - 1);
			convertCount = (mediaCount + (mediaCount / (ADS_DISPLAY_TERM_COUNT - 1)));
			if (share > 0) {
				convertCount++;
			}
		}

		return convertCount;
	}

	/**
	 * 리스트 index => adapter index로 변환 (광고 위치이면 -1)
	 * 
	 * @param index
	 */
	public final int convertListIndexToDataIndexForList(int index) {
		int convertIndex = index;

		if (!isAdsFree) {
			int share = index % ADS_DISPLAY_TERM_COUNT;
			if (share == ADS_POSTION) {
				convertIndex = -1;
			} else {
				// Subtracts the ads of the full blocks before index, then one more past offset 1:
				// list 9 gives 9-1-1 = 7.
				convertIndex = (index - (index / ADS_DISPLAY_TERM_COUNT));
				if (share >= ADS_POSTION) {
					convertIndex--;
				}
			}
		}

		return convertIndex;
	}

	/**
	 * 리스트 index => adapter index로 변환
	 * 
	 * @param index
	 * @param currentPostion
	 */
	public final int convertListIndexToDataIndex(int index, int currentPostion) {
		int convertIndex = index;

		if (!isAdsFree) {
			int share = index % ADS_DISPLAY_TERM_COUNT;
			// On an ad slot the result depends on direction: for list 8, a currentPostion below 8
			// gives 6 (the medium before the ad), otherwise 7 (the one after).
			convertIndex = (index - (index / ADS_DISPLAY_TERM_COUNT));
			if (share > ADS_POSTION) {
				convertIndex--;
			} else if (share == ADS_POSTION) {
				if (currentPostion < index) {
					convertIndex--;
				}
			}
		}

		return convertIndex;
	}

	/**
	 * adapter index => 리스트 index로 변환
	 * 
	 * @param index
	 */
	public final int convertDataIndexToListIndex(int index) {
		int convertIndex = index;

		if (index > 0 && !isAdsFree) {
			int share = index % (ADS_DISPLAY_TERM_COUNT - 1);
			// Inverse of the list conversion: data 7 gives 7+1+1 = 9, and data 0 stays 0.
			convertIndex = (index + (index / (ADS_DISPLAY_TERM_COUNT - 1)));
			if (share >= ADS_POSTION) {
				convertIndex++;
			}
		}

		return convertIndex;
	}

	/**
	 * @return the isAdsFree
	 */
	public boolean isAdsFree() {
		return isAdsFree;
	}

	/**
	 * @param isAdsFree
	 *            the isAdsFree to set
	 */
	public void setAdsFree(boolean isAdsFree) {
		this.isAdsFree = isAdsFree;
	}

}
