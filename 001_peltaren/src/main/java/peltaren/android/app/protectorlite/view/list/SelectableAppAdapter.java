/*
 * Builds one AppCheckView for each given ApplicationInfo up front and tracks which apps are
 * checked. The constructor wraps each ApplicationInfo in an AppInfo, pre-checks the apps that
 * AppLockManager already locks and registers this adapter as each row's listener. Later clicks
 * then add to or remove from checkedApps. getView returns the prebuilt views and ignores
 * convertView.
 */
package peltaren.android.app.protectorlite.view.list;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.model.AppInfo;

public class SelectableAppAdapter extends BaseAdapter implements AppCheckView.AppSelectionListener {
	private ArrayList<View> views = null;
	
	private List<AppInfo> checkedApps = null;
	
	public SelectableAppAdapter(Context context, List<ApplicationInfo> apps) {
		views = new ArrayList<View>();
		checkedApps = new ArrayList<AppInfo>();
		
		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		for (int i = 0; i < apps.size(); i++) {
			ApplicationInfo appInfo = apps.get(i);
			
			AppInfo app = new AppInfo();
			app.setPackageName(appInfo.packageName);
			app.setAppInfo(appInfo);
			
			appInfos.add(app);
		}
		
		if( appInfos.size() > 0 ) {
			AppInfo app = null;
			AppCheckView listView = null;
			for( int i = 0; i < appInfos.size(); ++i ) {
				app = appInfos.get(i);
				listView = new AppCheckView(context, app);
				
			    // apps that are already locked start out checked
			    if( AppLockManager.peekInstance().getLockedApp(app.getPackageName()) != null ) {
			    	listView.getSelectCheckBox().setChecked(true);
				    checkedApps.add(app);
			    }
			    
			    listView.addListener(this);
				
				views.add(listView);
			}
		}
		
		notifyDataSetChanged();
	}
	
	@Override
	public void onAppSelected(AppInfo app) {
		checkedApps.add(app);
	}

	@Override
	public void onAppDeselected(AppInfo app) {
		// List.remove matches by equals, and the row passes the same AppInfo instance on select
		// and on deselect.
		checkedApps.remove(app);
	}
	
	@Override
	public View getItem(int index) {
		return views.get(index);
	}
	
	public List<AppInfo> getCheckedApps() {
		return checkedApps;
	}
	
	@Override
	public int getCount() {
		return views.size();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewgroup)
	{
		// Views are never recycled. Every row lives as long as the adapter, and each one started
		// its own loader threads in its constructor.
		return views.get(i);
	}
}
