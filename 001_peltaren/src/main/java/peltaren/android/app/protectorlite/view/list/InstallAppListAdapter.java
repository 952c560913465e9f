/*
 * Lists installed apps from an InstallAppListDS, refilled each time the data service reports
 * completion. onDateServiceComplete with msgID 1 replaces appInfoList with ds.getAppInfoList(),
 * sorts it by name, calls notifyDataSetChanged and then forwards the same callback to every
 * registered observer, so observers run after the list is updated. getView recycles row views,
 * keeping an InstallAppViewWrapper in each view's tag and rebinding icon, name and checkbox for
 * the current AppInfo. Selection is stored on the AppInfo, and the wrapper's toggleSelected flips
 * it and mirrors it in the checkbox.
 */
package peltaren.android.app.protectorlite.view.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.InstallAppListDS;
import peltaren.android.app.protectorlite.model.AppInfo;
import peltaren.android.common.data.DataQuery;
import peltaren.android.common.data.DataService;

/**
 * 설치된 App 시스템 리스트를 담당 하는 Adapter Class
 */
public class InstallAppListAdapter extends BaseAdapter implements DataService.OnDateServiceListener {
    private Activity ownerAct = null;
    private InstallAppListDS ds = null;
    private List<AppInfo> appInfoList = null;

    private List<DataService.OnDateServiceListener> observer = new ArrayList<DataService.OnDateServiceListener>();

    public InstallAppListAdapter(Activity act, InstallAppListDS ds) {
        this.ownerAct = act;
        this.ds = ds;
        appInfoList = new ArrayList<AppInfo>();
    }

    @Override
    public int getCount() {
        return appInfoList.size();
    }

    @Override
    public AppInfo getItem(int position) {
        return appInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InstallAppViewWrapper wrapper;
        // A row is inflated only when there is no view to recycle; the wrapper goes into the tag
        // so recycled rows skip the findViewById lookups.
        if( convertView == null ) {
            convertView = LayoutInflater.from(ownerAct).inflate(R.layout.item_list_install_apps, null);
            wrapper = new InstallAppViewWrapper(convertView);
            convertView.setTag(wrapper);
        } else {
            wrapper = (InstallAppViewWrapper)convertView.getTag();
       }

        // Rebinding on each call matters because a recycled view still shows its previous item.
        wrapper.setAppInfo((AppInfo)getItem(position));

        return convertView;
    }

    public void clear() {
        appInfoList.clear();
    }

    @Override
    public void onDateServiceComplete(int msgID, DataQuery query) {
        // Any other msgID is ignored, and observers are not told about it.
        if(msgID == 1) {
            clear();
            appInfoList.clear();
            // Copies the entries out of the data service into this adapter's own list.
            appInfoList.addAll(ds.getAppInfoList());
            if(appInfoList.size() > 0) {
                // An exception from the comparator, such as a NullPointerException from a null
                // name, is printed and the adapter still notifies.
                try {
                    Collections.sort(appInfoList, new ListComparator());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Notified before forwarding, so observers see the new count.
            notifyDataSetChanged();

            for(DataService.OnDateServiceListener l : observer) {
                l.onDateServiceComplete(msgID, query);
            }
       }
    }

    public void addOnDateServiceListener(DataService.OnDateServiceListener l) {
        observer.add(l);
    }


    public void removeOnDateServiceListener(DataService.OnDateServiceListener l) {
        observer.remove(l);
    }

    public InstallAppListDS getDataService() {
        return ds;
    }


    /**
     * Orders by name, as String.compareTo does.
     */
    class ListComparator implements Comparator<AppInfo> {
        @Override
        public int compare(AppInfo a1, AppInfo a2) {
            // Case-sensitive ordering by UTF-16 code unit: "Zoo" sorts before "apple" because 'Z'
            // (90) is less than 'a' (97). A null name on a1 throws NullPointerException.
            return a1.getName().compareTo(a2.getName());
        }
    }


    /**
     * <pre>
     * 설치된 App 리스트 아이템 View의 View 컴포넌트들을 쉽게 액세스 하기 위한 Wrapper 클래스
     * </pre>
     */
    public class InstallAppViewWrapper {
        private View baseView = null;

        private AppInfo appInfo = null;

        private ImageView viewAppIcon = null;
        private TextView textAppName = null;
        private CheckBox selectCheckBox = null;

        /**
         * A null base leaves all three child views null.
         */
        protected InstallAppViewWrapper(View base) {
            baseView = base;

            if( baseView != null ) {
                viewAppIcon = (ImageView)baseView.findViewById(R.id.viewAppIcon);
                textAppName = (TextView)baseView.findViewById(R.id.textAppName);
                selectCheckBox = (CheckBox)baseView.findViewById(R.id.selectCheckBox);
            }
        }

        public AppInfo getAppInfo() {
            return appInfo;
        }

        public void setAppInfo(AppInfo info) {
            this.appInfo = info;

            try {
                // Any failure getting the icon, including an unknown package, falls back to the
                // default icon.
                this.viewAppIcon.setImageDrawable(ownerAct.getPackageManager().getApplicationIcon(info.getPackageName()));
            } catch(Exception e) {
                this.viewAppIcon.setImageResource(R.drawable.icon_default_app_icon);
            }

            // The name is only written when the AppInfo carries an ApplicationInfo.
            if(info.getAppInfo() != null) {
                this.textAppName.setText(info.getName());
            }

            if(info.isSelected() == true) {
                selectCheckBox.setChecked(true);
            } else {
                selectCheckBox.setChecked(false);
            }
        }

        public ImageView getViewAppIcon() {
            return viewAppIcon;
        }

        public TextView getTextAppName() {
            return textAppName;
        }

        public CheckBox getSelectCheckBox() {
            return selectCheckBox;
        }

        /**
         * Selection lives on the AppInfo, not the view, so it survives recycling; setAppInfo reads
         * it back when the row is rebound.
         */
        public void toggleSelected() {
            appInfo.setSelected(!appInfo.isSelected());

            if(appInfo.isSelected() == true) {
                selectCheckBox.setChecked(true);
            } else {
                selectCheckBox.setChecked(false);
            }
        }
    }
}
