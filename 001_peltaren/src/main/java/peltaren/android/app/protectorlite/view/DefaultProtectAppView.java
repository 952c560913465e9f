package peltaren.android.app.protectorlite.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.dao.AppProtectDao;
import peltaren.android.app.protectorlite.model.AppInfo;
import peltaren.android.app.protectorlite.view.list.SelectableAppAdapter;

/**
 * 기본 잠금 설정앱을 보여주는 화면 구성 View 클래스
 *
 */
public class DefaultProtectAppView extends LinearLayout
{
	/** application context */
	private Context context = null;
	/** 앱 리스트 표시 뷰 */
	private ListView listView = null;
	/** list adapter */
	private SelectableAppAdapter adapter = null;

	/**
	 * View class constructor
	 */
	public DefaultProtectAppView (Context context) {
		// Stores the context for the adapter and the database manager used later.
		super(context);
		this.context = context;
		initView();
		
	} //end DefaultProtectAppView()

	/**
	 * initialize view 
	 */
	private void initView() {
		// Inflates into this view, so the list and its id must exist in view_default_protect_app.
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_default_protect_app, this, true);
		
		listView = (ListView) this.findViewById(R.id.listDefaultProtectApp);
		// Installer apps come first, then market apps, and an app in both lists appears twice.
		final List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
		// PackageQueryTask sets both lists together; before it runs the list stays empty.
		if (AppLockManager.peekInstance().getInstallerApps() != null) {
			apps.addAll(AppLockManager.peekInstance().getInstallerApps());
			apps.addAll(AppLockManager.peekInstance().getMarketApps());
		}
		adapter = new SelectableAppAdapter(context, apps);
		listView.setAdapter(adapter);
		// Single choice mode, while the adapter reports checked apps through getCheckedApps().
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	} // end initView()

	/**
	 * 기본 선택 애플리케이션으로 삭제 또는 추가한다.</br>
	 * 
	 * @param defaultApps 기본 잠금 설정 대상 애플리케이션 목록. 
	 * 						null이 아닌경우 해당 목록으로 추가/삭제 한다.
	 *
	 */
	public void insertDefaultApps(List<AppInfo> defaultApps)
	{
		// Replaces every default entry. The delete always runs, so a null or empty list leaves no
		// defaults stored.
		DatabaseManager dbMgr = new DatabaseManager(context);
		try {
			dbMgr.open(true);
			AppProtectDao dao = new AppProtectDao(dbMgr.getDatabase());
			
			// 기존 데이터 삭제 후 다시 등록 
			dao.deleteDefault();
			
			if (defaultApps != null && defaultApps.size() > 0) {
				for (AppInfo app : defaultApps) {
					// Mutates the caller's AppInfo objects before inserting them.
					app.setDefault(true);
					app.setProtectTime(false);
					dao.insert(app);
				}				
				
			} // end if

		} catch (Exception e) {
			// Errors are logged and swallowed, so the caller cannot tell whether the write
			// succeeded.
			LogUtils.logError("AppProtector", "[view.DefaultProtectAppView]", 
					"default protect app insert error.", e);
			
		} finally {
			// Closed in finally so a failed delete or insert still releases the database.
			dbMgr.close();
		} // end try
	} // end insertDefaultApps()

	/**
	 * 사용자가 선택한 애플리케이션 정보 목록
	 */
	public List<AppInfo> getSelectedAppsList() {
		return adapter.getCheckedApps();
	} // end getSelectedAppsList() 
	
} // end class DefaultProtectAppView
