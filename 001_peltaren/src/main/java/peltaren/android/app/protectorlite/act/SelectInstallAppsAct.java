/*
 * Lets the user pick installed apps to protect. InstalledAppLoader fills InstalledAppListAdapter,
 * and this activity registers with the adapter as its load listener, so onLoaded can close the
 * progress dialog that mHandler showed before loading. Row taps toggle selection and keep
 * mSelectedApps in step. The add button writes all selected apps in one transaction, then updates
 * AppLockManager and sends a refresh broadcast before the activity closes.
 */
package peltaren.android.app.protectorlite.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lib.android.common.loader.DataLoader;
import lib.android.common.loader.LoadResult;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.data.InstalledAppLoader;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.dao.AppProtectDao;
import peltaren.android.app.protectorlite.model.AppInfo;
import peltaren.android.app.protectorlite.view.ToastHelper;
import peltaren.android.app.protectorlite.view.list.InstalledAppListAdapter;
import peltaren.android.app.protectorlite.view.dialog.DialogUtils;

/**
 * 잠금 설치앱 선택 액티비티(class)
 *
 */
public class SelectInstallAppsAct extends BaseActivity implements
		DataLoader.OnLoadListener, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 *	잠금 대기 설치 앱 목록 로딩을 위한 로딩바
	 */
	private ProgressDialog mProgressDialog = null;

	/**
	 * 잠금 설치 앱 리스트(뷰)
	 */
	private ListView mAppListView = null;

	/**
	 * 디바이스에 설치된 앱 리스트 로더
	 */
	private InstalledAppLoader mAppListLoader = null;

	/**
	 * 디바이스에 설치된 앱 리스트 어댑터
	 */
	private InstalledAppListAdapter mAppAdapter = null;

	/**
	 * 선택된 설치 앱 목록
	 */
	private List<AppInfo> mSelectedApps = new ArrayList<>();

	/**
	 * Activity의 UI에 적용을 해 주기 위한 Handler Instance(class)
	 */
	private Handler mHandler = new Handler() {
		// 2561 shows the loading dialog and 2564 dismisses it.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2561:
				mProgressDialog = ProgressDialog.show(SelectInstallAppsAct.this, null,
				"installed app loading...");
				break;

			case 2564:
				if(mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				break;
			}
		}
	};

	/**
	 * Clears and redraws the list before asking the provider to load, so old rows do not linger
	 * while loading.
	 */
	private void refreshAppAdapter() {
		mAppAdapter.clearApps();
		mAppAdapter.notifyDataSetChanged();
		mAppAdapter.getProvider().loadApps();
	}

	//설치 앱 리스팅 데이터 로더 결과 알림을 받고 로딩바를 정리한다.
	@Override
	public void onLoaded(int loadResult, LoadResult task) {
		// Only result code 1 closes the loading dialog.
		if(loadResult == 1) {
			mHandler.sendEmptyMessage(2564);
		}
	}

	//보호 대상 앱 추가 처리
	public void addSelectedApps() {
		if(mSelectedApps == null) {
			return;
		}

		if(mSelectedApps.size() > 0) {
			// saved turns true only after every insert and setTransactionSuccessful complete. On
			// any exception, the in-memory lock list and the broadcast are skipped and an error
			// dialog is shown instead.
			boolean saved = false;
			
			DatabaseManager manager = new DatabaseManager(this);
			try {
				manager.open(true);
				manager.beginTransaction();
				AppProtectDao dao = new AppProtectDao(manager.getDatabase());
				
				for(AppInfo appInfo : mSelectedApps) {
					boolean lockApp = AppLockManager.peekInstance()
							.isLockedApp(appInfo.getPackageName());
					// Apps that are already locked are saved as locked.
					if(lockApp) {
						appInfo.setLock(true);
					}

					// Each app gets the time of its own insert as its registration date.
					appInfo.setRegDate(new Date());
					dao.insert(appInfo);
				}
                
				manager.setTransactionSuccessful();
				saved = true;

				if(mSelectedApps.size() > 0) {
					ToastHelper.showProtectAppAddSuccess(this);
				}
			
			} catch (Exception e) {
				Log.e("smartlock", "detected target apps insert error.", e);
				DialogUtils
						.showMessageDialog(this,
								getString(R.string.str_dlg_error_title),
								getString(R.string.str_dlg_detect_app_add_error));
			} finally {
				// The transaction is ended and the manager closed on both the success and the
				// error path.
				manager.endTransaction();
				manager.close();
			}
			
			if(saved) {
				for(AppInfo appInfo : mSelectedApps) {
					AppLockManager.peekInstance().addLockedApp(appInfo);
				}
				
				// Announces the refresh action so the protected-app data is reloaded wherever that
				// action is received.
				Intent serviceIntent = new Intent("peltaren.protector.action.REFRESH_APPPROTECTOR_DATA");
				sendBroadcast(serviceIntent);
			}
		}
	}

	//Button 클릭 이벤트를 처리한다.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAddProtectApp:
			addSelectedApps();
			// finish follows whether or not the save succeeded.
			finish();
			break;

		case R.id.btnCancel:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//타이틀 바 제거
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.act_select_install_apps);
		mAppListView = (ListView)findViewById(R.id.listInatallApps);
		
		//GridView/ListView의 오버스크롤 효과를 끈다.
		try {
			// Turns off overscroll through reflection; any failure is ignored and the list keeps
			// its default behaviour.
			Method m = mAppListView.getClass().getMethod("setOverScrollMode",
					int.class);
			m.invoke(mAppListView,
					View.OVER_SCROLL_NEVER);
		} catch (Exception e) { }

		//설치 앱 데이터 로더를 초기화 및 실행한다.
		mAppListLoader = new InstalledAppLoader(this);
		mAppAdapter = new InstalledAppListAdapter(this, mAppListLoader);

		// The loader reports to the adapter, and the adapter reports to this activity.
		mAppListLoader.setListener(mAppAdapter);
		mAppAdapter.addListener(this);
		mAppListView.setAdapter(mAppAdapter);
		mAppListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mAppListView.setOnItemClickListener(this);

		//하단부 버튼을 설정한다.
		Button btnAddProtectApp = (Button)findViewById(R.id.btnAddProtectApp);
		Button btnCancel = (Button)findViewById(R.id.btnCancel);
		btnAddProtectApp.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		// The loading dialog is shown before loading starts, so onLoaded has something to
		// dismiss.
		mHandler.sendEmptyMessage(2561);
		refreshAppAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Each row's tag must be an InstalledAppViewHolder. The toggle result decides whether the
		// app is added to or removed from mSelectedApps, so several apps can be collected despite
		// the single choice mode.
		InstalledAppListAdapter.InstalledAppViewHolder holder =
				(InstalledAppListAdapter.InstalledAppViewHolder) view.getTag();
		holder.toggleSelection();

		AppInfo appInfo = holder.getApp();
		if (appInfo.isSelected()) {
			mSelectedApps.add(appInfo);
		} else {
			mSelectedApps.remove(appInfo);
		}
	}
}
