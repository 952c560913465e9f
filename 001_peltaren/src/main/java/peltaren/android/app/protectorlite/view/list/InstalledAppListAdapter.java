/*
 * Feeds a list with installed apps taken from an InstalledAppLoader, sorted by name, and forwards
 * load events to its own listeners. When the loader reports group 1, onLoaded replaces the list
 * with provider.getApps() and sorts it with AppNameComparator. It calls notifyDataSetChanged
 * before forwarding the event, so listeners see the adapter already refreshed. getView recycles
 * rows through InstalledAppViewHolder, which reloads the icon on each bind and shows the checked
 * state kept in each AppInfo.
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

import lib.android.common.loader.DataLoader;
import lib.android.common.loader.LoadResult;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.InstalledAppLoader;
import peltaren.android.app.protectorlite.model.AppInfo;

public class InstalledAppListAdapter extends BaseAdapter 
implements DataLoader.OnLoadListener {
	private Activity activity = null;
	private InstalledAppLoader provider = null;
	private List<AppInfo> apps = null;
	
	private List<DataLoader.OnLoadListener> listeners = new ArrayList<DataLoader.OnLoadListener>();

	public InstalledAppListAdapter(Activity activity, InstalledAppLoader provider) {
		this.activity = activity;
		this.provider = provider;

		apps = new ArrayList<AppInfo>();
	}
	
	public void addListener(DataLoader.OnLoadListener listener) {
		listeners.add(listener);
	}
	
	public void clearApps() {
		apps.clear();
	}

	public InstalledAppLoader getProvider() {
		return provider;
	}

	@Override
	public AppInfo getItem(int position) {
		return apps.get(position);
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InstalledAppViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_install_apps, null);
			// The holder caches the child views so that recycled rows skip findViewById, and the
			// tag links each row to its holder.
			holder = new InstalledAppViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (InstalledAppViewHolder) convertView.getTag();
		}

		holder.bind(getItem(position));

		return convertView;
	}

	class AppNameComparator implements Comparator<AppInfo> {
		@Override
		public int compare(AppInfo object1, AppInfo object2) {
			// String.compareTo is case-sensitive, so uppercase initials sort before lowercase
			// ones. The result is reduced to -1, 0 or 1; for example, "Alarm" against "Clock"
			// gives a negative value and returns -1.
			int compareValue = object1.getName().compareTo(object2.getName());
			
			if (compareValue < 0)
				return -1;
			else if (compareValue > 0)
				return 1;
			else
				return compareValue;
		}
	}

	@Override
	public void onLoaded(int group, LoadResult data) {
		// Only group 1 is handled; events for any other group are neither applied nor forwarded.
		if(group == 1) {
			clearApps();
			apps.clear();
			apps.addAll(provider.getApps());
			
			if( apps.size() > 0 ) {
				// An exception thrown while sorting is printed, and the refresh continues with the
				// list as it stands.
				try {
	           		Collections.sort(apps, new AppNameComparator());
	           	} catch (Exception e) {
	           		e.printStackTrace();
	           	}
			}
          	
			notifyDataSetChanged();
			
			for(DataLoader.OnLoadListener listener : listeners) {
				listener.onLoaded(group, data);
			}
		}
	}
	
	public class InstalledAppViewHolder {
		private View rootView = null;

		private AppInfo app = null;
		private ImageView icon = null;
		private TextView nameText = null;
		private CheckBox checkBox = null;

		protected InstalledAppViewHolder(View rootView) {
			this.rootView = rootView;

			if (this.rootView != null) {
				icon = (ImageView) this.rootView.findViewById(R.id.viewAppIcon);
				nameText = (TextView) this.rootView.findViewById(R.id.textAppName);
				checkBox = (CheckBox) this.rootView.findViewById(R.id.selectCheckBox);
			}
		}

		public AppInfo getApp() {
			return app;
		}

		public void bind(AppInfo app) {
			this.app = app;

			try {
				// The icon is fetched synchronously on every bind, and any failure falls back to
				// the default icon.
				icon.setImageDrawable(activity.getPackageManager().getApplicationIcon(app.getPackageName()));
			} catch (Exception e) {
				icon.setImageResource(R.drawable.icon_default_app_icon);
			}

			if (app.getAppInfo() != null)
				nameText.setText(app.getName());

			// The check state comes from the AppInfo and not from the recycled CheckBox, so a
			// reused row does not keep the previous app's state.
			if (app.isSelected())
				checkBox.setChecked(true);
			else
				checkBox.setChecked(false);
		}

		public void toggleSelection() {
			// The model is flipped first and the checkbox follows it, which keeps both in step for
			// the next bind.
			app.setSelected(!app.isSelected());

			if (app.isSelected())
				checkBox.setChecked(true);
			else
				checkBox.setChecked(false);
		}
	}
}
