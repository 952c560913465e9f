/*
 * Orders phone numbers by ascending type, so after PhoneContactsListDS maps types, mobile (0)
 * sorts before work (1), home (2) and other (3).
 */
package peltaren.android.app.protectorlite.data.sort;

import java.util.Comparator;

import peltaren.android.app.protectorlite.db.vo.PhoneNumberVO;

/**
 * sort by PhoneNumberType class
 */
public class PhoneNumberTypeComparator implements Comparator<PhoneNumberVO>, Sorter {

	@Override
	public int compare(PhoneNumberVO srcNumber, PhoneNumberVO destNumber) {
		return (srcNumber.getType() - destNumber.getType());
	}
}
