/*
 * Builds one InstallAppListItemView per installed application up front and serves those same views
 * as list rows. At construction a row's checkbox is pre-checked, and its AppInfo added to
 * selectedAppsList, when AppLockManager returns a locked entry for the package. The adapter
 * registers itself on each row, so later checkbox changes reach selectedAppsList through
 * selectedApp and unselectedApp. The observer list is only added to and removed from here.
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
import peltaren.android.common.data.DataService;

public class DefaultProtectAppListAdapter extends BaseAdapter implements InstallAppListItemView.AppSelectListener {
    private ArrayList<View> appInfoViewList = null;
    private List<AppInfo> selectedAppsList = null;
    private List<DataService.OnDateServiceListener> observer = new ArrayList<DataService.OnDateServiceListener>();

    public DefaultProtectAppListAdapter(Context context, List<ApplicationInfo> installAppList) {
        appInfoViewList = new ArrayList<View>();
        selectedAppsList = new ArrayList<AppInfo>();

        List<AppInfo> appVoList = new ArrayList<AppInfo>();
        // Each ApplicationInfo is wrapped in an AppInfo keyed by package name. An empty list gives
        // an adapter with no rows.
        for(int i=0; i<installAppList.size(); i++) {
            ApplicationInfo ai = (ApplicationInfo)installAppList.get(i);
            AppInfo vo = new AppInfo();
            vo.setPackageName(ai.packageName);
            vo.setAppInfo(ai);
            appVoList.add(vo);
        }

        if(appVoList.size() > 0) {
            for(int i=0; i<appVoList.size(); i++) {
                AppInfo vo = (AppInfo)appVoList.get(i);
                InstallAppListItemView vi = new InstallAppListItemView(context, vo);
                // The box is checked before this adapter is registered as a listener, so the
                // AppInfo is added to selectedAppsList directly rather than through selectedApp.
                if(AppLockManager.peekInstance().getLockedApp(vo.getPackageName()) != null) {
                    vi.getSelectCheckBox().setChecked(true);
                    selectedAppsList.add(vo);
                }
                vi.addAppSelectListener(this);
                appInfoViewList.add(vi);

            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return appInfoViewList.size();
    }

    @Override
    public View getItem(int position) {
        return (View)appInfoViewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return appInfoViewList.get(position);
    }

    /**
     * Empties both lists but does not call notifyDataSetChanged.
     */
    public void clear() {
        appInfoViewList.clear();
        selectedAppsList.clear();
    }

    @Override
    public void selectedApp(AppInfo app) {
        selectedAppsList.add(app);
    }

    @Override
    public void unselectedApp(AppInfo app) {
        // Removes the first entry equal to the AppInfo the row reported, which is the same instance
        // added when it was selected.
        selectedAppsList.remove(app);
    }

    public View getInstallAppListItemView(int index) {
        return appInfoViewList.get(index);
    }


    public void addOnDateServiceListener(DataService.OnDateServiceListener l) {
        observer.add(l);
    }


    public void removeOnDateServiceListener(DataService.OnDateServiceListener l) {
        observer.remove(l);
    }

    /**
     * Returns the live list, not a copy, so callers see later changes and their edits change the
     * adapter.
     */
    public List<View> getItemViewList() {
        return appInfoViewList;
    }

    /**
     * Also the live list, updated as rows are checked and unchecked.
     */
    public List<AppInfo> getSelectedAppsList() {
        return selectedAppsList;
    }
}
