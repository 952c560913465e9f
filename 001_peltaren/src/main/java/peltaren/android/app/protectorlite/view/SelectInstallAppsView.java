/*
 * Lists installed apps, lets the user toggle entries, and saves the chosen ones as protected apps.
 * Construction inflates the layout and chains InstallAppListDS to InstallAppListAdapter to this
 * view as data-service listeners. It then queues a progress dialog through the handler and starts
 * the query; a completion code of 1 dismisses the dialog. Taps toggle an item and mirror its state
 * in selectedAppList. saveProtectApps inserts all selected apps in one transaction. After a
 * successful save it refreshes AppDataManager, reloads MainAct when that is the owner, and
 * broadcasts a refresh intent.
 */
package peltaren.android.app.protectorlite.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.data.AppDataManager;
import peltaren.android.app.protectorlite.data.InstallAppListDS;
import peltaren.android.app.protectorlite.db.DBAdapter;
import peltaren.android.app.protectorlite.db.dao.AppLockDAO;
import peltaren.android.app.protectorlite.db.vo.AppVO;
import peltaren.android.app.protectorlite.view.dialog.CommonDialogHelper;
import peltaren.android.app.protectorlite.view.list.InstallAppListAdapter;
import peltaren.android.common.data.DataQuery;
import peltaren.android.common.data.DataService.OnDateServiceListener;

/**
 * 설치된 앱 목록을 관리하는 클래스
 */
public class SelectInstallAppsView extends LinearLayout implements OnItemClickListener, OnDateServiceListener {
	// Global Variable
	private Activity ownerAct = null;
	
	// View
	private ListView listInatallApps = null;
	
	// Data
	private InstallAppListDS ds = null;
	private InstallAppListAdapter adapter = null;
	/**
	 * Filled by onItemClick and read by saveProtectApps; remove relies on AppVO's equals to find
	 * the entry.
	 */
	private List<AppVO> selectedAppList = null;
	
	// Working Variable--------------------------------------------
	private ProgressDialog progressDlg = null; 
	
	// Handler
	private Handler handler = new Handler() {
		// The no-argument Handler binds to the constructing thread's Looper, so dialog work runs
		// there. Message 2561 shows the progress dialog and 2564 dismisses it; the null check
		// covers a dismiss message when no dialog was ever shown.
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				case 2564 :	// apps data selete end
					if(progressDlg != null)
						progressDlg.dismiss();
					break;
				case 2561 : // apps data loading start
					progressDlg = ProgressDialog.show(
							ownerAct, null, "installed app loading...");
					break;
			}
		}
	};
	
	// Constructors---------------------------------------------------------------
	/**
	 * Constructor
	 * @param ownerAct
	 */
	public SelectInstallAppsView(Activity ownerAct) {
		super(ownerAct);
		this.ownerAct = ownerAct;
		selectedAppList = new ArrayList<AppVO>();
		initial();
	}
	
	// Initialize-----------------------------------------------------------------
	private void initial() {
		// load view layout
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_select_install_apps, this, true);
		
		// load view
		listInatallApps = (ListView)findViewById(R.id.listInatallApps);
		
	    // disable overscroll via reflection where the method exists
		try {
			// Looked up reflectively; any failure is swallowed and the list keeps its default
			// overscroll.
			Method method = listInatallApps.getClass().getMethod("setOverScrollMode", Integer.TYPE);
			method.invoke(listInatallApps, View.OVER_SCROLL_NEVER);
		} catch (Exception e) { }
		
		// data adapter & ds
		ds = new InstallAppListDS(ownerAct);
		adapter = new InstallAppListAdapter(ownerAct, ds);
		// The data source notifies the adapter, and the adapter notifies this view, so completion
		// reaches onDateServiceComplete through the adapter.
		ds.addOnDateServiceListener(adapter);
		adapter.addOnDateServiceListener(this);
		
		// init listview
		listInatallApps.setAdapter(adapter);
		listInatallApps.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listInatallApps.setOnItemClickListener(this);
		
		// start
		handler.sendEmptyMessage(2561);
		
		// The show message is queued before the query starts, so the dialog comes up through the
		// message loop.
		reloadInstallAppsList();
	}
	
	// Methods------------------------------------------------------------
	/**
	 * 설치된 앱 리스트 재검색
	 */
	private void reloadInstallAppsList() {
		// Empties the visible list before the new results arrive.
		adapter.clear();
		adapter.notifyDataSetChanged();
		
		// 설치된 앱 조회
		adapter.getDataService().service();
	}
	
	/**
	 * 선택한 보호 앱 저장
	 */
	public void saveProtectApps() {
		// With no selection nothing is written, and no toast or broadcast is sent.
		if(selectedAppList != null && selectedAppList.size() > 0) {
			DBAdapter db = new DBAdapter(ownerAct);
			boolean isAdded = false;
			try
			{
				db.open(true);
				db.beginTransaction();
				
				AppLockDAO dao = new AppLockDAO(db.getDB());
				
				for(AppVO appVo : selectedAppList) {
					// Apps the manager lists as default-protected are saved flagged as default
					// with time-based protection turned off.
					if(AppDataManager.getManager().isDefaultProtectApp(appVo.getPackageName())) {
						appVo.setIsDefault(true);
						appVo.setIsProtectTime(false);
					}
					
					appVo.setRegDt(new Date());
					dao.insertAppProtectInfo(appVo);
				}
				
				// set tx success
				db.setTransactionSuccessful();
				
				// Reached only when every insert succeeded; any exception jumps to catch without
				// setTransactionSuccessful.
				isAdded = true;
				if(selectedAppList.size() > 0) {
					ToastHelper.addProtectAppSuccess(ownerAct);
				}
			}
			catch (Exception ex)
			{
				Log.e("smartlock", "lock target apps insert error.", ex);
				CommonDialogHelper.showErrorAlertDialog(ownerAct, 
						ownerAct.getString(R.string.str_dlg_error_title),
						ownerAct.getString(R.string.str_dlg_detect_app_add_error));
			}
			finally
			{
				// Runs on both paths, so the transaction is always ended and the database closed.
				db.endTransaction();
				db.close();
			}
			
			// The follow-up runs only after a successful save; the manager's list is refreshed
			// before MainAct reloads its view.
			if(isAdded) {
				if(ownerAct instanceof MainAct) {
					MainAct mainAct = (MainAct)ownerAct;
					
					// update datamanager
					AppDataManager.getManager().refreshLockAppList();
					// reload view
					mainAct.reloadView();
				}
				
				// refresh appprotector data
				ownerAct.sendBroadcast(new Intent("peltaren.protector.action.REFRESH_APPPROTECTOR_DATA"));
			}
		}
	}
	
	// OnDateServiceListener---------------------------------------
	@Override
	public void onDateServiceComplete(int requestServiceCode, DataQuery dataQuery) {
		// Only code 1 dismisses the dialog; any other code leaves it showing.
		switch(requestServiceCode)
		{
			case 1 :	// success
				handler.sendEmptyMessage(2564);
				break;
		}
	}
	
	// Listener Implements---------------------------------------------
	
	// OnItemClickListener
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row tag is the adapter's wrapper. toggleSelected flips the AppVO's selected flag,
		// and the list is then updated to match that flag.
		InstallAppListAdapter.InstallAppViewWrapper holder = (InstallAppListAdapter.InstallAppViewWrapper)view.getTag();
		
		// select item
		holder.toggleSelected();
		
		AppVO appInfo = holder.getAppInfo();
		if(appInfo.isSelected()) {
			selectedAppList.add(appInfo);
		}
		else {
			selectedAppList.remove(appInfo);
		}
	}
}
