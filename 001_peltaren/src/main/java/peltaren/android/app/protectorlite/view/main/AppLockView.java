/*
 * Shows the list of protected apps and lets the user open a per-app lock setting dialog, change
 * the list's sort order, and switch the extra USB-connection and phone-number-change locks on or
 * off. The constructor inflates the layout and reads the saved settings from AppPreferences. A
 * LockedAppLoader feeds a ProtectedAppsAdapter, and refresh empties the adapter before asking the
 * loader to load again. Every dialog builder and the permission request use the owning MainAct, so
 * setOwnerAct must be called before any dialog opens. Dialog results are written back to
 * AppPreferences, and a Handler receives messages that refresh the list or show and dismiss a
 * progress dialog.
 */
package peltaren.android.app.protectorlite.view.main;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.common.AccountHelper;
import app.crypto.hash.MessageDigester;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.data.LockedAppLoader;
import peltaren.android.app.protectorlite.model.AppInfo;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.view.list.ProtectedAppsAdapter;
import peltaren.android.app.protectorlite.view.dialog.LockSettingDialog;

public class AppLockView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private Context context = null;
	private MainAct ownerAct = null;
	private ProgressDialog progressDialog = null;
	
	private ListView appListView = null;
	private LockedAppLoader appLockData = null;
	private ProtectedAppsAdapter appLockAdapter = null;
	
	private Button additionalLockButton = null;
	private ImageView simLockIcon = null;
	private ImageView usbStorageLockIcon = null;
	
	private LinearLayout additionalLockLayout = null;
	
	/**
	 * sortType is the applied, saved order; pendingSortType holds the choice made in an open sort
	 * dialog until Select is pressed.
	 */
	private int sortType = 0;
	private int pendingSortType = 0;
	
	/**
	 * These are working copies of the two extra lock flags. The multi-choice dialog changes them
	 * as boxes are ticked, before anything is saved.
	 */
	private boolean usbLockEnabled = false;
	private boolean simLockEnabled = false;
	
	private void showCellNumberGuide(String autoBackupMailTo)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(ownerAct);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.str_change_cell_number_lock);
		// The message template's format argument is filled with the given mail address.
		builder.setMessage(String.format(getResources().getString(R.string.str_dlg_guide_change_cell_number_lock_message), autoBackupMailTo));
		builder.setPositiveButton(R.string.str_btn_confirm, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	private void showAdditionalLockDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(ownerAct);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.str_btn_additional_lock);
		// Item 0 is the USB lock and item 1 the number-change lock; the initial checks come from
		// the current fields, and the listener's which index follows the same order.
		builder.setMultiChoiceItems(new String[] { getResources().getString(R.string.str_usb_connect_lock), getResources().getString(R.string.str_change_cell_number_lock) }, new boolean[] { usbLockEnabled, simLockEnabled }, new DialogInterface.OnMultiChoiceClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked)
			{
				switch(which)
				{
					case 0:
						usbLockEnabled = isChecked;
						break;
					case 1:
						simLockEnabled = isChecked;
						break;
				}
			}
		});
		
		// Confirm saves both flags, passes the USB flag to the activity and updates the icons.
		// Only when number-change lock is on does it go on to capture the number and account;
		// switching it off leaves any stored hash and mail as they were.
		builder.setPositiveButton(R.string.str_btn_confirm, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				AppPreferences.getSharedInstance(context).setUsbConnectLock(usbLockEnabled);
				AppPreferences.getSharedInstance(context).setCellNumberChangeChecked(simLockEnabled);
				
				if(ownerAct instanceof MainAct)
				{
					ownerAct.setUsbConnectLock(usbLockEnabled);
				}
				updateLockIconVisibility();
				
				if(simLockEnabled)
				{
					applyCellNumberLock();
				}
			}
		});
		
		builder.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Ticking boxes has already changed the fields, so Cancel reloads them from
				// preferences; without this the next dialog would open with the discarded choices.
				usbLockEnabled = AppPreferences.getSharedInstance(ownerAct).isUsbConnectLock();
				simLockEnabled = AppPreferences.getSharedInstance(ownerAct).isCellNumberChangeChecked();
				
				dialog.dismiss();
			}
		});
		
		builder.show();
	}
	
	private void applyCellNumberLock()
	{
		TelephonyManager telManager = (TelephonyManager)ownerAct.getSystemService(Context.TELEPHONY_SERVICE);
		// Without READ_PHONE_STATE this method only requests the permission and returns without
		// storing anything. Nothing in this class retries after the grant.
		if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(ownerAct, new String[]{Manifest.permission.READ_PHONE_STATE}, 1234);
		}
		else
		{
			String mdn = telManager.getLine1Number();
			
			try
			{
				// The line number is stored as a SHA-1 hash of its UTF-8 text.
				mdn = new MessageDigester("SHA-1").hashString(mdn, "UTF-8");
			}
			catch(Exception e)
			{
			}
			
			AppPreferences.getSharedInstance(ownerAct).setMdnNumberHash(mdn);
			
			AccountHelper accountHelper = new AccountHelper();
			// The first Google account's name becomes the mail address that is saved and shown in
			// the guide dialog.
			Account[] googleAccounts = accountHelper.getGoogleAccounts(context);
			
			String mailTo = googleAccounts[0].name;
			AppPreferences.getSharedInstance(ownerAct).setMailAccount(mailTo);
			
			showCellNumberGuide(googleAccounts[0].name);
		}
	}
	
	/**
	 * Each icon is visible only while its flag is on; otherwise it is GONE and takes no layout
	 * space.
	 */
	private void updateLockIconVisibility()
	{
			if(usbLockEnabled)
			{
				usbStorageLockIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				usbStorageLockIcon.setVisibility(View.GONE);
			}
			
			if(simLockEnabled)
			{
				simLockIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				simLockIcon.setVisibility(View.GONE);
			}
	}
	
	private void initViews()
	{
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_lock_app, this, true);
		
		// The sort type and both lock flags are read before the views are looked up, so
		// updateLockIconVisibility at the end sees the saved values.
		sortType = AppPreferences.getSharedInstance(context).getAppLockSortType();
		
		usbLockEnabled = AppPreferences.getSharedInstance(context).isUsbConnectLock();
		simLockEnabled = AppPreferences.getSharedInstance(context).isCellNumberChangeChecked();
		
		
		additionalLockLayout = (LinearLayout)findViewById(R.id.lyAdditionalLock);
		
		appListView = (ListView)findViewById(R.id.listProtectApps);
		additionalLockButton = (Button)findViewById(R.id.btnAdditionalLock);
		additionalLockButton.setOnClickListener(this);
		
		simLockIcon = (ImageView)findViewById(R.id.imgSimLock);
		usbStorageLockIcon = (ImageView)findViewById(R.id.imgUsbStorageLock);
		
		appLockData = new LockedAppLoader(context);
		appLockAdapter = new ProtectedAppsAdapter(context, appLockData);
		// The adapter is registered as the loader's listener, which is how loaded apps reach the
		// list.
		appLockData.setListener(appLockAdapter);
		
		try
		{
			// Calling through reflection invokes the method only if the ListView class has it; any
			// failure is ignored and the default over-scroll mode stays.
			appListView.getClass().getMethod("setOverScrollMode", int.class).invoke(appListView, 2);
		}
		catch(Exception e)
		{
		}
		appListView.setAdapter(appLockAdapter);
		appListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		appListView.setOnItemClickListener(this);
		
		// On API 21 and higher the whole extra lock section is hidden, so the icons are only
		// updated on older versions.
		if(Build.VERSION.SDK_INT >= 21)
		{
			additionalLockLayout.setVisibility(View.GONE);
		}
		else
		{
			updateLockIconVisibility();
		}
	}

	/**
	 * This constructor is the one used by layout inflation. ownerAct is still null here, so
	 * setOwnerAct must follow before any dialog is shown.
	 */
	public AppLockView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		
		initViews();
	}
	
	// 1: app info changed, 2561: progress dialog start, 2564: progress dialog finished
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 1:
				{
					refresh();
				}
				break;
				
				case 2561:
				{
					progressDialog = ProgressDialog.show(context, null, (String)msg.obj);
				}
				break;
				
				case 2564:
				{
					if(progressDialog != null)
					{
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
				break;
			}
		}
	};
	
	public void refresh()
	{
		// Clearing and notifying first empties the visible list, so rows in the old order do not
		// stay on screen while the loader reloads.
		appLockAdapter.clearApps();
		appLockAdapter.notifyDataSetChanged();
		appLockData.loadApps();
	}
	
	public void showSortTypeDialog()
	{
		// Starting the pending value from the applied one makes Select without a new pick a no-op.
		pendingSortType = sortType;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(ownerAct);
		builder.setTitle(R.string.str_dlg_sort_type_lock_app_title);
		builder.setSingleChoiceItems(getResources().getStringArray(R.array.array_sort_type_lock_app), sortType, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				pendingSortType = which;
			}
		});
		
		builder.setPositiveButton(R.string.str_btn_select, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// For example, with sortType 0, picking item 2 and pressing Select saves 2,
				// re-sorts and reloads. Picking 0 again changes nothing.
				if(sortType != pendingSortType)
				{
					AppPreferences.getSharedInstance(ownerAct).setAppLockSortType(pendingSortType);
					sortType = pendingSortType;
					
					// The shared AppLockManager list is re-sorted before refresh reloads, so the
					// new order is in place when the list is rebuilt.
					AppLockManager.peekInstance().sortLockedApps();
					
					refresh();
				}
			}
		});
		
		builder.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				pendingSortType = sortType;
				dialog.dismiss();
			}
		});
		
		builder.show();
	}
	
	public Activity getOwnerAct()
	{
		return ownerAct;
	}

	// Click Listener
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btnAdditionalLock:
				{
					showAdditionalLockDialog();
				}
			break;
		}
	}
	
	// ItemClick Listener
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Each row's view tag is a ProtectedAppViewHolder whose own tag holds the AppInfo. A row
		// whose holder tag is null opens nothing.
		Object holder =  view.getTag();
		Object tag = ((ProtectedAppsAdapter.ProtectedAppViewHolder)holder).getTag();
		
		if(tag != null)
		{
			AppInfo app = (AppInfo)tag;
			// This view's handler is passed in, so messages the dialog sends with the codes listed
			// above are handled here.
			LockSettingDialog lockSettingDialog = new LockSettingDialog(ownerAct, handler, app);
			lockSettingDialog.show();
		}
	}

	/**
	 * Must be called after construction and before any dialog or permission request, all of which
	 * use this activity.
	 */
	public void setOwnerAct(MainAct ownerAct)
	{
		this.ownerAct = ownerAct;
	}
}
