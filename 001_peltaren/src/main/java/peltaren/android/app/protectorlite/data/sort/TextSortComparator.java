/*
 * Orders AppInfo entries by name: modes 0 and 2 ascending, 1 and 3 descending, and any other mode
 * makes every pair compare as equal; the constructor argument replaces the default of 3.
 */
package peltaren.android.app.protectorlite.data.sort;

import peltaren.android.app.protectorlite.model.AppInfo;

import java.util.Comparator;

/**
 * @desc 다중모드를 지원하는 문자열 sort 객체
 * 
 */
public class TextSortComparator implements Comparator<AppInfo>{

	private int mode = 3;
	
	public TextSortComparator(int mode) {
		this.mode = mode;
	}
	
	@Override
	public int compare(AppInfo t1, AppInfo t2) {

		int compare_value = 0;
		
		switch (mode) {
		case 0 : 
			compare_value = (t1.getName().compareTo(t2.getName()));
			break;
		case 1 : 
			compare_value = (t2.getName().compareTo(t1.getName()));
			break;
		case 2 : 
			compare_value = (t1.getName().compareTo(t2.getName()));
			break;
		case 3 : 
			compare_value = (t2.getName().compareTo(t1.getName()));
			break;
		}
		
		return compare_value;
	}


}
