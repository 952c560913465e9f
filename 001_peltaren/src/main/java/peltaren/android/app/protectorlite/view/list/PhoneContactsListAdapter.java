/*
 * Feeds a ListView with contact rows read straight from the phone contacts data source, which also
 * supplies the count and the items by position. Each row view keeps a wrapper in its tag that
 * caches the child views and binds one contact: photo, name with number count, up to four phone
 * numbers and a checkbox that mirrors the selected flag. When the data source reports a successful
 * load, the adapter copies its list, refreshes the rows and then relays the event to its own
 * listeners, so they act on data already shown.
 */
package peltaren.android.app.protectorlite.view.list;

import android.app.Activity;
import android.content.ContentUris;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.contacts.ContactsVO;
import peltaren.android.app.protectorlite.data.contacts.PhoneContactsListDS;
import peltaren.android.common.data.DataQuery;
import peltaren.android.common.data.DataService.OnDateServiceListener;

/**
 * Phone contacts list adapter.
 */
public class PhoneContactsListAdapter extends BaseAdapter implements
																OnDateServiceListener {
	
	private Activity ownerAct = null;
	
	private PhoneContactsListDS ds = null;
	
	/* contacts list */
	private List<ContactsVO> 						contactsList 			= null;
	
	/* listener */
	private List<OnDateServiceListener> 			observer 				= null;
	
	public PhoneContactsListAdapter( Activity context, PhoneContactsListDS dataService ) {
		this.ownerAct = context;
		
		this.ds = dataService;

		// This copy is filled only on a successful load and emptied by clear(); the count and
		// items come from the data source, not from it.
		this.contactsList = new ArrayList<ContactsVO>();
		
		/* create listener list */
		this.observer = new ArrayList<OnDateServiceListener>();
	}
	
	@Override
	public int getCount() {
		return ds.getListCount();
	}

	@Override
	public ContactsVO getItem(int position) {
		return ds.getContacts(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an item's id changes when the data reorders.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View appView = convertView;
		PhoneContactsViewWrapper wrapper = null;
		
		/* get contacts view wrapper */
		if( convertView == null ) {
			// Inflated with no parent; the ListView attaches the returned view itself.
			appView = (View)ownerAct.getLayoutInflater().inflate( R.layout.select_phone_contacts_list_item, null );
			wrapper = new PhoneContactsViewWrapper( appView );
			appView.setTag( wrapper );
		} else {
			// A recycled view already holds its wrapper, so the child lookups are not repeated.
			wrapper = (PhoneContactsViewWrapper)appView.getTag();
		}
		
		/* contacts info */
		ContactsVO contacts = getItem( position );
		
		// Each call rebinds every field, because a recycled view still shows the previous contact.
		wrapper.setContacts(contacts);
		
		return appView;
	}
	
	public class PhoneContactsViewWrapper {
		
		private View				baseView					= null;
		private ContactsVO			contacts					= null;
		private LinearLayout		layoutPhoneNum1				= null;
		private LinearLayout		layoutPhoneNum2				= null;
		private ImageView			imgContractsPhoto			= null;
		private TextView			textDisplayName				= null;
		private TextView			textPhoneNum1				= null;
		private TextView			textPhoneNum2				= null;
		private TextView			textPhoneNum3				= null;
		private TextView			textPhoneNum4				= null;
		private CheckBox			checkSelect					= null;
		
		protected PhoneContactsViewWrapper( View base ) {
			this.baseView = base;
			
			// With a null base view every child reference stays null.
			if( baseView != null ) {
				layoutPhoneNum1 = (LinearLayout)baseView.findViewById( R.id.layoutPhoneNum1 );
				layoutPhoneNum2 = (LinearLayout)baseView.findViewById( R.id.layoutPhoneNum2 );
				imgContractsPhoto = (ImageView)baseView.findViewById( R.id.imgContractsPhoto );
				textDisplayName = (TextView)baseView.findViewById( R.id.textDisplayName );
				checkSelect = (CheckBox)baseView.findViewById( R.id.checkSelect );
				textPhoneNum1 = (TextView)baseView.findViewById( R.id.textPhoneNum1 );
				textPhoneNum2 = (TextView)baseView.findViewById( R.id.textPhoneNum2 );
				textPhoneNum3 = (TextView)baseView.findViewById( R.id.textPhoneNum3 );
				textPhoneNum4 = (TextView)baseView.findViewById( R.id.textPhoneNum4 );
			}
		}

		public ContactsVO getContacts() {
			return contacts;
		}

		public void setContacts( ContactsVO contacts ) {
			this.contacts = contacts;
			
			/* photo */
			Uri uri = ContentUris.withAppendedId( ContactsContract.Contacts.CONTENT_URI, contacts.getId() );
			// The photo is looked up in the contacts provider by contact id; when the contact has
			// none the stream is null and a placeholder image is shown.
			InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(
						ownerAct.getContentResolver(), uri);
			if( input != null ) {
				imgContractsPhoto.setImageBitmap( BitmapFactory.decodeStream(input) );
				// The stream is closed after decoding, and a failure to close is ignored.
				try { input.close(); } catch( IOException e ) {}
			} else {
				imgContractsPhoto.setImageResource( R.drawable.ic_contacts_no_photo );
			}
			
			/* display name */
			if( contacts.getDisplayName() != null ) {
				// Shows the name followed by the total count of phone numbers, so a contact with
				// five numbers reads "Name (5)" even though at most four appear below.
				textDisplayName.setText( String.format( "%s (%d)", contacts.getDisplayName(), contacts.getPhoneNumbers().size() ) );
			}
			
			/* phone number setting */
			int phoneNumberCount = contacts.getPhoneNumbers().size();
			// Numbers fill two rows of two. With three numbers the first row shows numbers 0 and 1
			// and the second shows number 2 beside an empty slot; with one number only the first
			// row is visible, its second slot empty; with none both rows are hidden.
			if( phoneNumberCount > 0 ) {
				this.layoutPhoneNum1.setVisibility( View.VISIBLE );
				textPhoneNum1.setText( contacts.getPhoneNumber(0).getPhoneNumber() );
				
				textPhoneNum2.setText( phoneNumberCount > 1 ? contacts.getPhoneNumber(1).getPhoneNumber() : "" );
			} else {
				this.layoutPhoneNum1.setVisibility( View.GONE );
			}
			if( phoneNumberCount > 2 ) {
				this.layoutPhoneNum2.setVisibility( View.VISIBLE );
				textPhoneNum3.setText( contacts.getPhoneNumber(2).getPhoneNumber() );
				
				textPhoneNum4.setText( phoneNumberCount > 3 ? contacts.getPhoneNumber(3).getPhoneNumber() : "" );
			} else {
				this.layoutPhoneNum2.setVisibility( View.GONE );
			}
			
			/* check */
			if( contacts.isSelected() ) {
				// Both branches set the box explicitly so a recycled row never keeps the previous
				// contact's check state.
				this.checkSelect.setChecked( true );
			} else {
				this.checkSelect.setChecked( false );
			}
		}

		public ImageView getImgContractsPhoto() {
			return imgContractsPhoto;
		}

		public TextView getTextDisplayName() {
			return textDisplayName;
		}

		public CheckBox getCheckSelect() {
			return checkSelect;
		}
	}
	
	/**
	 * clear contacts list.
	 */
	public void clear() {
		this.contactsList.clear();
	}

	@Override
	public void onDateServiceComplete( int result, DataQuery query ) {
		// Only result 1 is handled; any other result changes nothing and is not relayed.
		if( result == 1 ) {
			clear();
			contactsList.addAll( ds.getContactsList() );
			
			/* notify data changed */
			notifyDataSetChanged();
			
			/* call listener */
			for( OnDateServiceListener listener : observer ) {
				// Listeners are called after notifyDataSetChanged, so the adapter already holds
				// the new data when they run.
				listener.onDateServiceComplete( result, query );
			}
		}
	}
	
	/**
	 * add data service listener
	 * @param listener
	 */
	public void addOnDateServiceListener( OnDateServiceListener listener ) {
		// The list accepts duplicates, so a listener added twice is called twice, and one remove
		// call drops only one of those entries.
		observer.add( listener );
	}
	
	/**
	 * remove data service listener
	 * @param listener
	 */
	public void removeOnDateServiceListener( OnDateServiceListener listener ) {
		observer.remove( listener );
	}

	public PhoneContactsListDS getDataService() {
		return ds;
	}
}
