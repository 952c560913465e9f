package peltaren.android.app.protectorlite.data.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import peltaren.android.app.protectorlite.data.sort.PhoneNumberTypeComparator;
import peltaren.android.app.protectorlite.db.vo.PhoneNumberVO;
import peltaren.android.common.data.AsyncDataService;

/**
 * 전화번호부 목록 데이터 호출 Blocking : ContentProvider
 */
public class PhoneContactsListDS extends AsyncDataService {

	/*
	 * Predefined columns for Contacts 
	 */	
	private final String[] CONTACTS_PROJECTION = new String[] {
			ContactsContract.Contacts._ID,							// 0
			ContactsContract.Contacts.DISPLAY_NAME,					// 1
			ContactsContract.Contacts.Photo.PHOTO_ID,				// 2
			ContactsContract.Contacts.Photo.PHOTO_THUMBNAIL_URI,	// 3
			ContactsContract.Contacts.HAS_PHONE_NUMBER				// 4
	};
	// 이름이 없을 경우 전화번호만 저장하는 경우도 있음(???)
	private final String CONTACTS_SELECTION =
						("((" + ContactsContract.Contacts.DISPLAY_NAME + " NOT NULL) AND (" +
						(ContactsContract.Contacts.HAS_PHONE_NUMBER) + " = 1) AND (" +
						(ContactsContract.Contacts.DISPLAY_NAME) + " != ''))");
	
	private Context context = null;
	
	protected List<ContactsVO> contactsList = null;
	
	
	/**
	 * constructor
	 * 
	 * @param context : 화면 context
	 */
	public PhoneContactsListDS(Context context) {
		this.context = context;
		
		this.contactsList = new ArrayList<ContactsVO>();
	}
	
	public int getListCount() {
		// The constructor always creates the list, so this returns 0 only while it is empty.
		return ((this.contactsList == null) ? 0 : this.contactsList.size());
	}
	
	/**
	 * return Contacts
	 * 
	 * @param index : 번호부 인덱스
	 * @return : Contacts
	 */
	public ContactsVO getContacts(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0..getListCount()-1.
		return this.contactsList.get(index);					
	}
	
	/**
	 * clear Contacts list
	 */
	public void clear() {
		this.contactsList.clear();
	}
	
	/**
	 * return idx of list
	 * 
	 * @param vo : Contacts
	 * @return idx of list, if it isn't exsit -1
	 */
	public int indexOf(ContactsVO vo) {
		return this.contactsList.indexOf(vo);
	}
	
	
	/* (non-Javadoc)
	 * @see peltaren.android.common.data.AsyncDataService#loadData()
	 */
	@Override
	protected int loadData() {
		// clear phone number list
		clear();

		// The selection keeps only contacts with a non-empty name and HAS_PHONE_NUMBER = 1, sorted
		// by name with the device's localized collation.
		Cursor contactsCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				CONTACTS_PROJECTION,
				CONTACTS_SELECTION,
				null,
				"display_name COLLATE LOCALIZED ASC");

		if(contactsCursor != null) {
			try {
				ContactsVO contactsVo = null;
				
				// On an empty cursor moveToFirst leaves it after the last row, so the loop body
				// never runs.
				contactsCursor.moveToFirst();
				while(! contactsCursor.isAfterLast()) {
					contactsVo = new ContactsVO();
					contactsVo.setId(Long.valueOf(contactsCursor.getLong(0)));
					contactsVo.setDisplayName(contactsCursor.getString(1));
					// getLong returns a primitive, so photoId is never null here even when the
					// contact has no photo.
					contactsVo.setPhotoId(Long.valueOf(contactsCursor.getLong(2)));
					contactsVo.setPhotoThumbnailUri(contactsCursor.getString(3));
					contactsVo.setHasPhoneNumber(contactsCursor.getInt(4));
					
					// One extra query per contact. The id is concatenated into the selection as a
					// quoted literal.
					Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
																	null,
																	ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = '" + contactsVo.getId() + "'",
																	null,
																	null);
					
					if(phoneCursor != null) {
						try {
							String phoneNumber = null;
							int phoneNumberType = 0;
							PhoneNumberVO phoneNumberVo = null;

							// A fresh cursor sits before the first row, so moveToNext visits every
							// row, including the first.
							while (phoneCursor.moveToNext()) {

								// read phone number and type
								phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								phoneNumberType = phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

								phoneNumberVo = new PhoneNumberVO(); 
								phoneNumberVo.setPhoneNumber(phoneNumber);
								// map provider phone type to app phone type (mobile 0, work 1, home 2, other 3)
								switch (phoneNumberType) {
									case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
										phoneNumberVo.setType(2);
										break;

									case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
										phoneNumberVo.setType(1);
										break;

									case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
										phoneNumberVo.setType(0);
										break;

									default:
										phoneNumberVo.setType(3);
										break;
								}
								contactsVo.addPhoneNumber(phoneNumberVo);
							}
						}
						finally {
							phoneCursor.close();
						}
					}
					
					// sort phone number list
					try {
						// A failure while sorting is only printed; the contact is still added with
						// its numbers in query order.
						Collections.sort(contactsVo.getPhoneNumbers(), new PhoneNumberTypeComparator());
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
					this.contactsList.add(contactsVo);
					
					contactsCursor.moveToNext();
				}
			}
			finally {
				contactsCursor.close();
			}
		}
		
		// Returns 1 whether or not any contacts were read, including when the query returned a
		// null cursor.
		return 1;
	}

	/* (non-Javadoc)
	 * @see peltaren.android.common.data.AsyncDataService#reloadData()
	 */
	@Override
	protected int reloadData() {
		return 1;
	}

	/* (non-Javadoc)
	 * @see peltaren.android.common.data.AsyncDataService#addNextPage()
	 */
	@Override
	public void addNextPage() {
		service();
	}

	
	public List<ContactsVO> getContactsList() {
		// Returns the live list; callers see the clear() at the start of the next loadData().
		return this.contactsList;
	}
}
