/*
 * Orders LockMediaFile entries by the mode passed to the constructor: 0 and 1 by display name
 * ascending and descending, 4 and 5 by file name ascending and descending, 2 and 3 by length on
 * disk ascending and descending. Lengths are read from the file system on every comparison.
 */
package peltaren.android.app.protectorlite.data.sort;

import peltaren.android.app.protectorlite.model.LockMediaFile;

import java.io.File;
import java.util.Comparator;

/**
 * @desc 다중모드를 지원하는 sort 객체
 * 
 */
public class FileSortComparator implements Comparator<LockMediaFile>{

	private int mode = 5;
	
	public FileSortComparator(int mode) {
		this.mode = mode;
	}
	
	@Override
	public int compare(LockMediaFile t1, LockMediaFile t2) {

		int compareValue = 0;
		
		switch (mode) {
		case 0 : 
			compareValue = t1.getDisplayName().compareTo(t2.getDisplayName());
			break;
		case 1 : 
			compareValue = t2.getDisplayName().compareTo(t1.getDisplayName());
			break;
		case 5 :
			compareValue = t2.getFileName().compareTo(t1.getFileName());
			break;
		case 4 : 
			compareValue = t1.getFileName().compareTo(t2.getFileName());
			break;
		case 2 : 
			File file1 = new File(t1.getPath());
			File file2 = new File(t2.getPath());
			
			// If either path does not exist the pair compares as 0, as does every pair for a mode
			// outside 0 to 5.
			if(file1.exists() && file2.exists()){
				// Ascending size: 300 bytes vs 100 bytes gives a positive value, so t1 goes after t2.
				compareValue = Long.compare(file1.length(), file2.length());
			}
			break;
		case 3 : 
			File file3 = new File(t1.getPath());
			File file4 = new File(t2.getPath());
			
			if(file3.exists() && file4.exists()){
				// Descending size: 300 bytes for t1 and 100 for t2 gives Long.compare(100, 300), a
				// negative value, so t1 comes first.
				compareValue = Long.compare(file4.length(), file3.length());
			}
			break;
		}
		
		return compareValue;
	}

	
	
	
}
