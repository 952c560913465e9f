/*
 * Shows the phone's contacts in a single-choice list, loads them through a data source and lets
 * the user toggle a selected flag on each contact. Completion travels from the data source to the
 * list adapter, which refreshes its rows and then forwards the event here, where a queued handler
 * message dismisses the loading dialog shown at start. Row clicks flip the contact's own selected
 * flag and keep a parallel list in step. lockContacts later gathers the flagged contacts from the
 * data source and opens the database around them, or shows a toast when none are flagged.
 */
package peltaren.android.app.protectorlite.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.contacts.ContactsVO;
import peltaren.android.app.protectorlite.data.contacts.PhoneContactsListDS;
import peltaren.android.app.protectorlite.db.DBAdapter;
import peltaren.android.app.protectorlite.view.list.PhoneContactsListAdapter;
import peltaren.android.common.data.DataQuery;
import peltaren.android.common.data.DataService.OnDateServiceListener;

/**
 * Phone contacts lock View.
 */
public class PhoneContactsLockView extends LinearLayout implements OnDateServiceListener,
																		OnItemClickListener {
	/* view */
	private Activity 								ownerAct 				= null;
	private ListView 								listPhoneContacts 		= null;
	
	/* data source */
	private PhoneContactsListDS 					ds 						= null;
	private PhoneContactsListAdapter 				adapter 				= null;
	private List<ContactsVO>						selectedContactsList	= null;
	
	private ProgressDialog 							progressDlg 			= null;
	
	/**
	 * Built with no looper argument, so it binds to the looper of the thread that builds the view,
	 * and it handles messages in the order they were queued, which keeps the show message ahead of
	 * the dismiss message.
	 */
	private Handler 								handler 				= new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch( msg.what ) {
			case 2561 :	/* start phone contact loading */
				progressDlg = ProgressDialog
								.show( ownerAct,
									null,
									"phone contacts loading..." );
				break;
			case 2564 : 	/* end phone contact loading */
				// The dialog reference is null until the show message has been handled.
				if( progressDlg != null ) {
					progressDlg.dismiss();
				}
				break;
			}
		};
	};
	
	public PhoneContactsLockView( Activity context ) {
		super( context );
		this.ownerAct = context;
		this.selectedContactsList = new ArrayList<ContactsVO>();
		initial();
	}
	
	/**
	 * view initialize.
	 */
	private void initial() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
																Context.LAYOUT_INFLATER_SERVICE );
		inflater.inflate( R.layout.select_phone_contacts_list_view, this, true );
		
		/* listview */
		this.listPhoneContacts = (ListView)findViewById( R.id.listPhoneContacts );
		
		/* data source */
		this.ds = new PhoneContactsListDS( ownerAct );
		
		// Listeners chain data source to adapter to this view, so this view hears of completion
		// only after the adapter has copied the new data and refreshed its rows.
		this.adapter = new PhoneContactsListAdapter( ownerAct, ds );
		ds.addOnDateServiceListener( adapter );
		adapter.addOnDateServiceListener( this );

		/* adapter initialize */
		listPhoneContacts.setAdapter( adapter );
		listPhoneContacts.setChoiceMode( ListView.CHOICE_MODE_SINGLE );
		listPhoneContacts.setOnItemClickListener( this );
		
		/* phone contacts load */
		handler.sendEmptyMessage( 2561 );
		// The load starts only after the adapter and both listeners are wired, so its completion
		// reaches them; the dialog itself appears once the queued message is handled, not during
		// this call.
		loadPhoneContacts();
	}
	
	/**
	 * phone contacts load.
	 */
	private void loadPhoneContacts() {
		ds.service();
	}
	
	/**
	 * lock selected contacts.
	 */
	public void lockContacts() {
		// This local list shadows the field and is rebuilt from each contact's selected flag in
		// the data source, not from the click-tracked field.
		List<ContactsVO> selectedContactsList = new ArrayList<ContactsVO>();
		for( ContactsVO contacts : ds.getContactsList() ) {
			if( contacts.isSelected() ) {
				selectedContactsList.add( contacts );
			}
		}
		
		/* something selected date */
		if( selectedContactsList.size() > 0 ) {
			DBAdapter dbAdapter = new DBAdapter(this.ownerAct);
			// Closing in finally releases the database even when opening throws; any exception is
			// logged under the tag and not rethrown.
			try {
				// db open
				dbAdapter.open(true);
				for( ContactsVO contacts : selectedContactsList ) {
				}
			} catch( Exception ex ) {
				Log.e( "smartlock", "database error.", ex );
			} finally {
				dbAdapter.close();
			}
		} else {
			// Shown when no contact carries the selected flag, which includes an empty data source
			// list.
			Toast.makeText( getContext(), R.string.str_toast_not_selected_date, Toast.LENGTH_SHORT ).show();
		}
	}

	@Override
	public void onDateServiceComplete(int result, DataQuery query) {
		// Only a result of 1 dismisses the dialog; any other result leaves it showing.
		if( result == 1 ) {
			handler.sendEmptyMessage( 2564 );
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tag is the wrapper the adapter stored on each row view, so it carries the contact
		// currently bound to that row.
		PhoneContactsListAdapter.PhoneContactsViewWrapper wrapper = (PhoneContactsListAdapter.PhoneContactsViewWrapper)view.getTag();
		ContactsVO contacts = wrapper.getContacts();
		
		// Toggling keeps the contact's flag and its membership in the field list in step; the
		// adapter reads that flag to set the row's checkbox the next time it binds the row.
		if( contacts.isSelected() ) {
			contacts.setSelected( false );
			this.selectedContactsList.remove( contacts );
		} else {
			contacts.setSelected( true );
			this.selectedContactsList.add( contacts );
		}
	}
}
