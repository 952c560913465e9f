/*
 * Lists installed apps so the user can pick some and store them as locked apps. The constructor
 * wires an InstalledAppLoader to an InstalledAppListAdapter and registers this view for load
 * events. It then queues a message that opens a progress dialog and starts loading; onLoaded with
 * code 1 queues the message that closes the dialog. Row clicks keep selectedApps in step with each
 * row's flag, and lockSelectedApps writes that list in one transaction, then triggers reloads and
 * a refresh broadcast.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import lib.android.common.loader.DataLoader;
import lib.android.common.loader.LoadResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.data.InstalledAppLoader;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.dao.AppProtectDao;
import peltaren.android.app.protectorlite.model.AppInfo;
import peltaren.android.app.protectorlite.view.list.InstalledAppListAdapter;
import peltaren.android.app.protectorlite.view.list.InstalledAppListAdapter.InstalledAppViewHolder;
import peltaren.android.app.protectorlite.view.dialog.DialogUtils;

/**
 * 설치된 앱을 목록 보여주는 화면 구성 View 클래스
 * 
 *
 */
public class InstallAppsView extends LinearLayout 
	implements DataLoader.OnLoadListener, AdapterView.OnItemClickListener
{
	
	private Activity activity = null;
	/** 앱 리스트 표시 뷰 */
	private ListView		listView		= null;
	private InstalledAppLoader appLoader = null;
	private InstalledAppListAdapter adapter = null;
	/**
	 * Apps currently ticked in the list, in click order; only onItemClick changes it and
	 * lockSelectedApps reads it.
	 */
	private List<AppInfo> selectedApps = null;
	/** 진행중 프로그레스 대화상자 */
	private ProgressDialog progressDialog = null;
	
	/**
	 * View class constructor
	 */
	public InstallAppsView (Activity activity) {
		super(activity);
		this.activity = activity;
		selectedApps = new ArrayList<AppInfo>();
		initView();
		
	} // end InstallAppsView()
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_select_install_apps, this, true);
		
		listView = (ListView) this.findViewById(R.id.listInatallApps);
		// disable over-scroll, looked up by reflection
		try {
			Method method = listView.getClass().getMethod("setOverScrollMode", int.class);
			method.invoke(listView, ListView.OVER_SCROLL_NEVER);
		} catch (Exception e) {}
		
		// create instance for installed app loading.
		appLoader = new InstalledAppLoader(activity);
		adapter = new InstalledAppListAdapter(activity, appLoader);
		// The loader reports to the adapter, and the adapter forwards load events to onLoaded,
		// which is how the progress dialog learns that loading finished.
		appLoader.setListener(adapter);
		adapter.addListener(this);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
		
		// The handler field is initialised before the constructor body runs, so it already exists
		// here; the dialog opens when the looper handles the message, after reloadApps has started
		// the load.
		messageHandler.sendEmptyMessage(2561);
		reloadApps();
	} // end initView()
	
	private void reloadApps() {
		adapter.clearApps();
		adapter.notifyDataSetChanged();
		adapter.getProvider().loadApps();
	} // end reloadApps()
	
	/**
	 * 선택한 애플리케이션을 잠금 설정한다.
	 */
	public void lockSelectedApps() {
		if (selectedApps == null || selectedApps.size() <= 0) {
			return;
		} // end if
		
		// Stays false if opening the database or any insert throws, so neither the reload nor the
		// broadcast below runs after a failed write.
		boolean isUpdate = false;
		DatabaseManager dbMgr = new DatabaseManager(activity);
		try {
			dbMgr.open(true);
			dbMgr.beginTransaction();
			
			AppProtectDao dao = new AppProtectDao(dbMgr.getDatabase());
			for (AppInfo app : selectedApps) {
				// 기본 선택 데이터 설정
				if (AppLockManager.peekInstance().isDefaultApp(app.getPackageName())) {
					app.setDefault(true);
					app.setProtectTime(false);
				} // end if

				app.setRegDt(new Date());
				dao.insert(app);
			}
			dbMgr.setTransactionSuccessful();
			isUpdate = true;

			// notify
			if (selectedApps.size() > 0) {
				ToastHelper.showProtectAppAddSuccess(activity);
			} // end if
			
		} catch (Exception e) {
			Log.e("smartlock", "lock target apps insert error.", e);
			DialogUtils.showMessageDialog(activity, 
					activity.getString(R.string.str_dlg_error_title), 
					activity.getString(R.string.str_dlg_detect_app_add_error));
			
		} finally {
			// Runs on success and failure alike; setTransactionSuccessful is reached only after
			// every insert has returned.
			dbMgr.endTransaction();
			dbMgr.close();
		} // end try
		
		// data changed
		if (isUpdate) {
			// Only a MainAct host gets its lock data reloaded in place; the broadcast goes out
			// whatever the host activity is.
			if (activity instanceof MainAct) {
				MainAct mainAct = (MainAct)activity;
				AppLockManager.peekInstance().reloadLockedApps();
				mainAct.reloadLockData();				
			} // end if
			
			activity.sendBroadcast(new Intent("peltaren.protector.action.REFRESH_APPPROTECTOR_DATA"));
		} // end if
		
	} // end lockSelectedApps()
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Relies on the adapter having stored an InstalledAppViewHolder as each row's tag; the
		// holder flips its app's selected flag, which then decides add or remove.
		InstalledAppViewHolder holder = (InstalledAppViewHolder)view.getTag();
		holder.toggleSelection();
		
		AppInfo selectedApp = holder.getApp();
		if (selectedApp.isSelected()) {
			selectedApps.add(selectedApp);
		} else {
			selectedApps.remove(selectedApp);
		} // end if
	} // end onItemClick()
	
	@Override
	public void onLoaded(int what, LoadResult dispatcher) {
		// Only load code 1 closes the dialog; any other code leaves it showing.
		if (what == 1) {
			messageHandler.sendEmptyMessage(2564);
		} // end if
		
	} // end onLoaded()
	
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2561:
				progressDialog = ProgressDialog.show(activity, null, 
						"installed app loading...");
				break;
				
			case 2564:
				if (progressDialog != null) {
					progressDialog.dismiss();
				} // end if
				break;
				
			default:
				
			} // end switch
			
		} // end handleMessage
		
	}; // end messageHandler

} // end class InstallAppsView
