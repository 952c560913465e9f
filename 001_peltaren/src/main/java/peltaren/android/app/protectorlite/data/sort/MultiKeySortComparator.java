/*
 * Orders LockMediaFolder entries by the mode fixed at construction: modes 0 and 4 sort by display
 * name ascending, 1 and 5 descending, 2 by media-file count ascending and 3 descending, and any
 * other mode compares every pair as equal.
 */
package peltaren.android.app.protectorlite.data.sort;

import peltaren.android.app.protectorlite.model.LockMediaFolder;

import java.util.Comparator;

/**
 * @desc 다중모드를 지원하는 sort 객체
 * 
 */
public class MultiKeySortComparator implements Comparator<LockMediaFolder>{

	private int mode = 5;
	
	public MultiKeySortComparator(int mode) {
		this.mode = mode;
	}
	
	@Override
	public int compare(LockMediaFolder lhs, LockMediaFolder rhs) {
		
		int compare_value = 0;
		
		switch (mode) {
		case 0 : 
			compare_value = (lhs.getDisplayName().compareTo(rhs.getDisplayName()));
			break;
		case 1 : 
			compare_value = (rhs.getDisplayName().compareTo(lhs.getDisplayName()));
			break;
		case 3 : 
			// A folder of 3 files as lhs and one of 7 as rhs gives 7 - 3 = 4, a positive value, so
			// the larger folder goes first.
			compare_value = rhs.getMediaFiles().size()-lhs.getMediaFiles().size();
			break;
		case 2 : 
			compare_value = lhs.getMediaFiles().size()-rhs.getMediaFiles().size();
			break;
		case 4 : 
			compare_value = (lhs.getDisplayName().compareTo(rhs.getDisplayName()));
			break;
		case 5 : 
			compare_value = (rhs.getDisplayName().compareTo(lhs.getDisplayName()));
			break;
		}
		
		return compare_value;
	}
}
