/*
 * Holds one phone-book contact: its id, display name, photo id and thumbnail URI, a has-number
 * flag, its phone numbers and a selection flag. PhoneContactsListDS.loadData builds one per
 * provider row, appends each number through addPhoneNumber and then sorts the list from
 * getPhoneNumbers in place, so that getter returns the live list, not a copy.
 */
package peltaren.android.app.protectorlite.data.contacts;

import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.db.vo.PhoneNumberVO;

/**
 * 전화번호부 VO 클래스
 */
public class ContactsVO {

	private Long id = null;
	private String displayName = null;
	private Long photoId = null;
	private String photoThumbnailUri = null;
	/**
	 * Starts as false rather than null, so toString and getHasPhoneNumber report false until a
	 * setter runs.
	 */
	private Boolean hasPhoneNumber = false;
	
	/**
	 * Created empty by the constructor so the list helpers work at once; setPhoneNumbers can
	 * replace it, and if it is set to null then toString and every list helper throw
	 * NullPointerException.
	 */
	private List<PhoneNumberVO> phoneNumbers = null;
	
	/**
	 * Defaults to false and is not printed by toString.
	 */
	private boolean isSelected = false;
	
	
	public ContactsVO() {
		this.phoneNumbers = new ArrayList<PhoneNumberVO>();
	}
	
	
	
	
	@Override
	public String toString() {
		StringBuffer trace = new StringBuffer("Contacts Info : ");
		
		trace.append("ID[").append(this.id).append("], ");
		trace.append("DISPLAY_NAME[").append(this.displayName).append("], ");
		trace.append("PHOTO_ID[").append(this.photoId).append("], ");
		trace.append("PHOTO_THUMBNAIL_URI[").append(this.photoThumbnailUri).append("], ");
		trace.append("HAS_PHONE_NUMBER[").append(this.hasPhoneNumber).append("], ");
		// Prints only the count of numbers, not the numbers themselves.
		trace.append("PHONE_NUMBER_COUNT[").append(this.phoneNumbers.size()).append("]");
		
		return trace.toString();
	}
	
	public void clearPhoneNumbers() {
		this.phoneNumbers.clear();
	}
	
	public void addPhoneNumber(PhoneNumberVO vo) {
		this.phoneNumbers.add(vo);
	}
	
	public void removePhoneNumber(PhoneNumberVO vo) {
		this.phoneNumbers.remove(vo);
	}
	
	/**
	 * Later entries shift down by one; an index outside 0..size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public void removePhoneNumber(int index) {
		this.phoneNumbers.remove(index);
	}
	
	public PhoneNumberVO getPhoneNumber(int index) {
		return this.phoneNumbers.get(index);
	}
	
	

	
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public Long getPhotoId() {
		return photoId;
	}
	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
	}
	public String getPhotoThumbnailUri() {
		return photoThumbnailUri;
	}
	public void setPhotoThumbnailUri(String photoThumbnailUri) {
		this.photoThumbnailUri = photoThumbnailUri;
	}
	public Boolean getHasPhoneNumber() {
		return hasPhoneNumber;
	}
	public void setHasPhoneNumber(Boolean hasPhoneNumber) {
		this.hasPhoneNumber = hasPhoneNumber;
	}
	/**
	 * Only exactly 1 maps to true; 0, 2 or any negative value gives false, which fits the
	 * provider's 0/1 HAS_PHONE_NUMBER column.
	 */
	public void setHasPhoneNumber(int hasPhoneNumber) {
		if(hasPhoneNumber == 1) {
			this.hasPhoneNumber = true;
		}
		else {
			this.hasPhoneNumber = false;
		}
	}
	public List<PhoneNumberVO> getPhoneNumbers() {
		return phoneNumbers;
	}
	public void setPhoneNumbers(List<PhoneNumberVO> phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
